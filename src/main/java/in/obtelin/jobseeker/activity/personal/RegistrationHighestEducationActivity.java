/*
 * Collects a job seeker's highest education during registration: the institute, the education
 * level and degree, the field of study, and the start and end years, then submits them through
 * EducationPresenter2. Institute, level and field are each picked in a separate activity, and the
 * results come back through onActivityResult under their request codes. The years come from a
 * two-wheel picker built in setupTimePickers. The save handler checks the fields in a fixed order
 * and stops at the first gap; if nothing is missing, it builds a map for the presenter. A
 * successful save opens MyAdvantageActivity and closes this activity and those below it with the
 * same affinity, while leaving earlier logs what had been filled in.
 */
package in.obtelin.jobseeker.activity.personal;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.appsflyer.AppsFlyerLib;

import in.obtelin.data.contract.EducationCreateView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.common.activity.SelectSchoolActivity;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.FieldOfStudyNode;
import in.obtelin.common.bean.SearchSchool;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.RegisterItemView;
import in.obtelin.common.view.SecondaryDialogWithTwoButton;
import in.obtelin.jobseeker.bean.MajorSearchBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ViewAnimHelper;

import app.common.screen.AnalyticsTracker;
import app.common.screen.DensityUtils;
import app.data.DictCache;
import app.jobseeker.presenter.EducationPresenter2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * The form state lives in fields that the pickers, the activity results and the save handler all
 * read and write; the presenter is created in initViews and answers through onSaveSuccess and the
 * loading callbacks.
 */
