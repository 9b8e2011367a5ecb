/*
 * Lets the user edit a resume's name and submit it through ResumeDetailPresenter. startRename
 * opens it for a result, passing the id and current name. A successful rename returns the new name
 * under RENAME_RESULT_KEY with RESULT_OK. A counter tracks the input length, and a toast fires
 * when the length reaches maxLength. initData needs nameInput from initListeners, and Done needs
 * the presenter from initViews.
 */
package in.obtelin.jobseeker.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.obtelin.data.contract.ResumeView;

import in.obtelin.R;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.utils.ToastUtils;

import app.jobseeker.presenter.ResumeDetailPresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.functions.Consumer;

import com.jakewharton.rxbinding4.widget.RxTextView;

public class RenameResumeActivity extends BaseMvpActivity<ResumeDetailPresenter> implements ResumeView {

    private CommonToolbar toolbar;
    private EditText nameInput;
    private TextView countView;
    private static final String RESUME_NAME_KEY = "RESUME_NAME";
    private static final String RESUME_ID_KEY = "RESUME_ID";
    public final static String RENAME_RESULT_KEY = "RENAME_RESUME_RESULT";
    /**
     * Limit used for cursor placement and for the full-length toast; this class does not itself
     * stop longer input.
     */
    private int maxLength = 30;
    /**
     * Set to -1 when the id extra is missing.
     */
    private long resumeId;
    private String resumeName;

    public static void startRename(AppCompatActivity activity, long resumeId, String resumeName, int requestCode) {
        Intent intent = new Intent(activity, RenameResumeActivity.class);
        intent.putExtra(RESUME_ID_KEY, resumeId);
        intent.putExtra(RESUME_NAME_KEY, resumeName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rename_resume;
    }

    @Override
    public void onRenameSuccess(Resume resume) {
        Intent data = new Intent();
        data.putExtra(RENAME_RESULT_KEY, resume.getResumeName());
        setResult(Activity.RESULT_OK, data);
        finish();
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
    protected void initData() {
        // resumeName has to be non-null here, because its length is read right after setText.
        if (getIntent() != null) {
            resumeId = getIntent().getLongExtra(RESUME_ID_KEY, -1);
            resumeName = getIntent().getStringExtra(RESUME_NAME_KEY);
        }
        nameInput.setText(resumeName);
        // Places the cursor at the end but never past position 30: a 12-character name puts it at
        // 12, and a 40-character name puts it at 30.
        if (resumeName.length() >= maxLength) {
            nameInput.setSelection(maxLength);
        } else {
            nameInput.setSelection(resumeName.length());
        }
        nameInput.requestFocus();
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setRightBtnText(getString(R.string.done));
        toolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty and is rejected with a toast; otherwise
                // the trimmed name is sent.
                if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    ToastUtils.showCenterToast("Please enter your resume name");
                } else {
                    // The id goes to the presenter as a string, so a missing id is sent as "-1".
                    presenter.loadResumeDetail(String.valueOf(resumeId), nameInput.getText().toString().trim());
                }
            }
        });
        countView = findViewById(R.id.tv_no);
        nameInput = findViewById(R.id.et_resume_name);
        // RxTextView.textChanges emits the current text on subscribe and again on every edit,
        // including the setText in initData, so the counter starts with the loaded name's length.
        RxTextView.textChanges(nameInput).observeOn(AndroidSchedulers.mainThread()).map(CharSequence::toString).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                // Fires only when the length is exactly maxLength; a loaded name of exactly 30
                // characters triggers it as soon as the screen opens.
                if (s.length() == maxLength) {
                    ToastUtils.showCenterToast(String.format(getString(R.string.content_full), maxLength));
                }
                countView.setText(String.valueOf(s.length()));
            }
        });
    }

    @Override
    protected void initViews() {
        // The presenter is created and attached here; the Done button uses it, and ResumeView
        // callbacks come back to this activity.
        presenter = new ResumeDetailPresenter();
        presenter.attachView(this);
    }
}
