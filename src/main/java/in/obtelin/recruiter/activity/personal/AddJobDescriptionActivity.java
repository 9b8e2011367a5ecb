/*
 * Lets the user edit a job description and hands the accepted text back to the calling screen as
 * an activity result. start() passes the current text in, initData() loads it into the editor, and
 * a live counter shows its length. Saving needs at least minLength trimmed characters and then
 * asks SensitiveWordsPresenter to check the text. onSensitiveCheckResult() either returns the text
 * at once or, when it is flagged, offers a dialog that can still return it together with the check
 * code. Leaving with changed text asks for confirmation first, and initData() uses
 * contentEditText, which initListeners() assigns, so that method must run first.
 */
package in.obtelin.recruiter.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.TitleContentTextBtnDialog;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.ToastUtils;

import in.obtelin.hiring.contract.SensitiveWordsView;
import in.obtelin.hiring.presenter.SensitiveWordsPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.functions.Consumer;

import com.jakewharton.rxbinding4.widget.RxTextView;

public class AddJobDescriptionActivity extends BaseMvpActivity<SensitiveWordsPresenter> implements SensitiveWordsView {
    private CommonToolbar toolbar;
    private EditText contentEditText;
    private TextView counterText;
    /**
     * Text the screen was opened with, never null after initData(); confirmExit() compares against
     * it to decide whether anything was edited.
     */
    private String originalText;
    /**
     * Bounds in characters: saving needs at least minLength after trimming, while maxLength limits
     * the initial cursor position and triggers the 'full' toast.
     */
    private int minLength = 50;
    private int maxLength = 15000;
    /**
     * Last code from the sensitive-word check; zero means the text passed, and any other value
     * goes back with the result as CHECK_CONTENT_RESULT.
     */
    private int checkResult = 0;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_job_description;
    }

    /**
     * The fullName argument travels as the TEXT extra and becomes the editor's starting text; the
     * caller receives the outcome in onActivityResult under requestCode.
     */
    public static void start(final AppCompatActivity context, String fullName, final int requestCode) {
        Intent intent = new Intent(context, AddJobDescriptionActivity.class);
        intent.putExtra("TEXT", fullName);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        originalText = intent.getStringExtra("TEXT");
        if (originalText == null) {
            originalText = "";
        }
        contentEditText.setText(originalText);
        // The cursor goes to the end of the text but never past maxLength, so a 16000-character
        // text puts it at 15000.
        if(originalText.length()>=maxLength){
            contentEditText.setSelection(maxLength);
        } else {
            contentEditText.setSelection(originalText.length());
        }
        contentEditText.requestFocus();
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        toolbar.setRightBtnText(getString(R.string.save));
        toolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Length is measured after trimming, so 60 spaces followed by 40 letters counts as 40
            // and is rejected as too short.
            if(contentEditText.getText().toString().trim().length()>=minLength){
                presenter.checkSensitiveWords(contentEditText.getText().toString().trim(), 1);
            } else {
                contentEditText.requestFocus();
                // The keyboard is opened only if it is hidden, so the user can keep typing
                // straight away.
                if (!KeyboardUtils.isKeyboardShowing(AddJobDescriptionActivity.this)) {
                    KeyboardUtils.showKeyboard(AddJobDescriptionActivity.this);
                }
                ToastUtils.showCenterToast(String.format(getResources().getString(R.string.content_too_short), minLength));
            }
            }
        });

        counterText = findViewById(R.id.tv_no);
        contentEditText = (EditText) findViewById(R.id.et_content);
        contentEditText.setHint(R.string.str_job_description_hint);
        // textChanges emits the current text when subscribed and again on each change, so the
        // counter also shows the initial length.
        RxTextView.textChanges(contentEditText)
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String text) {
                        counterText.setText(String.valueOf(text.length()));

                        // Only a length of exactly maxLength fires the toast; a paste that jumps
                        // past it shows nothing here.
                        if (text.length() == maxLength) {
                            ToastUtils.showCenterToast(String.format(getString(R.string.content_full), maxLength));
                        }
                    }
                });
    }

    @Override
    protected void initViews() {
        // Created and attached here, before any save click can call checkSensitiveWords().
        presenter = new SensitiveWordsPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        // Only the current text is trimmed before the comparison; equal text finishes at once, and
        // any difference asks first.
        if (contentEditText.getText().toString().trim().equals(originalText)) {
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

    @Override
    protected String getChannelKey() {
        // Uses the base class key once profile or chat state is ready; otherwise it falls back to
        // this activity's local class name.
        if (AppController.profileLoaded || AppController.chatReady) {
            return super.getChannelKey();
        } else {
            return this.getLocalClassName();
        }
    }

    @Override
    public void onSensitiveCheckResult(CheckSensitiveWordsResult result, String content) {
        // Kept in the field so the dialog callback, which runs later, sends the same code.
        checkResult = result.getResult();
        if (result.getResult() != 0) {
            TitleContentTextBtnDialog dialog = new TitleContentTextBtnDialog(AddJobDescriptionActivity.this, getString(R.string.invalid_job_description), getString(R.string.invalid_job_description_desc), getString(R.string.submit_anyway), getString(R.string.edit));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setDialogListener(new TitleContentTextBtnDialog.DialogListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("CONTENT_RESULT", content);
                    intent.putExtra("CHECK_CONTENT_RESULT", checkResult);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
            });
            dialog.show();

            dialog.setLeftBtnTextColor(ContextCompat.getColor(AddJobDescriptionActivity.this, R.color.color_secondary1));
            dialog.setRightBtnTextColor(ContextCompat.getColor(AddJobDescriptionActivity.this, R.color.color_primary1));
        } else {
            // On a passed check only the content is returned, with no CHECK_CONTENT_RESULT extra.
            Intent intent = new Intent();
            intent.putExtra("CONTENT_RESULT", content);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onError(ApiException e) {
        // The editor stays open with its text intact, so saving can be tried again.
        ToastUtils.showCenterToast(e.getDisplayMessage());
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }
}
