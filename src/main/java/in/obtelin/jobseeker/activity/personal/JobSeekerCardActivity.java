/*
 * Collects a new job seeker's basic profile on one screen: an avatar (an uploaded photo or a
 * preset), gender, job status, first and last name, email, birth month and, for experienced users,
 * the month they started work. Radio and picker listeners store each choice in a few fields, and
 * the save handler checks them in a fixed order, stops at the first gap, then builds a JSON body
 * and hands it with any photo file to the presenter. When the upload succeeds, the screen records
 * the experience type, opens the next step chosen by job status and closes its task stack. Pausing
 * before that success logs the partial form as a draft event.
 */
package in.obtelin.jobseeker.activity.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import in.obtelin.data.contract.CandidateProfileView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.common.adapter.AvatarAdapter;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.ChooseAvatarDialog;
import in.obtelin.common.view.RegisterItemView;
import in.obtelin.common.view.SecondaryDialogWithTwoButton;
import in.obtelin.jobseeker.bean.CandidateProfileData;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.EmailValidator;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.MonthFormatUtils;
import in.obtelin.utils.PictureSelectorHelper;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.ViewAnimHelper;

import app.common.screen.DensityUtils;
import app.data.DictCache;
import in.obtelin.feature.presenter.CandidateProfilePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Serves as the view for CandidateProfilePresenter, which calls showLoading, hideLoading,
 * showError and onProfileUploaded on it around the upload request.
 */
public class JobSeekerCardActivity extends BaseMvpActivity<CandidateProfilePresenter> implements CandidateProfileView {

    private TextView helpText;
    private ImageView avatarImage;
    private AvatarAdapter avatarAdapter;
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText emailEdit;
    private RegisterItemView birthdayItem;
    private ConstraintLayout workExperienceContainer;
    private RelativeLayout seekerTypeContainer, startedWorkContainer, genderContainer, firstNameContainer, lastNameContainer, emailContainer, avatarContainer;
    private RadioGroup seekerTypeGroup, workExperienceGroup, genderGroup;
    private TextView startedWorkDesc;
    private Button saveButton;
    /**
     * Preset-avatar sheet, created once by setupAvatarSheet and reused by every later call to
     * displayAvatarSheet.
     */
    private BottomSheetDialog avatarSheet;
    /**
     * Shared Glide options for preset avatars: center crop, with the default avatar drawable shown
     * both while loading and on error.
     */
    private RequestOptions avatarOptions;

    // picker
    private OptionsPickerView birthdayPicker;
    /**
     * Years offered by both pickers, newest first, from the current year down to 1900, so index 0
     * is always the current year.
     */
    private ArrayList<Integer> years;
    /**
     * Zero-based month of today (January is 0), used to stop either picker from going past the
     * current month in the current year.
     */
    private int currentMonth;
    private OptionsPickerView startedWorkPicker;
    /**
     * Full English month names in calendar order; the pickers show them whole, but the stored date
     * keeps only the first three letters.
     */
    private ArrayList<String> monthNames;

    /**
     * Job status code sent as identity: -1 until chosen, then 1 experienced, 2 fresher or 8
     * student. It also decides whether a start month is required and which screen follows the
     * upload.
     */
    private int whoAreYou = -1;
    /**
     * Gender code sent to the server: -1 until chosen, then 1 male or 2 female.
     */
    private int whoAreU = -1;
    /**
     * Birth month as picked, in the form "Jun 1995"; it stays null until the birthday picker is
     * confirmed.
     */
    private String birthDate;
    /**
     * Local path or content URI of a gallery or camera photo. It is set to empty when a preset is
     * picked, so it and avatarBean never both describe the avatar after a pick.
     */
    private String avatarPath;
    /**
     * Start-of-work month in the same "Mon YYYY" form; it is read only when whoAreYou is 1.
     */
    private String startedWorkDate;

    /**
     * Set once the upload succeeds so the onPause that follows does not log a leave draft.
     */
    private boolean isSubmitted;
    /**
     * Built on the first avatar tap and kept for later taps.
     */
    private ChooseAvatarDialog chooseAvatarDialog;
    private final int requestCode = 1121;

    private NestedScrollView scrollView;

