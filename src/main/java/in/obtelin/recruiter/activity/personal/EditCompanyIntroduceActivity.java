/*
 * Edits a company's introduction text, filling the editor from the intent's companyId and
 * introduce extras and keeping a live character count. Submitting checks that the text is 300 to
 * 2500 characters long and that a companyId was supplied, then asks the presenter to check it for
 * sensitive words. The check result code decides between saving straight away and showing a
 * confirmation dialog first, and that code is passed along to saveIntroduce. The screen closes
 * once the save succeeds; API errors are shown as a toast.
 */
package in.obtelin.recruiter.activity.personal;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.obtelin.R;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.OneButtonDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.utils.ToastUtils;

import in.obtelin.hiring.contract.CompanyView;
import in.obtelin.hiring.presenter.CompanyPresenter;

public class EditCompanyIntroduceActivity extends BaseMvpActivity<CompanyPresenter> implements CompanyView {
    private String companyId;
    private EditText contentInput;
    private TextView countView;
    private String introduce;

    /**
     * Holds the latest sensitive-word result code, which is forwarded to saveIntroduce.
     */
    private int sensitiveResult = 0;

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    protected void initViews() {
        presenter = new CompanyPresenter();
        presenter.attachView(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_introduction;
    }

    @Override
    protected void setupStatusBar() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        companyId = getIntent().getStringExtra("companyId");
        introduce = getIntent().getStringExtra("introduce");

        contentInput = (EditText) findViewById(R.id.edit_company);
        countView = (TextView) findViewById(R.id.text_size);

        // Without an introduce extra, the editor starts empty and the count view keeps its layout
        // text until the first edit.
        if(introduce!=null){
            contentInput.setText(introduce);
            countView.setText(introduce.length()+"");
        }
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the String length of the whole text after each change, whitespace
                // included.
                countView.setText(s.toString().length()+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.submit).setOnClickListener(this::onSubmitClick);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
    }

    private void onSubmitClick(View view){
        final String content = contentInput.getText().toString();
        // Accepts lengths from 300 to 2500 inclusive; for example, 299 characters are rejected and
        // 300 characters pass.
        if (content.length() < 300) {
            ToastUtils.showCenterToast("300 characters are required");
            return;
        }
        else if (content.length() > 2500) {
            ToastUtils.showCenterToast("Maximum character limit is 2500");
            return;
        }
        // Without a companyId, the submit does nothing and shows no message.
        if(companyId==null){
            return;
        }
        presenter.checkSensitiveWords(content);
    }

    @Override
    public void onSensitiveCheckResult(CheckSensitiveWordsResult result, String text) {
        sensitiveResult = result.getResult();
        // Codes 2 and 3 show the sensitive-words description, while code 1 shows the
        // inappropriate-content description. In both dialogs, onCancel saves the text with the
        // code, and onOk only closes the dialog, leaving the text unsaved in the editor.
        if (sensitiveResult == 2 || sensitiveResult == 3) {

            OneButtonDialog dialog = new OneButtonDialog(this);
            dialog.setTexts(getString(R.string.edit), getString(R.string.submit_anyway), getString(R.string.sensitive_words_desc));
            dialog.setListener(new OneButtonDialog.OneButtonListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                    presenter.saveIntroduce(companyId,text, sensitiveResult);
                }

                @Override
                public void onOk() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (sensitiveResult == 1) {

            OneButtonDialog dialog = new OneButtonDialog(this);
            dialog.setTexts(getString(R.string.edit), getString(R.string.submit_anyway), getString(R.string.inappropriate_desc));
            dialog.setListener(new OneButtonDialog.OneButtonListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                    presenter.saveIntroduce(companyId,text,sensitiveResult);
                }

                @Override
                public void onOk() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Any other code saves immediately, with no dialog.
            presenter.saveIntroduce(companyId,text,sensitiveResult);

        }
    }

    @Override
    public void onSaveSuccess(GetRecruiterCompany company) {
        finish();
    }

    private void onBackClick(View view){
        finish();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onError(ApiException e) {
        ToastUtils.showCenterToast(e.getDisplayMessage());
    }
}
