/*
 * Lets the user add, replace or delete one entry in the homepage URL list passed in the launch
 * intent. Each action copies the list, changes the copy and sends the whole list to
 * presenter.saveHomepages. onHomepageSaved then shows a toast, returns data.getNewHomepage() as
 * CONTENT_RESULT and finishes. editMode decides whether the field is prefilled and whether the
 * delete area is shown.
 */
package in.obtelin.jobseeker.activity.personal;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.obtelin.data.contract.HomeView;

import in.obtelin.R;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.TitleContentTextBtnDialog;
import in.obtelin.jobseeker.bean.HomePageData;
import in.obtelin.utils.EmailValidator;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;

import in.obtelin.feature.presenter.HomePagePresenter;

/** Activity for adding or editing a user homepage URL. */
public class EditUrlActivity extends BaseMvpActivity<HomePagePresenter> implements HomeView {
    private EditText urlEditText;
    private Button deleteButton;
    private CommonToolbar toolbar;
    private LinearLayout bottomView;
    private TextView counterView;
    private ArrayList<String> homepages;
    /**
     * homepagePosition is read only when editing or deleting, where it must be a valid index into
     * homepages.
     */
    private int homepagePosition;
    private boolean editMode;

    /**
     * Launches the URL editing screen.
     *
     * @param activity        the calling activity
     * @param homepages       current homepage list
     * @param homepagePosition index of homepage to edit
     * @param editMode        true for edit, false for add
     * @param requestCode     request code passed to startActivityForResult
     */
    public static void launch(AppCompatActivity activity, ArrayList<String> homepages, int homepagePosition, boolean editMode, int requestCode) {
        Intent intent = new Intent(activity, EditUrlActivity.class);
        intent.putExtra("HOMEPAGES", homepages);
        intent.putExtra("HOMEPAGE_POSITION", homepagePosition);
        intent.putExtra("EDIT_MODE", editMode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_url;
    }

    @Override
    protected void initViews() {
        presenter = new HomePagePresenter();
        presenter.attachView(this);
        homepages = this.getIntent().getStringArrayListExtra("HOMEPAGES");
        homepagePosition = this.getIntent().getIntExtra("HOMEPAGE_POSITION", 0);
        editMode = this.getIntent().getBooleanExtra("EDIT_MODE", false);
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setLeftBtnOnClickListener(v -> finish());
        toolbar.setRightBtnText(getString(R.string.save));
        toolbar.setRightBtnOnClickListener(v -> {
            // Input is normalized as typed. Anything under 5 characters or rejected by
            // isValidUrl stops here with a toast.
            String url = EmailValidator.normalizeUrl(urlEditText.getText().toString());
            if (url.length() < 5 || !EmailValidator.isValidUrl(url)) {
                ToastUtils.showCenterToast(EditUrlActivity.this.getString(R.string.please_check_url_correct_or_not));
            } else {
                if (!url.contains(":")) {
                    url = "https://" + url;
                }
                ArrayList<String> mHomepages;
                // The copy leaves homepages unchanged if the save never completes. A missing list
                // is treated as empty, so adding still works.
                if (homepages != null) {
                    mHomepages = new ArrayList<>(homepages);
                } else {
                    mHomepages = new ArrayList<>();
                }
                // Editing replaces the entry at homepagePosition; adding appends to the end.
                if (editMode) {
                    mHomepages.set(homepagePosition, url);
                } else {
                    mHomepages.add(url);
                }
                presenter.saveHomepages(mHomepages);
            }
        });
        urlEditText = findViewById(R.id.et_url);
        urlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current character count after each change.
                counterView.setText(String.valueOf(s.toString().length()));
            }
        });
        counterView = findViewById(R.id.tv_no);
        bottomView = findViewById(R.id.ll_bottom_view);
        deleteButton = findViewById(R.id.btn_delete_url);
        trackViewClick(deleteButton, "delete url", view -> {
            TitleContentTextBtnDialog dialog = new TitleContentTextBtnDialog(this, null, "Are you sure you want to delete this link?", EditUrlActivity.this.getString(R.string.cancel), this.getString(R.string.delete));
            dialog.setDialogListener(new TitleContentTextBtnDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    // Deleting uses the same copy-and-save path as saving, without the null check
                    // used there, so homepages must be present when the delete area is visible.
                    ArrayList<String> mHomepages = new ArrayList<>(homepages);
                    mHomepages.remove(homepagePosition);
                    presenter.saveHomepages(mHomepages);
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
    }

    @Override
    protected void initData() {
        if (editMode) {
            // For a stored URL longer than 300 characters, the cursor is placed at 300 and the
            // counter shows 300. For example, a 350-character URL shows "300" with the cursor at
            // 300.
            String url = homepages.get(homepagePosition);
            urlEditText.setText(url);
            if (url.length() > 300) {
                urlEditText.setSelection(300);
                counterView.setText("300");
            } else {
                urlEditText.setSelection(url.length());
                counterView.setText(String.valueOf(url.length()));
            }
            // The bottom area holding the delete button is shown only in edit mode.
            bottomView.setVisibility(View.VISIBLE);
        } else bottomView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onHomepageSaved(HomePageData data) {
        // Only the toast text depends on the mode. The result always carries data.getNewHomepage()
        // under CONTENT_RESULT.
        if (editMode) {
            ToastUtils.showCenterToast(getString(R.string.modified_successfully));
        } else {
            ToastUtils.showCenterToast(getString(R.string.successfully));
        }
        Intent intent = new Intent();
        intent.putExtra("CONTENT_RESULT", data.getNewHomepage());
        setResult(RESULT_OK, intent);
        finish();
    }
}