    private ArrayList<DictBean> avatarList;
    /**
     * Preset avatar picked from the sheet, cleared when a photo is chosen. When it is non-null,
     * the upload sends its code instead of a file.
     */
    private DictBean avatarBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_job_seeker_card;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the field hints and fixes which blocks are visible: gender and job status are shown,
     * and the yes/no work-experience block is hidden.
     */
    @Override
    protected void initData() {
        birthdayItem.setTitleAndHint(getString(R.string.my_date_of_birth), getString(R.string.eg_birth));
        genderContainer.setVisibility(View.VISIBLE);
        firstNameEdit.setHint(getString(R.string.eg_first_name));
        lastNameEdit.setHint(getString(R.string.eg_last_name));
        emailEdit.setHint(getString(R.string.eg_email));
        workExperienceContainer.setVisibility(View.GONE);
        seekerTypeContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // Entry to this step is logged through three calls under the same event name.
        EventRecorder.logSimpleUserEvent("basicInformation");
        EventRecorder.logFirebaseEvent("basicInformation");
        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "basicInformation", null);

        // The presenter is attached here, before any save tap can reach uploadProfile.
        presenter = new CandidateProfilePresenter();
        presenter.attachView(this);

        monthNames = new ArrayList<>();
        monthNames.add("January");
        monthNames.add("February");
        monthNames.add("March");
        monthNames.add("April");
        monthNames.add("May");
        monthNames.add("June");
        monthNames.add("July");
        monthNames.add("August");
        monthNames.add("September");
        monthNames.add("October");
        monthNames.add("November");
        monthNames.add("December");

