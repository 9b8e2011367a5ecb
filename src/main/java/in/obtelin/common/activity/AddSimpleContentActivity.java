/*
 * Lets the user edit one piece of text and hands it back to the caller as the CONTENT_RESULT extra
 * with RESULT_OK. startForResult packs the settings into extras, initViews reads them back with
 * defaults and attaches a new AccountPresenter, initListeners wires the toolbar, the input field
 * and a live character counter, and initData fills the field from those settings. Saving either
 * returns the trimmed text at once or, when upload is set, hands it to the presenter and waits for
 * onContentSaved or onContentUpdated to return it. initData reads fields set by initViews and
 * views found by initListeners, so it needs both to have run first.
 */
package in.obtelin.common.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.obtelin.R;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.ToastUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.functions.Consumer;

import presenter.AccountPresenter;

import com.jakewharton.rxbinding4.widget.RxTextView;

import in.obtelin.mvp.contract.MessageView;

/**
 * Single-field text editor opened for a result. It returns the trimmed text either directly or
 * after the presenter reports back through MessageView.
 */
public class AddSimpleContentActivity extends BaseMvpActivity<AccountPresenter> implements MessageView {
    /**
     * When true, save skips the non-empty and minimum-length check; read from OPTIONAL, default
     * false.
     */
    private boolean optional;
    /**
     * Minimum trimmed length for a required save; defaults to 3 when the extra is missing.
     */
    private int minVerifyLength;
    /**
     * Cap used by the LengthFilter, the full-length toast and the counter total; defaults to 50.
     */
    private int maxVerifyLength;
    /**
     * When true, an accepted save goes through the presenter instead of returning the text
     * directly.
     */
    private boolean upload;
    private String hintText;
    private String title;
    /**
     * Initial field text; after initViews it is an empty string rather than null when the extra is
     * missing, so initData can read its length.
     */
    private String text;
    /**
     * Custom message for a refused required save; when null or empty, a formatted too-short
     * message is shown instead.
     */
    private String emptyToastText;
    private EditText etContent;
    private CommonToolbar toolbar;
    private TextView tvNo;
    private TextView tvTotalNo;

