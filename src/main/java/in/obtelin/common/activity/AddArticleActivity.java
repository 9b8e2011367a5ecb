/*
 * Text editor screen, started for a result, that lets the user write content and runs it through
 * CheckSensitiveWordsPresenter before saving. initViews reads the extras and attaches the
 * presenter. initListeners finds the views and wires the toolbar and live counter. initData then
 * fills them, so it relies on initListeners having run first. Save either returns CONTENT_RESULT
 * and CHECK_CONTENT_RESULT through setResult, or, when upload is set, sends the text to
 * updateExperience. checkResult carries the latest check result into either path.
 */
package in.obtelin.common.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.OneButtonDialog;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.ToastUtils;

import io.reactivex.rxjava3.functions.Consumer;

import app.rx2.ApiRequests;

import in.obtelin.mvp.contract.SensitiveWordsView;

import presenter.CheckSensitiveWordsPresenter;

import app.rx2.ApiErrorObserver;

import in.obtelin.network.ApiClient;

import app.rx.schedulers.MainThreadScheduler;

import com.jakewharton.rxbinding4.widget.RxTextView;

/**
 * 1.检查返回的字符串是否含有敏感词，并进行处理
 * 2.处理输入框的字符串长度监听和最大长度的连续输入提示
 * 3.当内容为空时候的提示
 */