        years = new ArrayList<>();
        // With current year Y the loop adds Y, Y-1 and so on down to 1900, which is Y - 1899
        // entries.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = currentYear; i >= 1900; i--) {
            years.add(i);
        }
        // Calendar.MONTH is zero-based, so March gives 2.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);

        avatarOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);
        avatarList = new ArrayList<>();
        // Preset avatars for the "in" region come from the dictionary cache. The same list backs
        // the sheet's adapter and is warmed into Glide's cache before the sheet can open.
        avatarList.addAll(DictCache.getInstance().getDefaultAvatars("in"));
        preloadAvatarImages(avatarList);
        setupAvatarSheet();
        // Handles a recall deep link carried by the launching intent; this may open a web view
        // over this screen.
        handleRecallIntent();
        // initViews runs first (BaseActivity), so the pickers are built here, after years and monthNames.
        initDatePickers();
    }

    /**
     * Binds the views and wires every listener. The birthday, start-work, status and gender
     * handlers use the pickers, which are only built at the end of initListeners, so none of these
     * handlers may fire before that.
     */
    @Override
    protected void initViews() {
        helpText = findViewById(R.id.tv_help);
        scrollView = findViewById(R.id.nsv_jobseeker_card);
        avatarImage = findViewById(R.id.iv_avatar);
        avatarContainer = findViewById(R.id.rl_add_avatar);
        seekerTypeContainer = findViewById(R.id.rl_jobseeker_type);
        birthdayItem = findViewById(R.id.riv_birthday);
        startedWorkContainer = findViewById(R.id.rl_started_work);

        seekerTypeGroup = findViewById(R.id.rg_job_status_type);

        workExperienceContainer = findViewById(R.id.cl_work_experience);
        workExperienceGroup = findViewById(R.id.rg_work_experience);

        genderContainer = findViewById(R.id.rl_gender);
        genderGroup = findViewById(R.id.rg_gender);

        firstNameContainer = findViewById(R.id.rl_first_name);
        lastNameContainer = findViewById(R.id.rl_last_name);

        firstNameEdit = findViewById(R.id.et_first_name);
        lastNameEdit = findViewById(R.id.et_last_name);
        emailContainer = findViewById(R.id.rl_email);
        emailEdit = findViewById(R.id.et_email);
        // When the logged-in account already has an email, it is filled in and its row is hidden;
        // the save check still validates that value.
        if (AppController.jobseekerLogin != null &&
                !TextUtils.isEmpty(AppController.jobseekerLogin.getEmail())) {
            emailEdit.setText(AppController.jobseekerLogin.getEmail());
            emailContainer.setVisibility(View.GONE);
        }

        saveButton = findViewById(R.id.btn_save);
        startedWorkDesc = findViewById(R.id.tv_started_working_desc);

        // Each of the choose-avatar dialog's four options dismisses it before acting.
        trackViewClick(avatarContainer, "add avater", v -> {
            if(chooseAvatarDialog == null) {
                chooseAvatarDialog = new ChooseAvatarDialog(JobSeekerCardActivity.this);
                chooseAvatarDialog.setListener(new ChooseAvatarDialog.Listener() {
                    @Override
                    public void onCancelClick() {
                        chooseAvatarDialog.dismiss();
                        trackCustomEvent("cancel choose avater");

                    }

                    @Override
                    public void onDefaultAvatarClick() {
                        chooseAvatarDialog.dismiss();
                        trackCustomEvent("choose default avater");
                        // Opens the preset grid, where a pick replaces any photo.
                        displayAvatarSheet();
                    }

                    @Override
                    public void onChoosePhotoClick() {
                        chooseAvatarDialog.dismiss();
                        trackCustomEvent("choose photo");
                        // Gallery pick with crop. A non-empty result replaces any preset with the
                        // first picked item.
                        PictureSelectorHelper.openGalleryWithCrop(JobSeekerCardActivity.this, new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                if (result != null && result.size() > 0) {
                                    // Clearing the preset makes save upload this photo as a file.
                                    avatarBean = null;
                                    LocalMedia media = result.get(0);
                                    // Path choice: a cropped, uncompressed result uses the crop
                                    // output; any other uncompressed result uses the original
                                    // path; a compressed result uses the compressed path. Example:
                                    // isCut true and isCompressed false gives getCutPath.
                                    if (media.isCut() && !media.isCompressed()) {
                                        avatarPath = media.getCutPath();
                                    } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                                        avatarPath = media.getPath();
                                    } else {
                                        avatarPath = media.getCompressPath();
                                    }
                                    // Photos are drawn with a circle crop, while presets use
                                    // avatarOptions instead.
                                    Glide.with(JobSeekerCardActivity.this).load(avatarPath).apply(new RequestOptions().circleCrop()).into(avatarImage);
                                }
                            }

                            @Override
                            public void onCancel() {}
                        });
                    }

                    @Override
                    public void onTakePhotoClick() {
                        chooseAvatarDialog.dismiss();
                        trackCustomEvent("take photo");
                        // Camera capture follows the same path rules and side effects as the
                        // gallery branch.
                        PictureSelectorHelper.openCameraWithCrop(JobSeekerCardActivity.this, new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                if (result != null && result.size() > 0) {
                                    avatarBean = null;
                                    LocalMedia media = result.get(0);
                                    if (media.isCut() && !media.isCompressed()) {
                                        avatarPath = media.getCutPath();
                                    } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
                                        avatarPath = media.getPath();
                                    } else {
                                        avatarPath = media.getCompressPath();
                                    }
                                    Glide.with(JobSeekerCardActivity.this).load(avatarPath).apply(new RequestOptions().circleCrop()).into(avatarImage);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                });
            }
            chooseAvatarDialog.show();
        });

        // Opens the picker only if it is not already showing, so repeated taps do not stack
        // dialogs.
        trackViewClick(birthdayItem, "add birthday", v -> {
            if(!birthdayPicker.isShowing()) {
                birthdayPicker.show();
            }
        });
        trackViewClick(startedWorkContainer, "add started work", v -> {
            if(!startedWorkPicker.isShowing()) {
                startedWorkPicker.show();
            }
        });

        // Experienced sets 1, shows the start-work row and, if no start month exists yet, opens
        // that picker at once. Fresher sets 2 and hides the row. A start month picked earlier is
        // kept, but it is only sent when the code is 1.
        seekerTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.rb_experienced) {
                trackCustomEvent("choose experienced");
                whoAreYou = 1;
                if(startedWorkContainer.getVisibility() == View.GONE) {
                    startedWorkContainer.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(startedWorkDate)) {
                    if (!startedWorkPicker.isShowing()) {
                        startedWorkPicker.show();
                    }
                }
            } else if(checkedId == R.id.rb_fresher) {
                trackCustomEvent("choose fresher");
                whoAreYou = 2;
                if(startedWorkContainer.getVisibility() == View.VISIBLE) {
                    startedWorkContainer.setVisibility(View.GONE);
                }
            }
        });

        // Same behaviour for the yes/no block, except that no maps to 8. initData hides this
        // block.
        workExperienceGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.rb_yes) {
                trackCustomEvent("choose experienced");
                whoAreYou = 1;
                if(startedWorkContainer.getVisibility() == View.GONE) {
                    startedWorkContainer.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(startedWorkDate)) {
                    if (!startedWorkPicker.isShowing()) {
                        startedWorkPicker.show();
                    }
                }
            } else if(checkedId == R.id.rb_no) {
                trackCustomEvent("choose student");
                whoAreYou = 8;//应届生
                if(startedWorkContainer.getVisibility() == View.VISIBLE) {
                    startedWorkContainer.setVisibility(View.GONE);
                }
            }
        });

        // Sets 1 or 2, then opens the birthday picker if no birth month has been chosen yet,
        // leading the user to the next required field.
        genderGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_female) {
                trackCustomEvent("choose female");
                whoAreU = 2;
            } else if (checkedId == R.id.rb_male) {
                trackCustomEvent("choose male");
                whoAreU = 1;
            }
            if (TextUtils.isEmpty(birthDate) && !birthdayPicker.isShowing()) {
                birthdayPicker.show();
            }
        });

        // Checks run in this order: avatar, gender, job status, first name, last name, email,
        // birth month and, only for status 1, start month. Each failure scrolls the field into
        // view if it is hidden, pulses it, shows a toast, logs the reason and returns, so one tap
        // reports only the first missing item.
        trackViewClick(saveButton, saveButton.getText().toString(), v -> {
            // An avatar counts as present when either a photo path or a preset is set. If neither
            // is, the preset sheet is opened as well.
            if (TextUtils.isEmpty(avatarPath) && avatarBean == null) {
                if(!DensityUtils.isViewVisible(scrollView, avatarContainer)) {
                    scrollView.smoothScrollTo(0, avatarContainer.getTop());
                }
                ViewAnimHelper.pulseAndRotateDefault(avatarContainer);
                ToastUtils.showCenterToast(getString(R.string.please_choose_an_avatar));
                JobSeekerCardActivity.this.displayAvatarSheet();

                EventRecorder.logUserEvent("basicInformationNextFailed", new HashMap<String, String>() {{
                    put("reason", "Profile Picture is required");
                }});
                trackCustomError("Profile Picture is required");
                return;
            }
            if (whoAreU == -1) {
                if(!DensityUtils.isViewVisible(scrollView, genderContainer)) {
                    scrollView.smoothScrollTo(0, genderContainer.getTop());
                }
                ViewAnimHelper.pulseAndRotateDefault(genderContainer);
                ToastUtils.showCenterToast(getString(R.string.please_choose_gender));
                EventRecorder.logUserEvent("basicInformationNextFailed", new HashMap<String, String>() {{
                    put("reason", "Gender is required");
                }});
                trackCustomError("Gender is required");
                return;
            }
            if (whoAreYou == -1) {
                if(!DensityUtils.isViewVisible(scrollView, seekerTypeContainer)) {
                    scrollView.smoothScrollTo(0, seekerTypeContainer.getTop());
                }
                ViewAnimHelper.pulseAndRotateDefault(seekerTypeContainer);
                ToastUtils.showCenterToast(getString(R.string.please_choose_job_status));
                EventRecorder.logUserEvent("basicInformationNextFailed", new HashMap<String, String>() {{
                    put("reason", "Job seeker type is required");
                }});
                trackCustomError("Job seeker type is required");
                return;
            }
            // Names are checked after trimming, so a name made only of spaces counts as empty.
            if (TextUtils.isEmpty(firstNameEdit.getText().toString().trim()) || firstNameEdit.getText().toString().trim().length() < 1) {
                if(!DensityUtils.isViewVisible(scrollView, firstNameContainer)) {
                    scrollView.smoothScrollTo(0, firstNameContainer.getTop());
                }
                ViewAnimHelper.pulseAndRotateDefault(firstNameContainer);
                if (TextUtils.isEmpty(firstNameEdit.getText().toString().trim())) {
                    ToastUtils.showCenterToast(getString(R.string.firstname_is_required));
                } else {
                    ToastUtils.showCenterToast(getString(R.string.first_name_at_least_1_charts));
                }
                EventRecorder.logUserEvent("basicInformationNextFailed", new HashMap<String, String>() {{
                    put("reason", 
                            getString(R.string.firstname_is_required)
                    );
                }});
                trackCustomError(getString(R.string.firstname_is_required));
                return;
            }
            if (TextUtils.isEmpty(lastNameEdit.getText().toString().trim()) || lastNameEdit.getText().toString().trim().length() < 1) {
                if(!DensityUtils.isViewVisible(scrollView, lastNameContainer)) {
                    scrollView.smoothScrollTo(0, lastNameContainer.getTop());
                }
                ViewAnimHelper.pulseAndRotateDefault(lastNameContainer);
                if (TextUtils.isEmpty(lastNameEdit.getText().toString().trim())) {
                    ToastUtils.showCenterToast(getString(R.string.last_name_is_required));
                } else {
                    ToastUtils.showCenterToast(getString(R.string.last_name_at_least_1_charts));
                }
                EventRecorder.logUserEvent("basicInformationNextFailed", new HashMap<String, String>() {{
                    put("reason", 
                            getString(R.string.last_name_is_required)
                    );
                }});
                trackCustomError(getString(R.string.last_name_is_required));
                return;
            }
            if (!EmailValidator.isValidEmail(emailEdit.getText().toString().replaceAll("\\s*", ""))) {
                if(!DensityUtils.isViewVisible(scrollView, emailContainer)) {
                    scrollView.smoothScrollTo(0, emailContainer.getTop());
                }
                ViewAnimHelper.pulseAndRotateDefault(emailContainer);
                if (TextUtils.isEmpty(emailEdit.getText().toString().replaceAll("\\s*", ""))) {
                    ToastUtils.showCenterToast(getString(R.string.please_enter_email));
                } else {
                    ToastUtils.showCenterToast(getString(R.string.please_check_email_correct_or_not));
                }
                EventRecorder.logUserEvent("basicInformationNextFailed", new HashMap<String, String>() {{
                    put("reason", 
                            "Email is required"
                    );
                }});
                trackCustomError("Email is required");
                return;
            }
            // A missing birth month also reopens the birthday picker after the toast.
            if (TextUtils.isEmpty(birthDate)) {
                if(!DensityUtils.isViewVisible(scrollView, birthdayItem)) {
                    scrollView.smoothScrollTo(0, birthdayItem.getTop());
                }
                ViewAnimHelper.pulseAndRotateDefault(birthdayItem);
                ToastUtils.showCenterToast(getString(R.string.please_select_birthday));
                EventRecorder.logUserEvent("basicInformationNextFailed", new HashMap<String, String>() {{
                    put("reason", "Date of Birth is required");
                }});
                trackCustomError("Date of Birth is required");
                if (!birthdayPicker.isShowing()) {
                    birthdayPicker.show();
                }

                return;
            }
            // A start month is required only for status 1; fresher and student skip this check.
            if (whoAreYou == 1 && TextUtils.isEmpty(startedWorkDate)) {
                if(!DensityUtils.isViewVisible(scrollView, startedWorkContainer)) {
                    scrollView.smoothScrollTo(0, startedWorkContainer.getTop());
                }
                ViewAnimHelper.pulseAndRotateDefault(startedWorkContainer);
                ToastUtils.showCenterToast(getString(R.string.please_select_the_start_working_time));
                EventRecorder.logUserEvent("basicInformationNextFailed", new HashMap<String, String>() {{
                    put("reason", "Started Working is required");
                }});
                trackCustomError("Started Working is required");
                if (!startedWorkPicker.isShowing()) {
                    startedWorkPicker.show();
                }
                return;
            }
            // Reached only when every check has passed. The body holds the trimmed names, the
            // whitespace-free email, both months passed through MonthFormatUtils, a fixed status
            // of 1 and an empty advantage.
            JsonObject param = new JsonObject();
            param.addProperty("firstName", firstNameEdit.getText().toString().trim());
            param.addProperty("lastName", lastNameEdit.getText().toString().trim());
            param.addProperty("email", emailEdit.getText().toString().replaceAll("\\s*", ""));
            param.addProperty("birthDate", MonthFormatUtils.toNumericYearMonth(birthDate));
            // Users who are not experienced send an empty workStartDate, even if they picked a
            // month earlier.
            param.addProperty("workStartDate", whoAreYou == 1 ? MonthFormatUtils.toNumericYearMonth(startedWorkDate) : "");
            param.addProperty("status", 1);
            param.addProperty("advantage", "");
            // identity: 1 experienced, 2 fresher, 8 student
            param.addProperty("identity", whoAreYou);
            param.addProperty("gender", whoAreU);
            // Exactly one form of avatar is sent: a file for a photo, or avatarCode for a preset.
            // In the preset case targetFile stays null.
            File targetFile = null;
            if (avatarBean == null) {
                // Content URIs are turned into a file through FileUtils, while plain paths are
                // wrapped in a File directly.
                if (PictureMimeType.isContent(avatarPath)) {
                    targetFile = FileUtils.uriToFile(JobSeekerCardActivity.this, Uri.parse(avatarPath));
                } else {
                    targetFile = new File(avatarPath);
                }
            } else {
                // The dictionary code is parsed as an int, so a non-numeric code throws
                // NumberFormatException here, before the upload starts.
                param.addProperty("avatarCode", Integer.parseInt(avatarBean.getDictItemCode()));
            }
            // Success arrives later in onProfileUploaded and failure in showError. The events
            // below are logged as soon as the request is handed over, before any reply.
            presenter.uploadProfile(targetFile, param);
            EventRecorder.logSimpleUserEvent("basicInformationNext");
            EventRecorder.logFirebaseEvent("basicInformationNext");
            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "basicInformationNext", null);
            // Only code 1 is labelled experienced; both 2 and 8 are reported as fresher in this
            // event.
            trackEvent("FORM_LOCAL_VERIFICATION_SUCCESS", whoAreYou == 1 ? "experienced" : "fresher");
        });

        // Opens the shared help screen, tagged with this registration step.
        trackViewClick(helpText, helpText.getText().toString(), v -> {
            EventRecorder.logSimpleUserEvent("RegisterJobseekerProfileHelp");
            trackCustomEvent("RegisterJobseekerProfileHelp");
            NeedHelpActivity.start(JobSeekerCardActivity.this, "RegisterJobseekerProfile");
        });
    }

    /**
     * super is not called, so back does not close the screen; it only shows the exit dialog, and
     * leaving needs the confirm button.
     */
    @Override
    public void onBackPressed() {
        trackCustomEvent("back pressed and show dialog");
        SecondaryDialogWithTwoButton dialog = new SecondaryDialogWithTwoButton(this, getString(R.string.job_seeker_card_exit_title),
                getString(R.string.job_seeker_card_exit_content),
                getString(R.string.exit_anyway),
                getString(R.string.str_continue));
        dialog.setListener(new SecondaryDialogWithTwoButton.ConfirmExitListener() {
            @Override
            public void onConfirm() {
                trackCustomEvent("confirm exit");
                dialog.dismiss();
                // Confirm hands the activity to UserSessionManager.minimizeActivity instead of
                // finishing it here.
                UserSessionManager.minimizeActivity(JobSeekerCardActivity.this);
            }

            @Override
            public void onCancel() {
                trackCustomEvent("cancel exit");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Every pause before a successful upload logs the form as it stands, so one visit can log
     * several drafts.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isSubmitted) {
            saveFormDraft();
        }
    }

    /**
     * Records what has been filled in, without checking it. The avatar is the preset code,
     * "user_upload" for a photo, or empty. Gender and experience are the checked radio button ids,
     * which are -1 when nothing is checked.
     */
    private void saveFormDraft() {
        Map<String, String> params = new HashMap<>();
        if (avatarBean != null) {
            params.put("avatar", avatarBean.getDictItemCode());
        } else {
            if (!TextUtils.isEmpty(avatarPath)) {
                params.put("avatar", "user_upload");
            } else {
                params.put("avatar", "");
            }
        }
        params.put("gender", genderGroup.getCheckedRadioButtonId() + "");
        // Experience is read only from seekerTypeGroup; the yes/no group is not recorded.
        params.put("experience", seekerTypeGroup.getCheckedRadioButtonId() + "");
        params.put("firstName", firstNameEdit.getText().toString().trim() + "");
        params.put("lastName", lastNameEdit.getText().toString().trim() + "");
        params.put("email", emailEdit.getText().toString().replaceAll("\\s*", "") + "");
        EventRecorder.logUserEvent("basicInformationLeave", params);
    }

    /**
     * Keeps the base error handling and adds a tracked failure event carrying the display message.
     */
    @Override
    public void showError(ApiException e) {
        super.showError(e);
        trackEvent("UPLOAD_FORM_DATA_FAILE", e.getDisplayMessage());
    }

    /**
     * Runs after the server accepts the profile. It marks the form as submitted first, so the
     * pause caused by opening the next screen does not log a draft.
     */
    @Override
    public void onProfileUploaded(CandidateProfileData data) {
        isSubmitted = true;
        EventRecorder.logUserEvent("basicInformationUploadSuccess", new HashMap<String, String>() {{
            // Codes map to labels: 1 is EXPERIENCED, 2 is FRESHER, and any other value is STUDENT.
            put("user_type", whoAreYou == 1 ? "EXPERIENCED" : whoAreYou == 2 ? "FRESHER" : "STUDENT");
            put("candidate_id", AppController.jobseekerRoleId);
        }});
        EventRecorder.logFirebaseEvent("basicInformationUploadSuccess");
        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "basicInformationUploadSuccess", null);
        trackEvent("UPLOAD_FORM_DATA_SUCCESS", whoAreYou == 1 ? "EXPERIENCED" : whoAreYou == 2 ? "FRESHER" : "STUDENT");
        // Experienced users go to recent work experience, while fresher and student both go to
        // highest education. Each branch stores its experience type before starting the next
        // screen.
        if (whoAreYou == 1) {
            // "Experienced"
            PreferenceStore.setExperienceType("EXPERIENCED");
            startActivity(new Intent(this, RecentWorkExperienceActivity.class));
        } else if (whoAreYou == 2){
            // "Fresher"
            PreferenceStore.setExperienceType("FRESHER");
            startActivity(new Intent(this, RegistrationHighestEducationActivity.class));
        } else if (whoAreYou == 8){
            // "Student"
            PreferenceStore.setExperienceType("STUDENT");
            startActivity(new Intent(this, RegistrationHighestEducationActivity.class));
        }
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back from the next step cannot return to this form.
        finishAffinity();
    }

    /**
     * Maps the view contract's loading calls onto the base activity's loading helpers.
     */
    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    /**
     * Builds two month/year pickers with the same layout and rules. In the callbacks, options1
     * indexes monthNames and the second index, named months, indexes years.
     */
    private void initDatePickers() {
        // Birthday picker: it opens at June 1995 and, on confirm, sets birthDate and the row's
        // shown content.
        birthdayPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onOptionsSelect(int options1, int months, int years, View v) {
                // Example: month index 5 gives "June", cut to "Jun", and a year index pointing at
                // 1995 makes birthDate "Jun 1995".
                String monthString = monthNames.get(options1);
                monthString = monthString.substring(0, 3);
                String yearString = JobSeekerCardActivity.this.years.get(months).toString();
                birthDate = monthString + " " + yearString;

                birthdayItem.setContent(birthDate);
            }
        })
                .setLayout(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvCancel = v.findViewById(R.id.tv_cancel);
                        TextView tvTitle = v.findViewById(R.id.tv_title);
                        TextView tvDone = v.findViewById(R.id.tv_done);
                        tvTitle.setText(R.string.my_date_of_birth);
                        // Done passes the wheels' current positions to the select listener above
                        // through returnData, then closes the picker. Cancel closes it without
                        // changing birthDate.
                        tvDone.setOnClickListener(v1 -> {
                            trackCustomEvent("choose birthday success");
                            birthdayPicker.returnData();
                            birthdayPicker.dismiss();
                        });
                        tvCancel.setOnClickListener(v12 -> {
                            trackCustomEvent("choose birthday faile");
                            birthdayPicker.dismiss();
                        });
                    }
                })
                .setOnOptionsChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int months, int years) {
                        // Year index 0 is the current year; if the month wheel moves past today's
                        // month there, it snaps back. Example: with currentMonth 3, scrolling to
                        // month 7 on the current year resets the month to 3.
                        if (months == 0) {
                            if (options1 > currentMonth) {
                                birthdayPicker.setSelectedItems(currentMonth, months);
                            }
                        }
                    }
                })
                .setCyclic(false)
                .setOutsideCancelable(true)
                .setTextSize(21)
                .setVisibleItemCount(7)
                .setSelectedOptions(5, (years.indexOf(1995)))
                .build();

        // Supplies the data the select listener indexes into: monthNames for the first wheel and
        // years for the second. null leaves out a third wheel.
        birthdayPicker.setPicker(monthNames, JobSeekerCardActivity.this.years, null);

        // Start-work picker with the same rules, opening at June 2017. Confirming sets
        // startedWorkDate and restyles the description text.
        startedWorkPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onOptionsSelect(int options1, int months, int years, View v) {
                String monthString = monthNames.get(options1);
                monthString = monthString.substring(0, 3);
                String yearString = JobSeekerCardActivity.this.years.get(months).toString();
                startedWorkDate = monthString + " " + yearString;
                startedWorkDesc.setText(startedWorkDate);
                startedWorkDesc.setTextColor(ContextCompat.getColor(JobSeekerCardActivity.this, R.color.color_primary2));
                // The chosen month is shown bold in the primary colour.
                startedWorkDesc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        })
                .setLayout(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvCancel = v.findViewById(R.id.tv_cancel);
                        TextView tvTitle = v.findViewById(R.id.tv_title);
                        TextView tvDone = v.findViewById(R.id.tv_done);
                        tvTitle.setText(R.string.start_working);
                        // Same done and cancel flow as the birthday picker; cancel leaves
                        // startedWorkDate unchanged.
                        tvDone.setOnClickListener(v1 -> {
                            trackCustomEvent("choose start work success");
                            startedWorkPicker.returnData();
                            startedWorkPicker.dismiss();
                        });
                        tvCancel.setOnClickListener(v12 -> {
                            trackCustomEvent("choose start work faile");
                            startedWorkPicker.dismiss();
                        });
                    }
                })
                .setOnOptionsChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int months, int years) {
                        // Same current-year month cap as the birthday picker, so the wheels snap
                        // back from any start month later than today's.
                        if (months == 0) {
                            if (options1 > currentMonth) {
                                startedWorkPicker.setSelectedItems(currentMonth, months);
                            }
                        }
                    }
                })
                .setCyclic(false)
                .setOutsideCancelable(true)
                .setTextSize(21)
                .setVisibleItemCount(7)
                .setSelectedOptions(5, (years.indexOf(2017)))
                .build();

        startedWorkPicker.setPicker(monthNames, JobSeekerCardActivity.this.years, null);
    }

    /**
     * Builds the preset-avatar bottom sheet once; later calls do nothing because the dialog is
     * kept in avatarSheet.
     */
    private void setupAvatarSheet() {
        if (avatarSheet == null) {
            View bottomSheet = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
            avatarSheet = new BottomSheetDialog(this);
            avatarSheet.setContentView(bottomSheet);
            // design_bottom_sheet is the Material container around the content; making its
            // background transparent leaves only the inflated layout's own background visible.
            FrameLayout bottomSheetLayout = avatarSheet.findViewById(R.id.design_bottom_sheet);
            if (bottomSheetLayout != null) {
                bottomSheetLayout.setBackgroundResource(android.R.color.transparent);
            }

            RecyclerView avatarRecycle = bottomSheet.findViewById(R.id.rv_list);
            // Shows four avatars per row.
            avatarRecycle.setLayoutManager(new GridLayoutManager(this, 4));
            avatarAdapter = new AvatarAdapter(R.layout.item_avatar, avatarList);
            avatarAdapter.setOnItemClickListener((adapter, view, position) -> {
                // A preset replaces any photo: the path is cleared so save sends avatarCode
                // instead of a file.
                avatarPath = "";
                avatarBean = (DictBean) adapter.getData().get(position);
                // A non-null bean's image is loaded from its item name. For a null entry, a
                // bundled drawable is picked by position: 0 to 3 are male, 4 to 7 are female, and
                // positions past 7 load nothing.
                if (avatarBean != null) {
                    // Loads through the application context, so the request is not tied to this
                    // activity's lifecycle.
                    Glide.with(AppController.getGlobalContext())
                            .load(avatarBean.getDictItemName())
                            .apply(avatarOptions)
                            .into(avatarImage);
                } else {
                    switch (position) {
                        case 0:
                            Glide.with(AppController.getGlobalContext()).load(R.drawable.male1).apply(avatarOptions).into(avatarImage);
                            break;
                        case 1:
                            Glide.with(AppController.getGlobalContext()).load(R.drawable.male2).apply(avatarOptions).into(avatarImage);
                            break;
                        case 2:
                            Glide.with(AppController.getGlobalContext()).load(R.drawable.male3).apply(avatarOptions).into(avatarImage);
                            break;
                        case 3:
                            Glide.with(AppController.getGlobalContext()).load(R.drawable.male4).apply(avatarOptions).into(avatarImage);
                            break;
                        case 4:
                            Glide.with(AppController.getGlobalContext()).load(R.drawable.female1).apply(avatarOptions).into(avatarImage);
                            break;
                        case 5:
                            Glide.with(AppController.getGlobalContext()).load(R.drawable.female2).apply(avatarOptions).into(avatarImage);
                            break;
                        case 6:
                            Glide.with(AppController.getGlobalContext()).load(R.drawable.female3).apply(avatarOptions).into(avatarImage);
                            break;
                        case 7:
                            Glide.with(AppController.getGlobalContext()).load(R.drawable.female4).apply(avatarOptions).into(avatarImage);
                            break;
                    }
                }
                avatarSheet.dismiss();
            });
            avatarRecycle.setAdapter(avatarAdapter);
        }
    }

    /**
     * Acts only when the intent's "region" extra equals the default role as a string; no extras, a
     * missing region or a mismatch returns at once.
     */
    private void handleRecallIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras == null || extras.getString("region") == null || !extras.getString("region").equals(String.valueOf(UserSessionManager.getDefaultRole()))) {
            return;
        }
        String scene = extras.getString("scene", "");
        String eventType = extras.getString("eventType", "");
        // Either marker triggers the recall: scene "recall" or eventType "candidate_recall". A
        // missing or empty jobId skips it, while pushId is passed on as found, even if null.
        if ("recall".equals(scene) || "candidate_recall".equals(eventType)) {
            String jobId = extras.getString("jobId");
            String pushId = extras.getString("pushId");
            if (!TextUtils.isEmpty(jobId)) {
                ShareUtils.openCandidateRecallWebView(JobSeekerCardActivity.this, jobId, pushId);
            }
        }
    }

    /**
     * Starts a background Glide load for each preset image so the grid can later show it from
     * cache; nothing is drawn here.
     */
    private void preloadAvatarImages(ArrayList<DictBean> list) {
        Iterator<DictBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            DictBean bean = iterator.next();
            Glide.with(AppController.appContext)
                    .load(bean.getDictItemName())
                    .preload();
        }
    }

    /**
     * Shows the sheet only if it has been built and is not already showing, so repeated calls do
     * nothing extra.
     */
    private void displayAvatarSheet() {
        if (avatarSheet != null && !avatarSheet.isShowing()) {
            avatarSheet.show();
        }
    }
}
