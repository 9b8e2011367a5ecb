/*
 * Lets a job seeker write a short self-description of at least 50 characters, either as a
 * registration step or, when started with EDIT_MODE, to edit an existing bio and hand it back to
 * the caller. initViews creates the presenter and five sample profiles, initData reads the extras
 * and sets up the views for the chosen mode, and initListeners looks up the views and wires the
 * clicks, the character counter and a keyboard listener. initData touches views that initListeners
 * looks up, so initListeners has to run first. Pressing done checks the length, then asks the
 * presenter for a sensitive-word check; onSensitiveCheck either asks the user or saves, and
 * onSaveSucceeded ends the flow.
 */
package in.obtelin.jobseeker.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.common.screen.AnalyticsTracker;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.data.contract.AdvantageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.SecondaryDialogWithTwoButton;
import in.obtelin.common.view.OneButtonDialog;
import in.obtelin.jobseeker.bean.AdvantageData;
import in.obtelin.jobseeker.bean.BioExampleBean;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.KeyboardUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.jobseeker.presenter.SensitiveWordPresenter;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class MyAdvantageActivity extends BaseMvpActivity<SensitiveWordPresenter> implements AdvantageView {

    private ImageButton backButton;

    private TextView helpView;
    private TextView tipsView;
    private TextView viewExampleView;
    private TextView counterView;

    private Button doneButton;
    private EditText contentEditText;

    private ConstraintLayout exampleLayout;
    private CircleImageView avatarView;
    private TextView jobTitleView;

    private TextView switchExampleView;
    private TextView jobContentView;

    /**
     * Position in exampleList of the sample on screen; it stays within 0 to size-1 because the
     * switch click wraps it back to 0.
     */
    private int exampleIndex = 0;

    private List<BioExampleBean> exampleList;

    /**
     * Set when the user asks for the example while the keyboard is up; the keyboard listener shows
     * the example once the keyboard height drops to 0, then clears the flag.
     */
    private boolean pendingExampleShow;

    /**
     * Sends no EDIT_MODE extra, so initData falls back to false and the screen runs in
     * registration mode.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MyAdvantageActivity.class);
        context.startActivity(intent);
    }

    /**
     * After a successful save in edit mode, the caller gets RESULT_OK with the trimmed text under
     * BIO_RESULT.
     */
    public static void launchForResult(AppCompatActivity lastActivity, boolean editMode, String bio, int requestCode) {
        Intent intent = new Intent(lastActivity, MyAdvantageActivity.class);
        intent.putExtra("EDIT_MODE", editMode);
        intent.putExtra("BIO", bio);
        lastActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Used by both the toolbar back button and the system back key, so every way out passes
     * through here.
     */
    private void showExitDialog() {
        // In registration mode, confirming minimizes the app through UserSessionManager instead of
        // finishing this screen.
        if (!editMode) {
            trackCustomEvent("back pressed and show dialog");
            final SecondaryDialogWithTwoButton dialog = new SecondaryDialogWithTwoButton(this,
                    getString(R.string.job_seeker_card_exit_title),
                    getString(R.string.job_seeker_card_exit_content),
                    getString(R.string.exit_anyway),
                    getString(R.string.str_continue));

            dialog.setListener(new SecondaryDialogWithTwoButton.ConfirmExitListener() {
                @Override
                public void onConfirm() {
                    trackCustomEvent("confirm exit");
                    dialog.dismiss();
                    UserSessionManager.minimizeActivity(MyAdvantageActivity.this);
                }

                @Override
                public void onCancel() {
                    trackCustomEvent("cancel exit");
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            // The original bio is compared as passed in against the trimmed current text, so an
            // untouched bio of "abc " counts as edited and still brings up the dialog.
            if (originalBio.equals(contentEditText.getText().toString().trim())) {
                finish();
            } else {
                final OneButtonDialog dialog = new OneButtonDialog(this);
                dialog.setTexts(getString(R.string.exit_anyway), getString(R.string.cancel), getString(R.string.content_has_not_been_saved_yet));
                // The first text passed to setTexts belongs to onOk and the second to onCancel, so
                // onOk is the exit path.
                dialog.setListener(new OneButtonDialog.OneButtonListener() {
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

    /**
     * Acts only when the extras carry a region equal to the default role as a string; a missing or
     * different region returns at once.
     */
    private void handleRecallIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras == null || extras.getString("region") == null || !extras.getString("region").equals(UserSessionManager.getDefaultRole() + "")) {
            return;
        }
        // Either marker is enough, but a recall web view opens only when a jobId is present;
        // pushId is passed as is and may be absent.
        if ("recall".equals(extras.getString("scene")) || "candidate_recall".equals(extras.getString("eventType"))) {
            String jobId = extras.getString("jobId");
            String pushId = extras.getString("pushId");
            if (!TextUtils.isEmpty(jobId)) {
                ShareUtils.openCandidateRecallWebView(this, jobId, pushId);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_advantage;
    }

    @Override
    protected void initViews() {
        presenter = new SensitiveWordPresenter();
        presenter.attachView(this);

        // The switch-example click cycles through these five entries in this order.
        exampleList = new ArrayList<>();
        exampleList.add(new BioExampleBean(
                ContextCompat.getDrawable(this, R.drawable.male1),
                getString(R.string.bio_example_job_title),
                getString(R.string.bio_example_job_content)));

        exampleList.add(new BioExampleBean(
                ContextCompat.getDrawable(this, R.drawable.female1),
                getString(R.string.bio_example_job_title1),
                getString(R.string.bio_example_job_content1)));

        exampleList.add(new BioExampleBean(
                ContextCompat.getDrawable(this, R.drawable.male2),
                getString(R.string.bio_example_job_title2),
                getString(R.string.bio_example_job_content2)));

        exampleList.add(new BioExampleBean(
                ContextCompat.getDrawable(this, R.drawable.female2),
                getString(R.string.bio_example_job_title3),
                getString(R.string.bio_example_job_content3)));

        exampleList.add(new BioExampleBean(
                ContextCompat.getDrawable(this, R.drawable.male3),
                getString(R.string.bio_example_job_title4),
                getString(R.string.bio_example_job_content4)));
    }

    /**
     * In edit mode the BIO extra has to be non-null, because initData reads its length.
     */
    private boolean editMode;
    private String bio;
    /**
     * Keeps the bio as it was opened, for the unsaved-changes check in showExitDialog.
     */
    private String originalBio;

    @Override
    protected void initData() {
        if (getIntent() != null) {
            editMode = getIntent().getBooleanExtra("EDIT_MODE", false);
            bio = getIntent().getStringExtra("BIO");
        }

        // Edit mode shows a back button and hides help and tips; registration mode does the
        // reverse and logs an entry event.
        if (editMode) {
            backButton.setVisibility(View.VISIBLE);
            helpView.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);

            originalBio = bio;
            contentEditText.setText(bio);
            // Puts the cursor at the end of the text but never past 500. For example, a
            // 120-character bio puts it at 120, and any bio of 500 or more puts it at 500.
            if (bio.length() >= 500) {
                contentEditText.setSelection(500);
            } else {
                contentEditText.setSelection(bio.length());
            }
        } else {
            EventRecorder.logUserEvent("candidateAdvantage", new HashMap<String, String>() {{
                put("candidate_id", AppController.jobseekerRoleId);
            }});
            EventRecorder.logFirebaseEvent("candidateAdvantage");
            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "candidateAdvantage", null);

            backButton.setVisibility(View.GONE);
            helpView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);

            // Created only in registration mode; onSaveSucceeded uses it only in that same mode.
            facebookLogger = AppEventsLogger.newLogger(this);
        }

        // Fills the sample card with entry 0, since exampleIndex starts at 0.
        bindExample(exampleIndex);

        handleRecallIntent();
    }

    @Override
    protected void initListeners() {
        KeyboardUtils.registerActivityKeyboardListener(this, new KeyboardUtils.OnKeyboardHeightListener() {
            @Override
            public void onHeightChanged(int height) {
                LogUtils.logError(height + "");
                // A positive height means the keyboard is open, so the sample card is hidden to
                // give the editor room.
                if (height > 0) {
                    if (exampleLayout.getVisibility() == View.VISIBLE) {
                        exampleLayout.setVisibility(View.GONE);
                    }
                } else {
                    // The card reappears on keyboard close only when the view-example click asked
                    // for it; a plain keyboard close leaves it hidden.
                    if (pendingExampleShow) {
                        if (exampleLayout.getVisibility() == View.GONE) {
                            exampleLayout.setVisibility(View.VISIBLE);
                            pendingExampleShow = false;
                        }
                    }
                }
            }
        });

        backButton = findViewById(R.id.ib_back);
        helpView = findViewById(R.id.tv_help);
        tipsView = findViewById(R.id.tv_tips);
        viewExampleView = findViewById(R.id.tv_view_example);
        counterView = findViewById(R.id.tv_no);
        doneButton = findViewById(R.id.btn_done);
        contentEditText = findViewById(R.id.et_content);
        contentEditText.requestFocus();
        exampleLayout = findViewById(R.id.cl_bio_example);
        avatarView = findViewById(R.id.civ_avatar);
        jobTitleView = findViewById(R.id.tv_job_title);
        switchExampleView = findViewById(R.id.tv_switch_example);
        jobContentView = findViewById(R.id.tv_job_content);

        trackViewClick(backButton, "back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw length including spaces. The toast fires each time the length is
                // exactly 500, for example on typing the 500th character.
                counterView.setText(String.valueOf(s.length()));
                if (s.length() == 500) {
                    ToastUtils.showCenterToast(String.format(getString(R.string.content_full), 500));
                }
                // Blank or whitespace-only text gets the normal typeface, and anything with a
                // visible character is bold.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    contentEditText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    contentEditText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        });

        trackViewClick(viewExampleView, viewExampleView.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle. Opening while the keyboard is up hides the keyboard and leaves
                // the showing to the keyboard listener; closing brings back focus and the keyboard
                // for typing.
                if (exampleLayout.getVisibility() == View.GONE) {
                    // 输入法是隐藏状态, 才能显示
                    if (KeyboardUtils.isKeyboardShowing(MyAdvantageActivity.this)) {
                        // 键盘显示状态需要先隐藏键盘
                        KeyboardUtils.hideActivityKeyboard(MyAdvantageActivity.this);
                        pendingExampleShow = true;
                    } else {
                        exampleLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    exampleLayout.setVisibility(View.GONE);
                    contentEditText.requestFocus();
                    if (!KeyboardUtils.isKeyboardShowing(MyAdvantageActivity.this)) {
                        KeyboardUtils.showKeyboard(MyAdvantageActivity.this);
                    }
                }
            }
        });

        trackViewClick(switchExampleView, switchExampleView.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With five samples the index runs 0, 1, 2, 3, 4 and then wraps to 0.
                if (exampleIndex < exampleList.size() - 1) {
                    exampleIndex++;
                } else {
                    exampleIndex = 0;
                }
                bindExample(exampleIndex);
            }
        });

        trackViewClick(helpView, helpView.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventRecorder.logSimpleUserEvent("RegisterMyAdvantageHelp");
                trackCustomEvent("RegisterMyAdvantageHelp");
                NeedHelpActivity.start(MyAdvantageActivity.this, "RegisterMyAdvantage");
            }
        });

        trackViewClick(doneButton, doneButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // Both modes require at least 50 characters after trimming. For example, 49
                    // letters padded with spaces fail, while 50 letters pass.
                    if (TextUtils.isEmpty(contentEditText.getText().toString().trim()) || contentEditText.getText().toString().trim().length() < 50) {
                        ToastUtils.showCenterToast(String.format(getResources().getString(R.string.content_too_short), 50));
                        return;
                    }
                } else {
                    // Registration mode also records why the step failed.
                    if (TextUtils.isEmpty(contentEditText.getText().toString().trim()) || contentEditText.getText().toString().trim().length() < 50) {
                        ToastUtils.showCenterToast(String.format(getResources().getString(R.string.content_too_short), 50));
                        EventRecorder.logUserEvent("candidateEducationNextFailed", new HashMap<String, String>() {{
                            put("reason", getString(R.string.content_too_short));
                        }});
                        trackCustomError(getString(R.string.content_too_short));
                        return;
                    }
                }
                // Sends the trimmed text; the answer comes back through onSensitiveCheck, not
                // here.
                presenter.checkSensitiveWords(contentEditText.getText().toString().trim());
                // These "next" events are logged as soon as the check is requested, before any
                // save result.
                if (!editMode) {
                    EventRecorder.logSimpleUserEvent("candidateAdvantageNext");
                    EventRecorder.logFirebaseEvent("candidateAdvantageNext");
                    AppsFlyerLib.getInstance().logEvent(AppController.appContext, "candidateAdvantageNext", null);
                    AnalyticsTracker.getInstance().logSimpleEvent("FORM_LOCAL_VERIFICATION_SUCCESS");
                }
            }
        });
    }

    /**
     * The parameter hides the field of the same name; callers pass the field, which must be a
     * valid index.
     */
    private void bindExample(int exampleIndex) {
        Glide.with(MyAdvantageActivity.this).load(exampleList.get(exampleIndex).getAvatarDrawable()).into(avatarView);
        jobTitleView.setText(exampleList.get(exampleIndex).getJobTitle());
        jobContentView.setText(exampleList.get(exampleIndex).getJobContent());
    }

    private AppEventsLogger facebookLogger;

    /**
     * Registration mode logs completion events and goes on to completeSubmit; edit mode returns
     * the trimmed text and closes.
     */
    @Override
    public void onSaveSucceeded(AdvantageData data) {
        if (!editMode) {
            EventRecorder.logUserEvent("candidateAdvantageSaveSucceed", new HashMap<String, String>() {{
                put("candidate_id", AppController.jobseekerRoleId);
            }});
            EventRecorder.logFirebaseEvent("candidateAdvantageSaveSucceed");
            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "candidateAdvantageSaveSucceed", null);
            AnalyticsTracker.getInstance().logSimpleEvent("UPLOAD_FORM_DATA_SUCCESS");

            Bundle params = new Bundle();
            params.putString("fb_content_type", "JS_Profile_Complete");
            // facebookLogger is non-null here because initData creates it whenever editMode is
            // false.
            facebookLogger.logEvent("fb_content_type", params);

            completeSubmit();
        } else {
            ToastUtils.showCenterToast(getString(R.string.modified_successfully));
            Intent intent = new Intent();
            intent.putExtra("BIO_RESULT", contentEditText.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Sends role 2 to the role-update endpoint. The loading dialog is dismissed on both error and
     * success, and on success RoleRouter picks the next screen from the returned login result.
     */
    private void completeSubmit() {
        showLoading2();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("role", 2);
        ApiClient.getInstance().getApiService().updateJobseekerRole(jsonObject)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<JobseekerLoginResult>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(JobseekerLoginResult result) {
                        dismissLoading();
                        RoleRouter.onJobseekerLogin(MyAdvantageActivity.this, result, null);
                    }
                });
    }

    /**
     * Last level reported by the sensitive-word check; it is passed along with the content when
     * saving.
     */
    private int sensitiveResult = 0;

    @Override
    public void onSensitiveCheck(CheckSensitiveWordsResult data, final String content) {
        sensitiveResult = data.getResult();
        // Levels 3 and 2 share the sensitive-words dialog, and 1 uses the inappropriate-content
        // dialog. Any other value, for example 0, saves right away without asking.
        switch (sensitiveResult) {
            case 3:
            case 2:
                final OneButtonDialog oneButtonDialog = new OneButtonDialog(this);
                oneButtonDialog.setTexts(getString(R.string.edit), getString(R.string.submit_anyway), getString(R.string.sensitive_words_desc));
                oneButtonDialog.setListener(new OneButtonDialog.OneButtonListener() {
                    // onOk only closes the dialog so the user can keep editing; onCancel, the
                    // second button, saves the text anyway.
                    @Override
                    public void onOk() {
                        oneButtonDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        oneButtonDialog.dismiss();
                        presenter.loadAdvantage(content, sensitiveResult);
                    }
                });
                oneButtonDialog.show();
                break;
            case 1:
                final OneButtonDialog oneButtonDialog1 = new OneButtonDialog(this);
                oneButtonDialog1.setTexts(getString(R.string.edit), getString(R.string.submit_anyway), getString(R.string.inappropriate_desc));
                oneButtonDialog1.setListener(new OneButtonDialog.OneButtonListener() {
                    // Same split as above: onOk returns to editing and onCancel submits anyway.
                    @Override
                    public void onOk() {
                        oneButtonDialog1.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        oneButtonDialog1.dismiss();
                        presenter.loadAdvantage(content, sensitiveResult);
                    }
                });
                oneButtonDialog1.show();
                break;
            default:
                presenter.loadAdvantage(content, sensitiveResult);
                break;
        }
    }

    /**
     * Maps the view's loading calls onto the base class loading dialog.
     */
    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onFailure(ApiException ex) {
        ToastUtils.showCenterToast(ex.getDisplayMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener that initListeners registered.
        KeyboardUtils.unregisterActivityKeyboardListener(this);
    }

    @Override
    public void showError(ApiException ex) {
        super.showError(ex);
        // Keeps the base class error handling and also records the failure message.
        trackEvent("UPLOAD_FORM_DATA_FAILE", ex.getDisplayMessage());
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }
}