public class AddArticleActivity extends BaseMvpActivity<CheckSensitiveWordsPresenter> implements SensitiveWordsView {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_article;
    }

    /**
     * Latest result from the presenter. It is 0 until a check completes, and it is sent as
     * checkSentence or CHECK_CONTENT_RESULT.
     */
    private int checkResult = 0;
    private TextView titleView, countView, totalCountView;
    private CommonToolbar toolbar;
    private EditText contentEdit;
    private String hintText, titleText, initialText, jobExperienceId;
    private int minLength, maxLength;
    private boolean optional, upload;

    /**
     * The lengths become minLength and maxLength. The result arrives in the caller's
     * onActivityResult under requestCode.
     */
    public static void start(AppCompatActivity context, String titleText, String hint, String text, boolean optional, int minVerifyLength, int maxVerifyLength, boolean upload, int requestCode, String jobExperienceId) {
        Intent intent = new Intent(context, AddArticleActivity.class);
        intent.putExtra("TITLE", titleText);
        intent.putExtra("HINT_TEXT", hint);
        intent.putExtra("TEXT", text);
        intent.putExtra("MIN_VERIFY_LENGTH", minVerifyLength);
        intent.putExtra("MAX_VERIFY_LENGTH", maxVerifyLength);
        intent.putExtra("OPTIONAL", optional);
        intent.putExtra("UPLOAD", upload);
        intent.putExtra("job_experience_id", jobExperienceId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Only sends when jobExperienceId is set; otherwise nothing is sent and the screen stays open.
     */
    private void submitContent(final String content, int checkOrNot) {

        if (!TextUtils.isEmpty(jobExperienceId)) {
            showLoading2();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("jobContent", content);
            jsonObject.addProperty("checkSentence", checkOrNot);
            ApiClient.getInstance().getApiService().updateExperience(jsonObject.toString(),jobExperienceId).compose(ApiRequests.jsonTransformer()).subscribe(new ApiErrorObserver<JsonObject>() {
                @Override
                protected void onApiError(ApiException e) {
                    // On failure only the loading view is dismissed, so the text stays in place
                    // for another save.
                    dismissLoading();
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    dismissLoading();
                    // Upload mode returns RESULT_OK with no data intent, unlike the return-only
                    // mode, which sets the content extras.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    protected void initData() {
        titleView.setText(titleText);
        contentEdit.setHint(hintText);
        contentEdit.setText(initialText);
        // The filter is installed after setText, so it limits later edits.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Puts the cursor at the end of the text, capped at maxLength. With maxLength 50, a
        // 30-character text puts it at 30 and a 60-character text puts it at 50.
        if (initialText.length() >= maxLength){
            contentEdit.setSelection(maxLength);
        }else {
            contentEdit.setSelection(initialText.length());
        }
        contentEdit.requestFocus();
        // Shows the limit after the live count, for example "/50".
        totalCountView.setText("/"+ maxLength);

    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setRightBtnText(getString(R.string.save));
        toolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 允许内容为空，直接退出并返回空值，或直接退出
                if (optional) {
                    // An optional field that is empty skips the word check entirely.
                    if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                        if (upload){
                            // Sends an empty string with whatever checkResult the last check left,
                            // which is 0 if none ran.
                            submitContent(contentEdit.getText().toString().trim(), checkResult);
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("CONTENT_RESULT", contentEdit.getText().toString().trim());
                            intent.putExtra("CHECK_CONTENT_RESULT", checkResult);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        presenter.checkSensitiveWords(contentEdit.getText().toString().trim());
                    }
                } else {
                    // Length is measured after trimming. With minLength 3, "ab  " trims to 2
                    // characters and ends in the toast below.
                    if (!TextUtils.isEmpty(contentEdit.getText().toString().trim()) && contentEdit.getText().toString().trim().length() >= minLength) {
                        presenter.checkSensitiveWords(contentEdit.getText().toString().trim());
                    } else {
                        // 出错弹出提示，说明不能为空
                        contentEdit.requestFocus();
                        if (!KeyboardUtils.isKeyboardShowing(AddArticleActivity.this))
                            KeyboardUtils.showKeyboard(AddArticleActivity.this);
                        // The message is formatted with minLength.
                        ToastUtils.showCenterToast(String.format(getResources().getString(R.string.content_too_short),minLength));
                    }
                }

            }
        });
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
        titleView = findViewById(R.id.tv_content_title);
        contentEdit = findViewById(R.id.et_content);
        contentEdit.requestFocus();
        // Updates the live count on every change. The toast fires whenever the length hits exactly
        // maxLength, which the length filter makes the largest reachable size.
        RxTextView.textChanges(contentEdit).observeOn(MainThreadScheduler.getMainScheduler()).map(CharSequence::toString).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                if (s.length() == maxLength) {
                    ToastUtils.showCenterToast(String.format(getString(R.string.content_full),maxLength));
                }
                countView.setText(String.valueOf(s.length()));
            }
        });
        countView = findViewById(R.id.tv_no);
        totalCountView = findViewById(R.id.tv_total_no);
    }

    @Override
    protected void initViews() {
        if (getIntent() != null) {
            hintText = getIntent().getStringExtra("HINT_TEXT");
            titleText = getIntent().getStringExtra("TITLE");
            // Defaults are 3 and 50 when the caller gives no lengths.
            minLength = getIntent().getIntExtra("MIN_VERIFY_LENGTH", 3);
            maxLength = getIntent().getIntExtra("MAX_VERIFY_LENGTH", 50);
            initialText = getIntent().getStringExtra("TEXT");
            jobExperienceId = getIntent().getStringExtra("job_experience_id");
            // A missing TEXT becomes "" so initData's length checks and confirmExit's comparison
            // get a non-null string.
            if (initialText == null) {
                initialText = "";
            }
            optional = getIntent().getBooleanExtra("OPTIONAL", false);
            upload = getIntent().getBooleanExtra("UPLOAD", false);
        }
        // The presenter reports back through onCheckResult, onError and the loading callbacks in
        // this class.
        presenter = new CheckSensitiveWordsPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onError(ApiException e) {
        ToastUtils.showCenterToast(e.getDisplayMessage());
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showLoading() {
        showLoading2();
    }


    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onCheckResult(CheckSensitiveWordsResult result, final String content) {
        checkResult = result.getResult();
        // Results 2 and 3 open the sensitive-words dialog and 1 opens the inappropriate dialog.
        // Any other value saves at once. In both dialogs onOk saves anyway with the same
        // checkResult, and onCancel goes back to editing.
        if (checkResult == 2 || checkResult == 3) {
            final OneButtonDialog dialog = new OneButtonDialog(AddArticleActivity.this);
            dialog.setTexts(getString(R.string.edit), getString(R.string.submit_anyway), getString(R.string.sensitive_words_desc));
            dialog.setListener(new OneButtonDialog.OneButtonListener() {
                @Override
                public void onOk() {
                    dialog.dismiss();
                    if (upload){
                        submitContent(content, checkResult);
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("CONTENT_RESULT", content);
                        intent.putExtra("CHECK_CONTENT_RESULT", checkResult);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (checkResult == 1) {
            final OneButtonDialog dialog = new OneButtonDialog(this);
            dialog.setTexts(getString(R.string.edit), getString(R.string.submit_anyway), getString(R.string.inappropriate_desc));
            dialog.setListener(new OneButtonDialog.OneButtonListener() {
                @Override
                public void onOk() {
                    dialog.dismiss();
                    if (upload){
                        submitContent(content, checkResult);
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("CONTENT_RESULT", content);
                        intent.putExtra("CHECK_CONTENT_RESULT", checkResult);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            if (upload){
                 submitContent(content, checkResult);
            }else {
                Intent intent = new Intent();
                intent.putExtra("CONTENT_RESULT", content);
                intent.putExtra("CHECK_CONTENT_RESULT", checkResult);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void confirmExit() {
        // Compares the trimmed text with initialText as given, so an initial text with trailing
        // spaces counts as changed even when untouched.
        if (contentEdit.getText().toString().trim().equals(initialText)) {
            finish();
        } else {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTexts(getString(R.string.exit_anyway), getString(R.string.cancel), getString(R.string.edit_abandon_prompt));
            dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onOk() {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