    /**
     * The extra keys written here must match the ones initViews reads back; the result reaches the
     * caller's onActivityResult under the given requestCode.
     */
    public static void startForResult
    (AppCompatActivity activity, String title, String hintText, String text, boolean optional,
     int minVerifyLength, int maxVerifyLength, boolean upload, int requestCode, String emptyToastText) {
        Intent intent = new Intent(activity, AddSimpleContentActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("HINT_TEXT", hintText);
        intent.putExtra("TEXT", text);
        intent.putExtra("MIN_VERIFY_LENGTH", minVerifyLength);
        intent.putExtra("MAX_VERIFY_LENGTH", maxVerifyLength);
        intent.putExtra("OPTIONAL", optional);
        intent.putExtra("UPLOAD", upload);
        intent.putExtra("fill_in_empty_toast", emptyToastText);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Chooses the presenter call by comparing the toolbar title with localized strings: the
     * first-name title calls sendCode and the last-name title calls verifyCode, each with the
     * trimmed text. Any other title makes no call, so the screen stays open with no result set.
     */
    private void updateProfileField() {
        if (title.equals(getString(R.string.first_name))) {
            this.presenter.sendCode(this.etContent.getText().toString().trim());
        } else if (title.equals(getString(R.string.last_name))) {
            this.presenter.verifyCode(this.etContent.getText().toString().trim());
        }
    }

    /**
     * Presenter callback: confirms with a toast, returns the content as CONTENT_RESULT with
     * RESULT_OK and closes the screen.
     */
    @Override
    public void onContentSaved(String content) {
        ToastUtils.showCenterToast(getString(R.string.modified_successfully));
        Intent intent = new Intent();
        intent.putExtra("CONTENT_RESULT", content);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Handled exactly like onContentSaved: toast, CONTENT_RESULT with RESULT_OK, then finish.
     */
    @Override
    public void onContentUpdated(String content) {
        ToastUtils.showCenterToast(getString(R.string.modified_successfully));
        Intent intent = new Intent();
        intent.putExtra("CONTENT_RESULT", content);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {
        this.etContent.setHint(this.hintText);
        this.etContent.setText(this.text);
        // Caps typed input at maxVerifyLength characters.
        this.etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxVerifyLength)});
        // Puts the cursor at the end of the text, clamped to maxVerifyLength: with a cap of 50, a
        // 12-character text puts it at 12 and a 60-character text at 50.
        if (this.text.length() >= this.maxVerifyLength) {
            this.etContent.setSelection(this.maxVerifyLength);
        } else {
            this.etContent.setSelection(this.text.length());
        }

        etContent.requestFocus();
        // Counter total, for example "/50" for the default cap; tvNo shows the running count
        // beside it.
        tvTotalNo.setText("/" + this.maxVerifyLength);
    }

    @Override
    protected void initListeners() {
        this.toolbar = (CommonToolbar) this.findViewById(R.id.common_toolbar);
        this.toolbar.setTitle(this.title);
        this.toolbar.setRightBtnText(getString(R.string.save));
        // Back leaves without setting a result, so the caller receives RESULT_CANCELED.
        this.toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddSimpleContentActivity.this.finish();
            }
        });
        this.toolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save rules: an optional field accepts any text, even empty; a required one needs
                // non-empty trimmed text of at least minVerifyLength characters, so with a minimum
                // of 3, "ab " trims to 2 and is refused. Accepted text goes to the presenter when
                // upload is set, otherwise straight back as CONTENT_RESULT.
                if (AddSimpleContentActivity.this.optional) {
                    if (AddSimpleContentActivity.this.upload) {
                        AddSimpleContentActivity.this.updateProfileField();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("CONTENT_RESULT", AddSimpleContentActivity.this.etContent.getText().toString().trim());
                        AddSimpleContentActivity.this.setResult(RESULT_OK, intent);
                        AddSimpleContentActivity.this.finish();
                    }
                } else if (!TextUtils.isEmpty(AddSimpleContentActivity.this.etContent.getText().toString().trim()) && AddSimpleContentActivity.this.etContent.getText().toString().trim().length() >= AddSimpleContentActivity.this.minVerifyLength) {
                    if (AddSimpleContentActivity.this.upload) {
                        AddSimpleContentActivity.this.updateProfileField();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("CONTENT_RESULT", AddSimpleContentActivity.this.etContent.getText().toString().trim());
                        AddSimpleContentActivity.this.setResult(RESULT_OK, intent);
                        AddSimpleContentActivity.this.finish();
                    }
                } else {
                    // Refused save: refocus the field, open the keyboard if it is hidden, and
                    // toast either emptyToastText or content_too_short formatted with
                    // minVerifyLength.
                    AddSimpleContentActivity.this.etContent.requestFocus();

                    if (!KeyboardUtils.isKeyboardShowing(AddSimpleContentActivity.this)) {
                        KeyboardUtils.showKeyboard(AddSimpleContentActivity.this);
                    }

                    ToastUtils.showCenterToast(TextUtils.isEmpty(AddSimpleContentActivity.this.emptyToastText) ? String.format(AddSimpleContentActivity.this.getResources().getString(R.string.content_too_short), AddSimpleContentActivity.this.minVerifyLength) : AddSimpleContentActivity.this.emptyToastText);
                }
            }
        });

        this.etContent = (EditText) this.findViewById(R.id.et_content);

        this.etContent.requestFocus();

        // Live counter: each text change writes the current length into tvNo and toasts
        // content_full when the length reaches maxVerifyLength exactly.
        RxTextView.textChanges(this.etContent).observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        if (s.length() == AddSimpleContentActivity.this.maxVerifyLength) {
                            ToastUtils.showCenterToast(String.format(AddSimpleContentActivity.this.getString(R.string.content_full), AddSimpleContentActivity.this.maxVerifyLength));
                        }

                        AddSimpleContentActivity.this.tvNo.setText(String.valueOf(s.length()));
                    }
                });
        this.tvNo = (TextView) this.findViewById(R.id.tv_no);
        this.tvTotalNo = (TextView) this.findViewById(R.id.tv_total_no);
    }

    @Override
    protected void initViews() {
        // Any missing extra falls back to its default: minimum 3, maximum 50, and both flags
        // false.
        if (this.getIntent() != null) {
            this.hintText = this.getIntent().getStringExtra("HINT_TEXT");
            this.title = this.getIntent().getStringExtra("TITLE");
            this.text = this.getIntent().getStringExtra("TEXT");

            if (this.text == null) {
                this.text = "";
            }

            this.optional = this.getIntent().getBooleanExtra("OPTIONAL", false);
            this.minVerifyLength = this.getIntent().getIntExtra("MIN_VERIFY_LENGTH", 3);
            this.maxVerifyLength = this.getIntent().getIntExtra("MAX_VERIFY_LENGTH", 50);
            this.upload = this.getIntent().getBooleanExtra("UPLOAD", false);
            this.emptyToastText = this.getIntent().getStringExtra("fill_in_empty_toast");
        }

        // The presenter is created here and attached to this activity as its MessageView, so it
        // can call back into the result and loading methods.
        this.presenter = new AccountPresenter();
        this.presenter.attachView(this);
    }

    /**
     * Loading callbacks from the presenter map onto the base activity's dialog helpers.
     */
    @Override
    public void showLoading() {
        this.showLoading2();
    }

    @Override
    public void hideLoading() {
        this.dismissLoading();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_simple_content;
    }
}