public class RegistrationHighestEducationActivity extends BaseMvpActivity<EducationPresenter2> implements EducationCreateView {
    private NestedScrollView scrollView;
    private OptionsPickerView timePicker, educationPicker;
    private View divider;
    private TextView helpText;
    private RegisterItemView instituteItem, educationLevelItem, fieldOfStudyItem;
    private TextView startTimeText, endTimeText;
    private ConstraintLayout studyTimeLayout;
    /**
     * Both lists run in descending order down to 1900; startYears begins at the current year and
     * endYears eight years later, so any given year sits eight places further along in endYears.
     */
    private ArrayList<Integer> startYears, endYears;
    /**
     * startTime and endTime hold picked years as "year-07" strings, e.g. 2016 becomes "2016-07";
     * they stay null until the time picker's Done is pressed, which is what the save check tests
     * for.
     */
    private String educationId, degreeId, startTime, endTime;
    private String majorOther = "";
    private FieldOfStudyNode fieldOfStudy;
    private ArrayList<FieldOfStudyNode> fieldOfStudyList;
    private Button saveButton;
    private MajorSearchBean majorBean;
    /**
     * Starts as an empty SearchSchool rather than null, so the save check and SelectSchoolActivity
     * can read it before any institute is chosen; a schoolId of 0 keeps schoolId out of the
     * submitted map.
     */
    private SearchSchool school = new SearchSchool();
    private String educationTitle;
    private TextView experienceLabel;
    /**
     * This is the last start year the change listener reacted to. It begins at 2016, matching the
     * preselection, so only a real start-wheel change is treated as a new start year.
     */
    private int pickerYear = 2016;
    private List<DictBean> educationList;
    /**
     * Set only after a successful save, so onPause skips the leave event once the form has gone
     * through.
     */
    private boolean submitted;
    private TextView timeTitleText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_highest_education;
    }

    @Override
    protected void initListeners() {
        timeTitleText = findViewById(R.id.tv_time_title);
        experienceLabel = findViewById(R.id.tv_experience);
        scrollView = findViewById(R.id.nsv_education);
        helpText = findViewById(R.id.tv_help);
        instituteItem = findViewById(R.id.riv_institute_name);
        educationLevelItem = findViewById(R.id.riv_education_level);
        fieldOfStudyItem = findViewById(R.id.riv_field_of_study);
        studyTimeLayout = findViewById(R.id.cl_study_time);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        divider = findViewById(R.id.view);
        saveButton = findViewById(R.id.btn_save);

        // The time picker is built at the end of this method, so these handlers rely on it
        // existing by the time a tap can happen.
        trackViewClick(studyTimeLayout, "choose education time",
                v -> {
                    if (!timePicker.isShowing()) {
                        timePicker.show();
                    }
                }
        );

        // Request codes 1121, 1122 and 1123 tie each selection screen to its branch in
        // onActivityResult; the current school is passed along to the school screen.
        trackViewClick(instituteItem, instituteItem.getTitle(),
                v -> SelectSchoolActivity.start(this, getString(R.string.institute_name), school, 1121));

        trackViewClick(educationLevelItem, educationLevelItem.getTitle(), v -> {
            SelectEducationLevelActivity.start(this, 1122);
        });

        trackViewClick(fieldOfStudyItem, fieldOfStudyItem.getTitle(), v -> {
            SelectFieldOfStudyActivity.start(this, fieldOfStudyList, 1123);
        });

        // Validation runs in form order and returns at the first failure, so one tap reports one
        // error. Each failure scrolls the field into view only when it is off screen, animates it,
        // shows a toast, and logs the same reason to two trackers.
        trackViewClick(saveButton, saveButton.getText().toString(), v -> {
            if (TextUtils.isEmpty(school.getSchoolName())) {
                if (!DensityUtils.isViewVisible(scrollView, instituteItem)) {
                    scrollView.smoothScrollTo(0, instituteItem.getTop());
                }
                ViewAnimHelper.pulseAndRotateDefault(instituteItem);
                ToastUtils.showCenterToast(getString(R.string.please_enter_the_Institute_name));
                EventRecorder.logUserEvent("candidateEducationNextFailed", new HashMap<String, String>() {{
                    put("reason", getString(R.string.institute_name_is_required));
                }});
                trackCustomError(getString(R.string.institute_name_is_required));
                return;
            }

            // Both ids are required together; if either is empty the level row is flagged.
            if (TextUtils.isEmpty(educationId) || TextUtils.isEmpty(degreeId)) {
                if (!DensityUtils.isViewVisible(scrollView, educationLevelItem)) {
                    scrollView.smoothScrollTo(0, educationLevelItem.getTop());
                }
                ViewAnimHelper.pulseAndRotateDefault(educationLevelItem);
                ToastUtils.showCenterToast(getString(R.string.education_level_and_degree_error));
                EventRecorder.logUserEvent("candidateEducationNextFailed", new HashMap<String, String>() {{
                    put("reason", getString(R.string.education_level_and_degree_is_required));
                }});
                trackCustomError(getString(R.string.education_level_and_degree_is_required));
                return;
            }

            // fieldOfStudy is cleared whenever a new level comes back, so changing the level
            // forces a fresh field choice before saving.
            if (fieldOfStudy == null) {
                if (!DensityUtils.isViewVisible(scrollView, fieldOfStudyItem)) {
                    scrollView.smoothScrollTo(0, fieldOfStudyItem.getTop());
                }
                ViewAnimHelper.pulseAndRotateDefault(fieldOfStudyItem);
                ToastUtils.showCenterToast(getString(R.string.field_of_study_error));
                EventRecorder.logUserEvent("candidateEducationNextFailed", new HashMap<String, String>() {{
                    put("reason", getString(R.string.field_of_study_is_required));
                }});
                trackCustomError(getString(R.string.field_of_study_is_required));
                return;
            }

            // The message names the start time when it is missing and the end time otherwise; the
            // picker is then opened so the user can fix it straight away.
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                if (!DensityUtils.isViewVisible(scrollView, studyTimeLayout)) {
                    scrollView.smoothScrollTo(0, studyTimeLayout.getTop());
                }
                ViewAnimHelper.pulseAndRotateDefault(studyTimeLayout);
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.showCenterToast(getString(R.string.education_start_time_error));
                    EventRecorder.logUserEvent("candidateEducationNextFailed", new HashMap<String, String>() {{
                        put("reason", getString(R.string.education_start_time_is_required));
                    }});
                    trackCustomError(getString(R.string.education_start_time_is_required));
                } else {
                    ToastUtils.showCenterToast(getString(R.string.education_end_time_error));
                    EventRecorder.logUserEvent("candidateEducationNextFailed", new HashMap<String, String>() {{
                        put("reason", getString(R.string.education_end_time_is_required));
                    }});
                    trackCustomError(getString(R.string.education_end_time_is_required));
                }
                if (!timePicker.isShowing()) {
                    timePicker.show();
                }
                return;
            }

            EventRecorder.logSimpleUserEvent("candidateEducationNext");
            EventRecorder.logFirebaseEvent("candidateEducationNext");

            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "candidateEducationNext", null);
            AnalyticsTracker.getInstance().logSimpleEvent("FORM_LOCAL_VERIFICATION_SUCCESS");

            // schoolName is always sent; schoolId is added only when it is non-zero.
            HashMap<String, Object> educationMap = new HashMap<>();
            educationMap.put("schoolName", school.getSchoolName());
            if (school.getSchoolId() != 0) {
                educationMap.put("schoolId", school.getSchoolId());
            }
            educationMap.put("educationId", educationId);
            educationMap.put("degreeId", degreeId);
            educationMap.put("major", fieldOfStudy.getDictItemName());
            educationMap.put("majorId", fieldOfStudy.getDictItemCode());
            educationMap.put("majorOther", majorOther);

            educationMap.put("startTime", startTime);
            // When endTime equals the localized present text, isPresent is true and endTime is
            // sent empty; otherwise the "year-07" string is sent and isPresent is false.
            educationMap.put("isPresent", endTime.equals(getString(R.string.present)));
            educationMap.put("endTime", endTime.equals(getString(R.string.present)) ? "" : endTime);
            // The result arrives later through onSaveSuccess; the AppsFlyer check below runs right
            // after this call, whatever the outcome.
            presenter.submitEducation(educationMap);
            // post the event for degree--- bachelor
            if ("1".equals(educationId) || "2".equals(educationId) || "3".equals(educationId)) {
                AppsFlyerLib.getInstance().logEvent(AppController.appContext, "candidateEducationNextIsBachelor", null);
            }
        });

        trackViewClick(helpText, helpText.getText().toString(),
                v -> {
                    EventRecorder.logSimpleUserEvent("HighestEducationHelp");
                    trackCustomEvent("HighestEducationHelp");
                    NeedHelpActivity.start(RegistrationHighestEducationActivity.this, "HighestEducation");
                }
        );

        // setupTimePickers reads startYears, endYears and educationList, so initViews must have
        // filled them before this runs.
        setupTimePickers();
    }

    /**
     * Both pickers are built once and reused on every show, so the wheels keep their last
     * positions between openings.
     */
    private void setupTimePickers() {
        timePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Reached only through returnData from Done, so Cancel leaves earlier values
                // untouched. options1 indexes startYears and options2 indexes endYears; index 0 of
                // each gives the current year and the current year plus eight.
                startTime = startYears.get(options1) + "-07";
                startTimeText.setText(String.valueOf(startYears.get(options1)));
                startTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                startTimeText.setTextColor(ContextCompat.getColor(RegistrationHighestEducationActivity.this, R.color.color_primary2));
                endTime = endYears.get(options2) + "-07";
                endTimeText.setText(String.valueOf(endYears.get(options2)));
                endTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                endTimeText.setTextColor(ContextCompat.getColor(RegistrationHighestEducationActivity.this, R.color.color_primary2));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                tvTitle.setText(R.string.start_end_time);
                TextView tvDone = (TextView) v.findViewById(R.id.tv_done);
                tvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCustomEvent("choose education time success");
                        // returnData pushes the current wheel positions into the select listener
                        // above, which stores them; dismiss alone, as in Cancel, stores nothing.
                        timePicker.returnData();
                        timePicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackCustomEvent("choose education time faile");
                        timePicker.dismiss();
                    }
                });
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // keep the end year after the chosen start year
                if (pickerYear != startYears.get(options1)) {
                    // When the start wheel moved, the end wheel jumps to four years later, e.g.
                    // start 2010 puts end at 2014. Start plus four is at most the current year
                    // plus four, and endYears runs to plus eight, so indexOf cannot return -1. If
                    // only the end wheel moved to a year not after the start, it is pushed to
                    // start plus one, which is also always in the list.
                    timePicker.setSecondaryOptions(options1, endYears.indexOf(startYears.get(options1) + 4));
                    // Recording the start year here means later moves of the end wheel alone keep
                    // the same start and fall through to the second branch.
                    pickerYear = startYears.get(options1);
                } else if (endYears.get(options2) <= startYears.get(options1))
                    timePicker.setSecondaryOptions(options1, endYears.indexOf(startYears.get(options1) + 1));
            }
        }).setCyclic(false)
                .setOutSideCancelable(true)
                .setTextSize(21)
                .setItemsVisibleCount(7)
                .setSelectedIndexes(startYears.indexOf(2016), endYears.indexOf(2020))
                .build();
        // The two wheels get independent lists; only the change listener above links their
        // positions.
        timePicker.setPicker(startYears, endYears, null);

        // A one-column picker over educationList whose choice goes to onEducationSelected;
        // setSelectedPosition(2) preselects the third entry.
        educationPicker = new OptionsPickerBuilder(this, ((options1, options2, options3, v) -> {
            onEducationSelected(options1, options2, options3, v);
        })).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                tvTitle.setText(R.string.education_selector_title);
                TextView tvDone = (TextView) v.findViewById(R.id.tv_done);
                tvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        educationPicker.returnData();
                        educationPicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        educationPicker.dismiss();
                    }
                });
            }
        }).setCyclic(false)
                .setOutSideCancelable(true)
                .setTextSize(21)
                .setItemsVisibleCount(7)
                .setCancelable(true)
                .build();
        educationPicker.setSinglePicker(educationList);
        educationPicker.setSelectedPosition(2);
    }

    /**
     * Opens the candidate recall web page only when all of these hold: the launch extras carry a
     * region equal to the user's country code, they mark a recall by scene or eventType, and they
     * include a non-empty jobId. Any other launch does nothing here.
     */
    private void handleRecallIntent() {
        Bundle extroBundle = getIntent().getExtras();

        if (extroBundle != null && extroBundle.getString("region") != null && extroBundle.getString("region").equals(String.valueOf(UserSessionManager.getCountryCode()))) {
            if (("recall").equals(extroBundle.getString("scene")) || "candidate_recall".equals(extroBundle.getString("eventType"))) {
                String jobId = extroBundle.getString("jobId");
                String messageId = extroBundle.getString("pushId");
                if (TextUtils.isEmpty(jobId)) {
                    return;
                }
                ShareUtils.openCandidateRecallWebView(this, jobId, messageId);
            }
        }

    }

    /**
     * Only options1 is used, as an index into educationList. It sets educationId from the chosen
     * item's code and clears the field-of-study text, hiding that row for code "1". It then opens
     * the time picker when either year is still missing.
     */
    private void onEducationSelected(int options1, int options2, int options3, View v) {

        DictBean selectedDict = educationList.get(options1);

        this.educationId = selectedDict.getDictItemCode();

        educationLevelItem.setContent(selectedDict.getDictItemName());
        majorBean = null;
        fieldOfStudyItem.setContent("");
        if ("1".equals(selectedDict.getDictItemCode())) {
            fieldOfStudyItem.setVisibility(View.GONE);
        } else {
            fieldOfStudyItem.setVisibility(View.VISIBLE);
        }
        if ((TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) && !timePicker.isShowing()) {
            timePicker.show();
        }
    }

    @Override
    protected void initData() {
        // Any experience type other than EXPERIENCED gets the online profile label.
        if ("EXPERIENCED".equals(PreferenceStore.getExperienceType())) {
            experienceLabel.setText(getString(R.string.work_experience));
        } else {
            experienceLabel.setText(getString(R.string.my_online_profile));
        }
        timeTitleText.setText(getString(R.string.start_end_time));
        instituteItem.setTitleAndHint(getString(R.string.institute_name), getString(R.string.eg_institute_name));
        educationLevelItem.setTitleAndHint(getString(R.string.education_level_and_degree), getString(R.string.eg_education_level_and_degree));
        fieldOfStudyItem.setTitleAndHint(getString(R.string.field_Of_study), getString(R.string.eg_field_Of_study));
        handleRecallIntent();
    }

    @Override
    protected void initViews() {
        EventRecorder.logSimpleUserEvent("candidateEducation");

        // The presenter is created and attached here, before any save tap can call it.
        presenter = new EducationPresenter2();
        presenter.attachView(this);

        endYears = new ArrayList<>();
        // With current year Y, endYears holds Y+8 down to 1900, which is Y-1891 items, and
        // startYears holds Y down to 1900, which is Y-1899 items; the eight extra end years allow
        // a course that ends in the future.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = currentYear + 8; i >= 1900; i--) {
            endYears.add(i);
        }

        startYears = new ArrayList<>();
        for (int i = currentYear; i >= 1900; i--) {
            startYears.add(i);
        }

        // The degree types for code "in" feed educationPicker; setupTimePickers calls
        // setSinglePicker with this list.
        educationList = DictCache.getInstance().getDegreeTypes("in");
    }

    /**
     * Records what the user had entered when leaving. The "" + concatenation turns each value into
     * a String, so a null content is logged as the text null instead of throwing.
     */
    private void trackLeaveEvent() {
        Map<String, String> map = new HashMap<>();
        map.put("schoolName", "" + instituteItem.getContent());
        map.put("degree", "" + educationLevelItem.getContent());
        map.put("start", "" + startTimeText.getText().toString());
        map.put("end", "" + endTimeText.getText().toString());
        EventRecorder.logUserEvent("candidateEducationLeave", map);
    }

    /**
     * The presenter calls this on a successful submit. submitted is set before finishAffinity so
     * the onPause that follows does not log a leave event.
     */
    @Override
    public void onSaveSuccess(EducationBean bean) {
        AnalyticsTracker.getInstance().logSimpleEvent("UPLOAD_FORM_DATA_SUCCESS");
        MyAdvantageActivity.launch(this);
        submitted = true;
        finishAffinity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1121:
                    // The returned object replaces the current school as a whole, so name and id
                    // always come from the same selection.
                    school = data.getParcelableExtra("SCHOOL_NAME");
                    instituteItem.setContent(school.getSchoolName());
                    break;
                case 1122:
                    // A new level brings its own field-of-study list. So the previous field and
                    // its free text are cleared, and the field row is shown again even if a picker
                    // choice had hidden it.
                    educationTitle = data.getStringExtra("EDUCATION_TITLE");
                    educationId = data.getStringExtra("EDUCATION_ID");
                    degreeId = data.getStringExtra("DEGREE_ID");
                    educationLevelItem.setContent(educationTitle);
                    fieldOfStudyList = data.getParcelableArrayListExtra("FIELDOFSTUDY_DATA");
                    if (fieldOfStudyItem.getVisibility() == View.GONE) {
                        fieldOfStudyItem.setVisibility(View.VISIBLE);
                    }
                    fieldOfStudy = null;
                    majorOther = "";
                    fieldOfStudyItem.setContent("");
                    break;

                case 1123:
                    // Free text in majorOther takes priority on screen, otherwise the chosen
                    // node's name is shown; on save, fieldOfStudy supplies major and majorId
                    // either way.
                    fieldOfStudy = data.getParcelableExtra("FIELD_OF_STUDY_RESULT");
                    majorOther = data.getStringExtra("FIELD_OF_STUDY_EXTRA_RESULT");
                    if (!TextUtils.isEmpty(majorOther)) {
                        fieldOfStudyItem.setContent(majorOther);
                    } else {
                        fieldOfStudyItem.setContent(fieldOfStudy.getDictItemName());
                    }
                    // As after a level choice, the time picker opens only when a year is still
                    // missing and the picker is not already showing, so a finished form is not
                    // interrupted.
                    if ((TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) && !timePicker.isShowing()) {
                        timePicker.show();
                    }
                    break;
                case 1124:
                    // Stores the returned majorBean and shows its name when it has one; majorBean
                    // itself is not put into the submitted map.
                    majorBean = data.getParcelableExtra("majorBean");
                    if (majorBean != null && !TextUtils.isEmpty(majorBean.getDictItemName())) {
                        fieldOfStudyItem.setContent(majorBean.getDictItemName());
                    }
                    if ((TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) && !timePicker.isShowing()) {
                        timePicker.show();
                    }

                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        trackCustomEvent("back pressed and show dialog");
        final SecondaryDialogWithTwoButton dialog = new SecondaryDialogWithTwoButton(this, getString(R.string.job_seeker_card_exit_title),
                getString(R.string.job_seeker_card_exit_content), getString(R.string.exit_anyway), getString(R.string.str_continue));

        dialog.setListener(new SecondaryDialogWithTwoButton.ConfirmExitListener() {
            @Override
            public void onConfirm() {
                trackCustomEvent("confirm exit");
                dialog.dismiss();
                UserSessionManager.minimizeActivity(RegistrationHighestEducationActivity.this);
            }

            @Override
            public void onCancel() {
                trackCustomEvent("cancel exit");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!submitted) {
            trackLeaveEvent();
        }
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
