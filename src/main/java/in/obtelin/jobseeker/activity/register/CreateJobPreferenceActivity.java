/*
 * Collects a job seeker's job preference and sends it to the server: functional-area channels,
 * city, job type, expected salary range and industries. The "type" extra picks one of three modes:
 * first-time setup when it is absent, adding another preference with "add", or editing and
 * deleting one with "update". Child screens for classification, industry and city send their picks
 * back through onActivityResult by request code. Two option pickers set the job type and a
 * two-level salary min/max, and choosing job type index 1 switches the salary picker to the
 * alternate salary dictionary. Each save path checks the selections, builds a JobPreference, posts
 * it as JSON and finishes with RESULT_OK, except first setup, which opens the job seeker card and
 * clears the task.
 */
package in.obtelin.jobseeker.activity.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import co.lujun.androidtagview.TagContainerLayout;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.CitysActivity;
import in.obtelin.common.activity.ClassificationActivity;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.common.activity.SearchLocationActivity;
import in.obtelin.common.bean.CityBean;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.bean.SalaryDictBean;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.common.view.RegisterItemView;
import in.obtelin.common.view.SecondaryDialogWithTwoButton;
import in.obtelin.common.view.ThrottledClickListener;
import in.obtelin.common.view.OneButtonDialog;
import in.obtelin.jobseeker.activity.personal.JobSeekerCardActivity;
import in.obtelin.jobseeker.bean.JobPreference;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ViewAnimHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.screen.DensityUtils;
import app.data.AppConfig;
import app.data.DictCache;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.network.ApiClient;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Screen that allows to create a job preference
 */
public class CreateJobPreferenceActivity extends BaseActivity {
    /**
     * Filled from the cached job types in initData. The job type picker shows this list, so the
     * picker's first index in onJobTypeSelected and the loop in populateFromExisting both index
     * into it.
     */
    private ArrayList<DictBean> jobTypes = new ArrayList<>();
    /**
     * Defaults to the first cached job type, read when the activity object is built. The cache
     * must already hold job types at that point, because an empty list would make get(0) fail
     * before any lifecycle method runs.
     */
    private DictBean selectedJobType = DictCache.getInstance().getJobTypes().get(0);
    /**
     * Stays null until a city result arrives for request code 1 or 1122. The first-setup and add
     * paths refuse to save without it, while the update path and the add-from-dialog path fall
     * back to the existing preference's city.
     */
    private CityBean.ValueBean selectedCity = null;

    /**
     * Holds the channel in single-channel mode. It is also set from the existing preference in
     * populateFromExisting, and in multi mode when the classification screen returns exactly one
     * channel.
     */
    private DictBean selectedChannel;
    /**
     * Multi-channel pick returned under "MULTI_MODE_RESULT". First setup and multi-mode add read
     * their channel ids from this list.
     */
    private ArrayList<DictBean> selectedChannels;
    /**
     * Industry picks from request code 101, or id-only beans rebuilt from the existing preference.
     * A null or empty list is sent as the single tag -1.
     */
    private ArrayList<DictBean> selectedIndustries;
    private JobPreference existingPreference;
    /**
     * Number of preferences the user already has, taken from the intent and 0 when absent. It
     * controls whether delete is offered and, together with AppConfig.preferenceMaxCount, whether
     * multi-channel mode applies.
     */
    private int preferenceSize;

    /**
     * Standard salary first level. The lists are index-aligned: salaryChildren.get(i) is
     * salaryTypes.get(i).getChild(), which onSalarySelected relies on when it turns picker indices
     * into beans.
     */
    private List<SalaryDictBean> salaryTypes;
    private List<List<SalaryDictBean>> salaryChildren;
    private List<List<List<SalaryDictBean>>> salaryGrandchildren;

    /**
     * Alternate salary lists, built the same way as the standard ones but from the full dictionary
     * with no entry removed. They are used when useAltSalary is true.
     */
    private List<SalaryDictBean> altSalaryTypes;
    private List<List<SalaryDictBean>> altSalaryChildren;
    private List<List<List<SalaryDictBean>>> altSalaryGrandchildren;
    /**
     * The minimum is a first-level bean and the maximum is one of its children. Every builder
     * takes the salary type from the minimum's isDefault and the unit from the maximum.
     */
    private SalaryDictBean selectedSalaryMin, selectedSalaryMax;

    /**
     * Chooses which list pair the picker shows and which one onSalarySelected, applySavedSalary
     * and populateFromExisting read. It is set in initSalaryPicker and changed on each job type
     * pick.
     */
    private boolean useAltSalary;

    private int pickerMode = 1;
    /**
     * isAddMode is true only for type "add" and feeds isMultiChannelMode. hasSaved is set once the
     * onboarding post succeeds, so onPause no longer logs a leave event.
     */
    private boolean isAddMode, hasSaved;
    /**
     * True when the type extra is neither "add" nor "update". It turns on multi-channel mode, the
     * exit dialog on back, and the leave tracking in onPause.
     */
    private boolean isFirstSetup;
    private ImageButton backButton;
    private Button saveButton, updateButton, addButton, deleteButton;
    private TextView summaryText, helpView;
    private RegisterItemView jobTypeItem, cityItem, salaryItem, industryItem;

    private OptionsPickerView salaryPicker;
    private OptionsPickerView jobTypePicker;

    private ConstraintLayout classificationLayout;
    private LinearLayout updateLayout;
    private String preferenceId;
    private String type, from;
    private NestedScrollView scrollView;
    List<DictBean> channelTypes;
    private TextView classificationTitle, classificationHint, classificationContent, classificationSubcontent;
    private TagContainerLayout classificationTags;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_candidate_create_preference;
    }

    /**
     * Last launch target and its uptime timestamp, kept by shouldLaunch to drop repeat launches.
     */
    private String lastActivityName;
    private long lastActivityTime;

    /**
     * Every launch that reaches this override is filtered by shouldLaunch. Activity.startActivity
     * forwards here with request code -1, so plain startActivity calls are filtered too. A dropped
     * launch does nothing and produces no onActivityResult callback.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (shouldLaunch(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * Keys each launch by component class name, or by action when there is no component. A launch
     * is dropped when the key equals the previous one and the previous launch was less than 1000
     * ms ago. The first call always passes, because lastActivityName starts null and equals(null)
     * is false.
     */
    protected boolean shouldLaunch(Intent intent) {
        String wantedActivityName;
        if (intent.getComponent() != null) {
            wantedActivityName = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            wantedActivityName = intent.getAction();
        } else {
            // With neither a component nor an action there is no key, so the launch goes ahead and
            // the stored name and time stay as they were.
            return true;
        }

        boolean isDuplicateRequested = wantedActivityName.equals(lastActivityName);
        // Uses SystemClock.uptimeMillis, which only moves forward, so changes to the wall clock
        // cannot open or close the window.
        boolean isWithinAllowedTime = lastActivityTime >= SystemClock.uptimeMillis() - 1000;

        boolean shouldLaunch = !(isDuplicateRequested && isWithinAllowedTime);

        // The name and time are recorded even for a dropped launch, so rapid taps keep pushing the
        // window forward. For example, taps at 0, 800 and 1500 ms launch only at 0, because at
        // 1500 the stored time 800 is still at least 1500 - 1000.
        lastActivityName = wantedActivityName;
        lastActivityTime = SystemClock.uptimeMillis();

        return shouldLaunch;
    }

    /**
     * Reads the intent extras and configures the visible controls for the chosen mode. It touches
     * views that initListeners looks up, and the salary picker it builds uses lists that
     * loadSalaryData fills, so both must be ready when this runs.
     */
    @Override
    protected void initData() {
        preferenceId = getIntent().getStringExtra("preferenceId");
        preferenceSize = getIntent().getIntExtra("preferenceSize", 0);
        existingPreference = (JobPreference) getIntent().getSerializableExtra("preferenceBean");
        // jobTypes is filled before populateFromExisting runs, because that method finds the
        // stored job type by scanning this list.
        jobTypes.addAll(DictCache.getInstance().getJobTypes());
        type = getIntent().getStringExtra("type");
        from = getIntent().getStringExtra("from");
        // The salary picker is built before either branch can call populateFromExisting, which
        // sets a selection on it. The choice between standard and alternate salary also depends on
        // existingPreference, read just above.
        initSalaryPicker();
        if ("add".equals(type)) {
            isAddMode = true;
            classificationContent.setVisibility(View.VISIBLE);
            classificationTags.setVisibility(View.GONE);
            summaryText.setText("What type of job are you looking for?");
            helpView.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            updateLayout.setVisibility(View.GONE);
            // In add mode, coming from the add-more dialog, the form is prefilled from the passed
            // preference. The add button then saves it without the usual checks.
            if (!TextUtils.isEmpty(from) && TextUtils.equals(from, "from_add_more_job_preference_dialog")) {
                populateFromExisting();
            }
        } else if ("update".equals(type)) {
            isAddMode = false;
            classificationContent.setVisibility(View.VISIBLE);
            classificationTags.setVisibility(View.GONE);
            summaryText.setText("Get your job recommendations");
            helpView.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            updateLayout.setVisibility(View.VISIBLE);
            // Delete is offered only when more than one preference exists. With 2 preferences the
            // button shows, and with 1 it is hidden, so the last preference cannot be removed
            // here.
            if (preferenceSize > 1) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            populateFromExisting();
        } else {
            // First setup: industries are hidden, the channel tag layout is shown instead of the
            // text summary, and the entry is logged to the app's event recorder, Firebase and
            // AppsFlyer.
            isFirstSetup = true;
            industryItem.setVisibility(View.GONE);
            classificationContent.setVisibility(View.GONE);
            classificationSubcontent.setVisibility(View.GONE);
            classificationTags.setVisibility(View.VISIBLE);
            EventRecorder.logSimpleUserEvent("jobPreference");
            EventRecorder.logFirebaseEvent("jobPreference");
            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "jobPreference", null);
            helpView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);
        }
        classificationTitle.setText(getString(R.string.functional_area));
    }

    /**
     * Looks up the views, sets their titles and default contents, and wires each click handler.
     * The job type picker is built at the end, once jobTypeItem exists.
     */
    @Override
    protected void initListeners() {
        scrollView = findViewById(R.id.nsv_job_preference);
        backButton = findViewById(R.id.ib_back);
        trackViewClick(backButton, "back", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        helpView = findViewById(R.id.tv_help);
        summaryText = findViewById(R.id.summary);
        jobTypeItem = findViewById(R.id.job_type);
        // The job type row starts with the default selectedJobType name, which
        // populateFromExisting or a picker choice replaces later.
        jobTypeItem.setTitleAndHint("Job Type", "Full Time");
        jobTypeItem.setContent(selectedJobType.getDictItemName());
        classificationLayout = findViewById(R.id.cl_job_classification);
        classificationTitle = findViewById(R.id.tv_job_classification_title);
        classificationHint = findViewById(R.id.tv_job_classification_hint);
        classificationTags = findViewById(R.id.tcl_job_classification);
        classificationContent = findViewById(R.id.tv_job_classification_content);
        classificationSubcontent = findViewById(R.id.tv_job_classification_subcontent);
        classificationHint.setText(R.string.classification_hint);
        industryItem = findViewById(R.id.industry);
        industryItem.setTitleAndHint("Expected Industry", "Any Industry");
        industryItem.setContent("Any Industry");
        cityItem = findViewById(R.id.city);
        salaryItem = findViewById(R.id.salary);
        cityItem.setTitleAndHint(getString(R.string.preferred_city), getString(R.string.eg_preferred_city));
        salaryItem.setTitleAndHint(getString(R.string.expected_salary), getString(R.string.eg_preferred_salary));

        addButton = findViewById(R.id.add_btn);
        saveButton = findViewById(R.id.save_btn);
        // Save is visible only in first setup. It checks channels, then city, then salary. The
        // first missing one is scrolled into view if hidden, pulsed, shown in a toast and logged
        // as jobPreferenceNextFailed, and the click stops there.
        trackViewClick(saveButton, saveButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads only the channel list, because first setup is always
                // multi-channel mode.
                if (selectedChannels == null || selectedChannels.size() == 0) {
                    if (!DensityUtils.isViewVisible(scrollView, classificationLayout)) {
                        scrollView.smoothScrollTo(0, classificationLayout.getTop());
                    }

                    ViewAnimHelper.pulseAndRotateDefault(classificationLayout);
                    ToastUtils.showCenterToast(getString(R.string.functional_area_is_required));
                    // The double-brace form builds an anonymous HashMap subclass whose initializer
                    // puts the single "reason" entry.
                    EventRecorder.logUserEvent("jobPreferenceNextFailed", new HashMap<String, String>() {{
                        put("reason", getString(R.string.functional_area_is_required));
                    }});
                    trackCustomError(getString(R.string.functional_area_is_required));
                    return;
                }
                if (selectedCity == null) {
                    if (!DensityUtils.isViewVisible(scrollView, cityItem)) {
                        scrollView.smoothScrollTo(0, cityItem.getTop());
                    }

                    ViewAnimHelper.pulseAndRotateDefault(cityItem);
                    ToastUtils.showCenterToast("Preferred City is required");
                    EventRecorder.logUserEvent("jobPreferenceNextFailed", new HashMap<String, String>() {{
                        put("reason", "Preferred City is required");
                    }});
                    trackCustomError("Preferred City is required");
                    return;
                }
                if (selectedSalaryMin == null || selectedSalaryMax == null) {
                    if (!DensityUtils.isViewVisible(scrollView, salaryItem)) {
                        scrollView.smoothScrollTo(0, salaryItem.getTop());
                    }

                    ViewAnimHelper.pulseAndRotateDefault(salaryItem);
                    ToastUtils.showCenterToast("Expected Salary is required");
                    EventRecorder.logUserEvent("jobPreferenceNextFailed", new HashMap<String, String>() {{
                        put("reason", "Expected Salary is required");
                    }});
                    trackCustomError("Expected Salary is required");
                    // A missing salary also opens the salary picker, so the user can fix it right
                    // away.
                    if (salaryPicker != null && !salaryPicker.isShowing()) {
                        salaryPicker.show();
                    }
                    return;
                }
                EventRecorder.logSimpleUserEvent("jobPreferenceNext");
                EventRecorder.logFirebaseEvent("jobPreferenceNext");
                AppsFlyerLib.getInstance().logEvent(AppController.appContext, "jobPreferenceNext", null);
                // The local-verification event is logged once the request has been started,
                // whatever the server later answers.
                submitOnboardingPreference();
                trackEvent("FORM_LOCAL_VERIFICATION_SUCCESS", null);
            }
        });

        updateLayout = findViewById(R.id.update_ll);
        deleteButton = findViewById(R.id.deleteBtn);
        // Deletion runs only from the dialog's OK callback, after the dialog has been dismissed.
        trackViewClick(deleteButton, deleteButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneButtonDialog dialog = new OneButtonDialog(CreateJobPreferenceActivity.this);
                dialog.setTexts(getString(R.string.delete), getString(R.string.cancel),
                        getString(R.string.delete_job_preference_notice)
                ).setListener(new OneButtonDialog.OneButtonListener() {
                    @Override
                    public void onOk() {
                        dialog.dismiss();
                        deleteJobPreference();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // The add button is visible only in add mode. Coming from the add-more dialog it saves at
        // once, because saveAdditionalPreference fills a missing city or salary from
        // existingPreference. Otherwise it checks the channel, city and salary in turn and shows a
        // toast for the first one missing. The channel condition reads as (multi and list empty)
        // or (single and selectedChannel null), since && binds tighter than ||.
        trackViewClick(addButton, addButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(from) && TextUtils.equals(from, "from_add_more_job_preference_dialog")) {
                    saveAdditionalPreference();
                } else if (isMultiChannelMode() && (selectedChannels == null || selectedChannels.size() == 0) ||
                        !isMultiChannelMode() && selectedChannel == null) {
                    if (!DensityUtils.isViewVisible(scrollView, classificationLayout)) {
                        scrollView.smoothScrollTo(0, classificationLayout.getTop());
                    }

                    ViewAnimHelper.pulseAndRotateDefault(classificationLayout);
                    ToastUtils.showCenterToast(getString(R.string.functional_area_is_required));
                } else if (selectedCity == null) {
                    if (!DensityUtils.isViewVisible(scrollView, cityItem)) {
                        scrollView.smoothScrollTo(0, cityItem.getTop());
                    }

                    ViewAnimHelper.pulseAndRotateDefault(cityItem);
                    ToastUtils.showCenterToast("Preferred City is required");
                } else if (selectedSalaryMin == null || selectedSalaryMax == null) {
                    if (!DensityUtils.isViewVisible(scrollView, salaryItem)) {
                        scrollView.smoothScrollTo(0, salaryItem.getTop());
                    }

                    ViewAnimHelper.pulseAndRotateDefault(salaryItem);
                    ToastUtils.showCenterToast("Expected Salary is required");
                    if (salaryPicker != null && !salaryPicker.isShowing()) {
                        salaryPicker.show();
                    }
                } else {
                    // All three checks passed, so saveNewPreference may read the salary beans
                    // without null checks.
                    saveNewPreference();
                }
            }
        });
        updateButton = findViewById(R.id.updateBtn);
        trackViewClick(updateButton, updateButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update checks only the salary. The city falls back to the existing preference,
                // and the channel comes from populateFromExisting or a newer classification pick.
                if ((selectedSalaryMin == null || selectedSalaryMax == null)) {
                    if (!DensityUtils.isViewVisible(scrollView, salaryItem)) {
                        scrollView.smoothScrollTo(0, salaryItem.getTop());
                    }

                    ViewAnimHelper.pulseAndRotateDefault(salaryItem);
                    ToastUtils.showCenterToast("Expected Salary is required");
                    EventRecorder.logUserEvent("jobPreferenceNextFailed", new HashMap<String, String>() {{
                        put("reason", "Expected Salary is required");
                    }});
                    trackCustomError("Expected Salary is required");
                    if (salaryPicker != null && !salaryPicker.isShowing()) {
                        salaryPicker.show();
                    }
                } else {
                    updateExistingPreference();
                }
            }
        });

        // A throttled listener guards the classification row. The request code 1121 is matched in
        // onActivityResult, and the current selections and multi-mode flag are passed along so the
        // classification screen can start from them.
        ThrottledClickListener classificationListener = new ThrottledClickListener();
        classificationListener.setCallback(new ThrottledClickListener.ThrottledClickCallback() {
            @Override
            public void onThrottledClick(View v) {
                ClassificationActivity.start(CreateJobPreferenceActivity.this, isFirstSetup, 1121, isMultiChannelMode(), selectedChannel, selectedChannels, -1, null, "from_preference");
            }
        });
        classificationLayout.setOnClickListener(classificationListener);
        trackViewClick(industryItem, "add industry", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 101 brings back the "industry" list handled in onActivityResult.
                IndustryActivity.start(CreateJobPreferenceActivity.this, selectedIndustries, false, 101);
            }
        });
        trackViewClick(cityItem, "add city", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1. The launch goes through the overridden startActivityForResult,
                // so a second tap within a second is dropped.
                Intent intent = new Intent(CreateJobPreferenceActivity.this, CitysActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        trackViewClick(jobTypeItem, "add job type", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guarded because the picker is created at the end of this method.
                if (jobTypePicker != null) {
                    jobTypePicker.show();
                }
            }
        });

        trackViewClick(salaryItem, "add salary", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (salaryPicker != null && !salaryPicker.isShowing()) {
                    salaryPicker.show();
                }
            }
        });
        trackViewClick(helpView, helpView.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventRecorder.logSimpleUserEvent("JobPreferenceHelp");
                trackCustomEvent("JobPreferenceHelp");
                NeedHelpActivity.start(CreateJobPreferenceActivity.this, "JobPreference");
            }
        });
        // Built once; the null check inside initJobTypePicker makes later calls do nothing.
        initJobTypePicker();
    }

    /**
     * Logs role selection, loads the salary dictionaries and handles an optional deep-link recall.
     */
    @Override
    protected void initViews() {
        trackRoleSelection();
        loadSalaryData();
        handleDeepLink();
    }

    /**
     * Acts only when the "region" extra equals the default role written as a string. A recall
     * scene or a candidate_recall event type with a non-empty jobId opens the recall web view with
     * that job and the pushId extra.
     */
    private void handleDeepLink() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || bundle.getString("region") == null || !bundle.getString("region").equals(String.valueOf(UserSessionManager.getDefaultRole()))) {
            return;
        }

        if ("recall".equals(bundle.getString("scene")) || "candidate_recall".equals(bundle.getString("eventType"))) {
            String jobId = bundle.getString("jobId");
            String reid = bundle.getString("pushId");
            if (!TextUtils.isEmpty(jobId)) {
                ShareUtils.openCandidateRecallWebView(CreateJobPreferenceActivity.this, jobId, reid);
            }
        }
    }

    /**
     * Fills both salary list sets from the "in" salary dictionary. The alternate set keeps every
     * entry. The standard set comes from a second load with one entry removed, and each children
     * list is built from its own types list so the indices match.
     */
    private void loadSalaryData() {
        altSalaryTypes = DictCache.getInstance().loadSalaryRollTypes("in",false);
        altSalaryChildren = new ArrayList<>();
        for (SalaryDictBean typeBean : altSalaryTypes) {
            altSalaryChildren.add(typeBean.getChild());
        }

        List<SalaryDictBean> salaryDictBeans = DictCache.getInstance().loadSalaryRollTypes("in",false);
        salaryChildren = new ArrayList<>();

        for (int i = 0; i < salaryDictBeans.size(); i++) {
            // Removes the first entry whose isDefault equals AppConfig.sourceTypeCode and stops
            // there, so the loop never works on shifted indices. This missing entry is why
            // applySavedSalary returns false for that flag in standard mode.
            if (salaryDictBeans.get(i).getIsDefault() == AppConfig.sourceTypeCode) {
                salaryDictBeans.remove(i);
                break;
            }
        }

        // The children are collected after the removal, so salaryChildren stays aligned with
        // salaryTypes.
        salaryTypes = salaryDictBeans;

        for (SalaryDictBean typeBean : salaryDictBeans) {
            salaryChildren.add(typeBean.getChild());
        }
    }

    /**
     * Builds the salary picker once. The alternate salary list is used when the existing
     * preference has job type id 2. The picker's callback sends each pick to onSalarySelected, and
     * its custom layout supplies the title, done and cancel controls.
     */
    private void initSalaryPicker() {
        if (salaryPicker == null) {
            if (existingPreference != null && existingPreference.getJobTypeId() == 2) {
                useAltSalary = true;
                pickerMode = 2;
            } else {
                useAltSalary = false;
            }

            salaryPicker = new OptionsPickerBuilder(this, (v1, v2, v3, v4) -> onSalarySelected(v1, v2, v3, v4))
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            TextView ivCancel = v.findViewById(R.id.tv_cancel);
                            TextView title = (TextView) v.findViewById(R.id.tv_title);
                            title.setText(R.string.expected_annual_salary);
                            TextView tvDone = (TextView) v.findViewById(R.id.tv_done);
                            tvDone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    trackCustomEvent("select salary success");
                                    // Done submits the current wheel positions, which reach
                                    // onSalarySelected through the builder's callback, then closes
                                    // the picker. Cancel only closes it, leaving the selection as
                                    // it was.
                                    salaryPicker.submitSelection();
                                    salaryPicker.dismiss();
                                }
                            });
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    trackCustomEvent("select salary faile");
                                    salaryPicker.dismiss();
                                }
                            });
                        }
                    }).setDialog(false).setRestoreItem(true)
                    .setContentTextSize(21).setItemVisibleCount(7)
                    .setOutSideCancelable(true)
                    .setCyclic(false, false, false).build();
            // Default wheel positions: type index 5 and child 1 for the alternate list, 4 and 1
            // for the standard one. onJobTypeSelected falls back to the same pairs when a salary
            // cannot be carried over.
            if (useAltSalary) {
                salaryPicker.setTwoLevelPicker(altSalaryTypes, altSalaryChildren);
                salaryPicker.setTwoLevelSelection(5, 1);
            } else {
                salaryPicker.setTwoLevelPicker(salaryTypes, salaryChildren);
                salaryPicker.setTwoLevelSelection(4, 1);
            }
        }
    }

    /**
     * Logs which role-selection page was seen, at most once. State 2 is logged as "new_page" and
     * state 1 as "old_page", and either sets have_select_role. Any other state leaves the flag
     * unset, so the check runs again next time.
     */
    private void trackRoleSelection() {
        boolean haveSelectedRole = (boolean)PreferenceStore.getValue("select_role", "have_select_role", false);
        if (!haveSelectedRole) {
            int roleSelectState = (int)PreferenceStore.getValue("select_role", "select_role_state", 0);
            if (roleSelectState == 2) {
                EventRecorder.logUserEvent("candidateChooesIdentityInformation", new HashMap<String, String>() {{
                    put("identity_page", "new_page");
                }});
                PreferenceStore.putValue("select_role", "have_select_role", true);
            } else if (roleSelectState == 1) {
                EventRecorder.logUserEvent("candidateChooesIdentityInformation", new HashMap<String, String>() {{
                    put("identity_page", "old_page");
                }});
                PreferenceStore.putValue("select_role", "have_select_role", true);
            }
        }
    }

    /**
     * Several channels may be picked during first setup, or when adding while
     * AppConfig.preferenceMaxCount - preferenceSize > 1. For example, with preferenceMaxCount 3, one
     * existing preference gives 2 (multi) and two give 1 (single). Otherwise exactly one channel
     * bean is used.
     */
    private boolean isMultiChannelMode() {
        return isFirstSetup || (isAddMode && AppConfig.preferenceMaxCount - preferenceSize > 1);
    }

    /**
     * Posts a new preference in add mode after the add button's checks. It needs both salary beans
     * to be non-null, and selectedJobType must have a numeric id.
     */
    private void saveNewPreference() {
        // Prevent User from tapping the button again
        addButton.setEnabled(false);
        JobPreference jobPreference = new JobPreference();
        if (isMultiChannelMode()) {
            List<Integer> channelIds = new ArrayList<>();
            if (selectedChannels != null) {
                for (DictBean bean : selectedChannels) {
                    // Channel codes are parsed as integers, so a non-numeric code would throw
                    // NumberFormatException before any request is sent.
                    channelIds.add(Integer.parseInt(bean.getDictItemCode()));
                }
            }
            jobPreference.setChannelIds(channelIds);
        } else {
            if (selectedChannel != null) {
                jobPreference.setChannelIds(new ArrayList<Integer>(){{
                    add(Integer.parseInt(selectedChannel.getDictItemCode()));
                }});
            }
        }

        if (selectedCity != null) {
            jobPreference.setCityId(selectedCity.getDeptId());
            jobPreference.setCity(selectedCity.getAreaName());
        }

        jobPreference.setJobTypeId(Integer.parseInt(selectedJobType.getId()));
        jobPreference.setSalaryType(selectedSalaryMin.getIsDefault());
        jobPreference.setSalaryMin("" + selectedSalaryMin.getSalaryValue());
        jobPreference.setSalaryMax("" + selectedSalaryMax.getSalaryValue());
        jobPreference.setSalaryUnit(selectedSalaryMax.getSalaryUnit());
        List<Integer> industryIds = new ArrayList<>();
        if (selectedIndustries != null && selectedIndustries.size() > 0) {
            for (DictBean params : selectedIndustries) {
                industryIds.add(Integer.parseInt(params.getId()));
            }
        } else {
            // With no industry chosen, the single tag -1 is sent, matching the "Any Industry"
            // label. The same rule applies in every builder in this class.
            industryIds.add(-1);
        }

        jobPreference.setIndustryTags(industryIds);
        LogUtils.logInfoArgs("JobPreference", "saveJobPreference : " + JsonUtils.toJson(jobPreference));

        ApiClient.getInstance().getApiService().postCandidatePreference(JsonUtils.toJson(jobPreference))
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        Log.i("JobPreference", "error: ex.getCode() ::: " + ex.getCode() + "  getStacktrace ::: " + Log.getStackTraceString(ex));
                        // The button is enabled again only on error. On success the activity
                        // finishes, so the button stays disabled.
                        addButton.setEnabled(true);
                        // Error code 40005 gets a duplicate-preference toast; any other error is
                        // only written to the log.
                        if (ex.getCode() == 40005) {
                            ToastUtils.showToastMessage("You have added the same job preference");
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        Log.d("JobPreference", "onNext" + jsonObject);
                        trackPreferenceSaved();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Saves from the add-more dialog path without checks. Any city or salary the user did not pick
     * is copied from existingPreference, so that preference must be present whenever either one is
     * missing.
     */
    private void saveAdditionalPreference() {
        addButton.setEnabled(false);
        JobPreference jobPreference = new JobPreference();
        if (isMultiChannelMode()) {
            List<Integer> channelIds = new ArrayList<>();
            if (selectedChannels != null) {
                for (DictBean bean : selectedChannels) {
                    channelIds.add(Integer.parseInt(bean.getDictItemCode()));
                }
            }
            jobPreference.setChannelIds(channelIds);
        } else {
            if (selectedChannel != null) {
                jobPreference.setChannelIds(new ArrayList<Integer>(){{
                    add(Integer.parseInt(selectedChannel.getDictItemCode()));
                }});
            }
        }

        if (selectedCity != null) {
            jobPreference.setCityId(selectedCity.getDeptId());
            jobPreference.setCity(selectedCity.getAreaName());
        } else {
            // No new city was picked, so the city is taken from the preference the dialog passed
            // in.
            jobPreference.setCity(existingPreference.getCity());
            jobPreference.setCityId(existingPreference.getCityId());
        }

        jobPreference.setJobTypeId(Integer.parseInt(selectedJobType.getId()));
        if (selectedSalaryMin != null && selectedSalaryMax != null) {
            jobPreference.setSalaryType(selectedSalaryMin.getIsDefault());
            jobPreference.setSalaryMin("" + selectedSalaryMin.getSalaryValue());
            jobPreference.setSalaryMax("" + selectedSalaryMax.getSalaryValue());
            jobPreference.setSalaryUnit(selectedSalaryMax.getSalaryUnit());
        } else {
            // No new salary range was picked, so type, min, max and unit are all copied from the
            // existing preference.
            jobPreference.setSalaryType(existingPreference.getSalaryType());
            jobPreference.setSalaryMin(existingPreference.getSalaryMin());
            jobPreference.setSalaryMax(existingPreference.getSalaryMax());
            jobPreference.setSalaryUnit(existingPreference.getSalaryUnit());
        }
        List<Integer> industryIds = new ArrayList<>();
        if (selectedIndustries != null && selectedIndustries.size() > 0) {
            for (DictBean params : selectedIndustries) {
                industryIds.add(Integer.parseInt(params.getId()));
            }
        } else {
            industryIds.add(-1);
        }

        jobPreference.setIndustryTags(industryIds);

        ApiClient.getInstance().getApiService().postCandidatePreference(JsonUtils.toJson(jobPreference))
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        Log.i("JobPreference", "error: ex.getCode() ::: " + ex.getCode() + "  getStacktrace ::: " + Log.getStackTraceString(ex));
                        addButton.setEnabled(true);
                        if (ex.getCode() == 40005) {
                            ToastUtils.showToastMessage("You have added the same job preference");
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        Log.d("JobPreference", "onNext" + jsonObject);
                        trackPreferenceSaved();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Logs the saved channels after an add or update succeeds. First setup is skipped because
     * logChannelChoice already logged its channels.
     */
    private void trackPreferenceSaved() {
        if (!isFirstSetup) {
            // In single mode the one selectedChannel is wrapped in a list, so the same loop serves
            // both modes.
            ArrayList<DictBean> selectedChannelsToAdd = isMultiChannelMode() ? selectedChannels : new ArrayList<DictBean>() {{
                add(selectedChannel);
            }};
            if (selectedChannelsToAdd != null && selectedChannelsToAdd.size() >= 1) {
                final ArrayList<String> addChannelIds = new ArrayList<>();
                final ArrayList<String> addChannelStrs = new ArrayList<>();

                for (DictBean bean : selectedChannelsToAdd) {
                    addChannelIds.add(bean.getDictItemCode());
                    addChannelStrs.add(bean.getJoinItemName());
                }

                EventRecorder.logUserEvent("jobPreferenceSaveAfterVerified", new HashMap<String, String>() {{
                    put("candidate_id", AppController.jobseekerRoleId);
                    // ArrayList.toString gives bracketed text, so channel codes "12" and "34" are
                    // logged as "[12, 34]", with channel_num "2".
                    put("channel_id_list", addChannelIds.toString());
                    put("channel_str_list", addChannelStrs.toString());
                    put("channel_num", String.valueOf(addChannelIds.size()));
                }});
            }
        }
    }

    /**
     * Builds the job type picker
     */
    private void initJobTypePicker() {
        // Builds the single-level job type picker once. Done submits the pick to onJobTypeSelected
        // through the builder's callback, and cancel just closes it.
        if (jobTypePicker == null) {
            jobTypePicker = new OptionsPickerBuilder(this, (v1, v2, v3, v4) -> onJobTypeSelected(v1, v2, v3, v4))
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                            TextView title = (TextView) v.findViewById(R.id.tv_title);
                            title.setText(R.string.job_type);
                            TextView tvDone = (TextView) v.findViewById(R.id.tv_done);
                            tvDone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    trackCustomEvent("select job type success");
                                    jobTypePicker.submitSelection();
                                    jobTypePicker.dismiss();
                                }
                            });
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    trackCustomEvent("select job type faile");
                                    jobTypePicker.dismiss();
                                }
                            });
                        }
                    })
                    .setDialog(false).setRestoreItem(true)
                    .setContentTextSize(21).setItemVisibleCount(7)
                    .setOutSideCancelable(true)
                    .build();
            // The wheel items are the jobTypes list, so a picked index is a position in that list.
            jobTypePicker.setSingleLevelPicker(jobTypes);
        }
    }

    /**
     * Stores the picked job type, then switches the salary picker to the list pair for that type.
     * Index 1 uses the alternate salary dictionary and any other index uses the standard one.
     */
    private void onJobTypeSelected(int options1, int option2, int options3, View v) {
        selectedJobType = jobTypes.get(options1);
        jobTypeItem.setContent(selectedJobType.getDictItemName());
        if (options1 == 1) {
            useAltSalary = true;
            // The selection is zeroed before the new lists are installed. It is overwritten below,
            // either by applySavedSalary or by the default positions.
            salaryPicker.setThreeLevelSelection(0,0, 0);
            salaryPicker.setThreeLevelPicker(altSalaryTypes, altSalaryChildren, altSalaryGrandchildren);
        } else {
            useAltSalary = false;
            salaryPicker.setThreeLevelSelection(0,0, 0);
            salaryPicker.setThreeLevelPicker(salaryTypes, salaryChildren, salaryGrandchildren);
        }

        // If the current range cannot be found in the newly active lists, it is cleared, the
        // salary row is emptied, and the picker returns to the default positions used in
        // initSalaryPicker.
        boolean shouldReset = !applySavedSalary();
        if (shouldReset) {
            selectedSalaryMin = null;
            selectedSalaryMax = null;
            salaryItem.setContent("");
            if (useAltSalary) {
                salaryPicker.setTwoLevelSelection(5, 1);
            } else {
                salaryPicker.setTwoLevelSelection(4, 1);
            }
        }
    }

    /**
     * Tries to carry the chosen salary range into the active list pair, sets the picker position,
     * and returns true on success. It returns false when no range is chosen or either end cannot
     * be found.
     */
    private boolean applySavedSalary() {
        if (selectedSalaryMin != null && selectedSalaryMax != null) {
            if (useAltSalary) {
                // The two special flags map to fixed slots in the alternate list: sourceTypeCode
                // to index 0 and defaultSalaryFlag to index 1, each with its first child as the
                // maximum.
                if (selectedSalaryMin.getIsDefault() == AppConfig.sourceTypeCode) {
                    selectedSalaryMin = altSalaryTypes.get(0);
                    selectedSalaryMax = selectedSalaryMin.getChild().get(0);
                    salaryPicker.setTwoLevelSelection(0, 0);
                    return true;
                } else if (selectedSalaryMin.getIsDefault() == AppConfig.defaultSalaryFlag) {
                    selectedSalaryMin = altSalaryTypes.get(1);
                    selectedSalaryMax = selectedSalaryMin.getChild().get(0);
                    salaryPicker.setTwoLevelSelection(1, 0);
                    return true;
                }

                // -2 marks an end that has not been found yet. The method succeeds only when both
                // ends have been found.
                int minSelect = -2;
                int maxSelect = -2;
                // Values are matched by salaryValue, and the loop does not break, so the last
                // matching type wins.
                for (int i = 0;i < altSalaryTypes.size(); ++i) {
                    if (altSalaryTypes.get(i).getSalaryValue() == selectedSalaryMin.getSalaryValue()) {
                        minSelect = i;
                        selectedSalaryMin = altSalaryTypes.get(i);
                    }
                }

                // A maximum value of -1 is not searched for. It is mapped to the first child of
                // the last type, and maxSelect is marked as found.
                if (selectedSalaryMax.getSalaryValue() == -1) {
                    maxSelect = 0;
                    selectedSalaryMax = altSalaryChildren.get(altSalaryChildren.size() - 1).get(0);
                } else if (selectedSalaryMin != null && selectedSalaryMin.getChild() != null) {
                    List<SalaryDictBean> subSalaryType = selectedSalaryMin.getChild();
                    for (int i = 0;i < subSalaryType.size(); ++i) {
                        if (subSalaryType.get(i).getSalaryValue() == selectedSalaryMax.getSalaryValue()) {
                            selectedSalaryMax = subSalaryType.get(i);
                            maxSelect = i;
                        }
                    }
                }

                // Picker positions are recomputed from the beans actually chosen, using indexOf on
                // the type list and on the minimum's children.
                if (minSelect != -2 && maxSelect != -2) {
                    salaryPicker.setTwoLevelSelection(altSalaryTypes.indexOf(selectedSalaryMin), selectedSalaryMin.getChild().indexOf(selectedSalaryMax));
                    return true;
                }
            } else {
                // In the standard list, defaultSalaryFlag maps to the first type and its first
                // child.
                if (selectedSalaryMin.getIsDefault() == AppConfig.defaultSalaryFlag) {
                    selectedSalaryMin = salaryTypes.get(0);
                    selectedSalaryMax = selectedSalaryMin.getChild().get(0);
                    salaryPicker.setTwoLevelSelection(0, 0);
                    return true;
                } else if (selectedSalaryMin.getIsDefault() == AppConfig.sourceTypeCode) {
                    return false;
                }

                int minSelect = -2;
                int maxSelect = -2;
                for (int i = 0;i < salaryTypes.size(); ++i) {
                    if (salaryTypes.get(i).getSalaryValue() == selectedSalaryMin.getSalaryValue()) {
                        minSelect = i;
                        selectedSalaryMin = salaryTypes.get(i);
                    }
                }

                if (selectedSalaryMax.getSalaryValue() == -1) {
                    maxSelect = 0;
                    selectedSalaryMax = salaryChildren.get(salaryChildren.size() - 1).get(0);
                } else if (selectedSalaryMin != null && selectedSalaryMin.getChild() != null) {
                    List<SalaryDictBean> subSalaryType = selectedSalaryMin.getChild();
                    for (int i = 0;i < subSalaryType.size(); ++i) {
                        if (subSalaryType.get(i).getSalaryValue() == selectedSalaryMax.getSalaryValue()) {
                            selectedSalaryMax = subSalaryType.get(i);
                            maxSelect = i;
                        }
                    }
                }

                if (minSelect != -2 && maxSelect != -2) {
                    salaryPicker.setTwoLevelSelection(salaryTypes.indexOf(selectedSalaryMin), selectedSalaryMin.getChild().indexOf(selectedSalaryMax));
                    return true;
                }
            }
        }

        // Reached when no range was chosen, or when a normal range lacked a match for either end.
        return false;
    }

    /**
     * Called when a salary range is picked
     */
    private void onSalarySelected(int options1, int option2, int options3, View v) {
        // options1 is the type index and option2 the child index within that type; the third index
        // and the view are not used. Because the lists are aligned, the beans come straight from
        // the active pair.
        if (useAltSalary) {
            selectedSalaryMin = altSalaryTypes.get(options1);
            selectedSalaryMax = altSalaryChildren.get(options1).get(option2);
        } else {
            selectedSalaryMin = salaryTypes.get(options1);
            selectedSalaryMax = salaryChildren.get(options1).get(option2);
        }

        // options1 is passed on so the summary can show the type's own name for the special
        // entries.
        updateSalarySummary(options1);
    }

    /**
     * Shows the industry count, for example "3 Added" for three picks, and "Any Industry" when the
     * list is null or empty.
     */
    private void refreshIndustrySummary() {
        if (selectedIndustries != null && selectedIndustries.size() > 0) {
            industryItem.setContent(selectedIndustries.size() + " Added");
        } else {
            industryItem.setContent("Any Industry");
        }
    }

    /**
     * Writes the salary row text. If min and max share a name (ignoring case), the row shows the
     * type name for the two special flags and the max name otherwise. If the names differ they are
     * joined, so "2 Lakh" and "5 Lakh" give "2 Lakh - 5 Lakh".
     */
    private void updateSalarySummary(int options1) {
        if (selectedSalaryMin == null || selectedSalaryMax == null) {
            return;
        }

        if (selectedSalaryMin.getDictItemName().equalsIgnoreCase(selectedSalaryMax.getDictItemName())) {
            if (selectedSalaryMin.getIsDefault() == AppConfig.defaultSalaryFlag || selectedSalaryMin.getIsDefault() == AppConfig.sourceTypeCode) {
                if (useAltSalary) {
                    salaryItem.setContent(altSalaryTypes.get(options1).getDictItemName());
                } else {
                    salaryItem.setContent(salaryTypes.get(options1).getDictItemName());
                }
            } else {
                salaryItem.setContent(selectedSalaryMax.getDictItemName());
            }
        } else {
            salaryItem.setContent(selectedSalaryMin.getDictItemName() + " - " + selectedSalaryMax.getDictItemName());
        }
    }

    /**
     * Logs what was filled in when first setup is left without saving. City and salary come from
     * the row texts, not from the selection beans.
     */
    private void trackPageLeave() {
        Map<String, String> args = new HashMap<>();
        args.put("type", selectedJobType.getId());
        // In first setup selectedChannel is set only when exactly one channel was picked, so
        // otherwise the category is empty.
        if (selectedChannel == null) {
            args.put("category", "");
        } else {
            args.put("category", selectedChannel.getDictItemCode());
        }

        args.put("city", cityItem.getContent() + "");
        args.put("salary", salaryItem.getContent() + "");
        EventRecorder.logUserEvent("jobPreferenceLeave", args);
    }

    /**
     * Posts the first preference during onboarding with every picked channel. Each channel's
     * top-level area is also logged through logChannelChoice. A loading indicator covers the
     * request.
     */
    private void submitOnboardingPreference() {
        JobPreference jobPreference = new JobPreference();
        List<Integer> channelIds = new ArrayList<>();
        if (selectedChannels != null) {
            for (DictBean bean : selectedChannels) {
                channelIds.add(Integer.parseInt(bean.getDictItemCode()));
                logChannelChoice(bean);
            }
        }

        jobPreference.setChannelIds(channelIds);
        if (selectedCity != null) {
            jobPreference.setCityId(selectedCity.getDeptId());
            jobPreference.setCity(selectedCity.getAreaName());
        }

        jobPreference.setJobTypeId(Integer.parseInt(selectedJobType.getId()));
        jobPreference.setSalaryType(selectedSalaryMin.getIsDefault());
        jobPreference.setSalaryMin("" + selectedSalaryMin.getSalaryValue());
        jobPreference.setSalaryMax("" + selectedSalaryMax.getSalaryValue());
        jobPreference.setSalaryUnit(selectedSalaryMax.getSalaryUnit());
        List<Integer> industryIds = new ArrayList<>();
        if (selectedIndustries != null && selectedIndustries.size() > 0) {
            for (DictBean params : selectedIndustries) {
                industryIds.add(Integer.parseInt(params.getId()));
            }
        } else {
            industryIds.add(-1);
        }
        jobPreference.setIndustryTags(industryIds);

        LogUtils.logInfoArgs("JobPreference", "saveJobPreference : " + JsonUtils.toJson(jobPreference));

        // The loading indicator is dismissed in both the error and success callbacks.
        showLoading2();
        ApiClient.getInstance().getApiService().postCandidatePreference(JsonUtils.toJson(jobPreference))
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        Log.i("JobPreference", "error: ex.getCode() ::: " + ex.getCode() + "  getStacktrace ::: " + Log.getStackTraceString(ex));
                        dismissLoading();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        trackEvent("UPLOAD_FORM_DATA_SUCCESS", null);
                        dismissLoading();
                        // hasSaved is set before the new screen starts and the task is cleared, so
                        // the onPause that follows skips the leave event.
                        hasSaved = true;
                        Intent intent = new Intent(CreateJobPreferenceActivity.this, JobSeekerCardActivity.class);
                        startActivity(intent);
                        // finishAffinity finishes this activity and those below it with the same
                        // affinity, so back from the card screen does not return to onboarding.
                        ActivityCompat.finishAffinity(CreateJobPreferenceActivity.this);
                    }
                });
    }

    /**
     * Finds the top-level channel group that contains the bean's code at the third level,
     * comparing codes without regard to case. For each match it logs "caPreferenceChoose" plus
     * that group's name with spaces replaced by underscores, so "Sales Jobs" gives
     * caPreferenceChooseSales_Jobs.
     */
    public void logChannelChoice(DictBean bean) {
        if (channelTypes == null) {
            // The channel tree for the default role is loaded on first use and kept for later
            // calls.
            channelTypes = DictCache.getInstance().getChannelTypes(null, UserSessionManager.getDefaultRole());
        }
        for (int i = 0; i < channelTypes.size(); ++i) {
            for (int j = 0; j < channelTypes.get(i).getChild().size(); ++j) {
                for (int k = 0; k < channelTypes.get(i).getChild().get(j).getChild().size(); ++k) {
                    if (bean.getDictItemCode().equalsIgnoreCase(channelTypes.get(i).getChild().get(j).getChild().get(k).getDictItemCode())) {
                        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "caPreferenceChoose" + channelTypes.get(i).getDictItemName().replaceAll(" ", "_"), null);
                        EventRecorder.logUserEvent("caPreferenceChoose" + channelTypes.get(i).getDictItemName().replaceAll(" ", "_"), null);
                        // The break leaves only the innermost loop, so the search goes on through
                        // the remaining groups, and a code found under several groups is logged
                        // once for each.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sends each child screen's result to the matching selection by request code: 1121
     * classification, 101 industries, 1 city list, 1122 location search. Each branch returns, so
     * only one branch runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1121) {
            // The classification screen replies with result code 100, not RESULT_OK. Any other
            // code, or missing data, leaves the selection unchanged.
            if (resultCode == 100) {
                if (data == null) return;
                if (isMultiChannelMode()) {
                    this.selectedChannels = data.getParcelableArrayListExtra("MULTI_MODE_RESULT");
                    // Several channels are shown as their names joined with ", ", so "Sales" and
                    // "Driver" give "Sales, Driver", and the sub-line is hidden. A null or empty
                    // list changes nothing on screen.
                    if (this.selectedChannels != null && this.selectedChannels.size() > 1) {
                        classificationSubcontent.setVisibility(View.GONE);
                        StringBuffer channelStr = new StringBuffer();
                        if (this.selectedChannels != null) {
                            for (int i = 0;i < this.selectedChannels.size(); ++i) {
                                channelStr.append(this.selectedChannels.get(i).getDictItemName());
                                if (i != this.selectedChannels.size() - 1) {
                                    channelStr.append(", ");
                                }
                            }
                            classificationContent.setVisibility(View.VISIBLE);
                            classificationContent.setText(channelStr);
                            classificationHint.setVisibility(View.GONE);
                        }
                    } else if (this.selectedChannels != null && this.selectedChannels.size() == 1) {
                        // With exactly one channel, selectedChannel is set as well, and the
                        // single-channel name and sub-line display is used.
                        this.selectedChannel = this.selectedChannels.get(0);

                        if (!TextUtils.isEmpty(this.selectedChannel.getDictItemName())) {
                            classificationContent.setText(this.selectedChannel.getDictItemName());
                            classificationContent.setVisibility(View.VISIBLE);
                            classificationHint.setVisibility(View.GONE);
                        } else {
                            classificationContent.setVisibility(View.GONE);
                            classificationHint.setVisibility(View.VISIBLE);
                        }

                        if (!TextUtils.isEmpty(this.selectedChannel.getJoinItemName())) {
                            classificationSubcontent.setText(this.selectedChannel.getJoinItemName());
                            classificationSubcontent.setVisibility(View.VISIBLE);
                        } else {
                            classificationSubcontent.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Single mode reads one channel under "classification". Its name and join name
                    // fill the summary and sub-line, and the hint shows when the name is empty.
                    this.selectedChannel = data.getParcelableExtra("classification");

                    if (!TextUtils.isEmpty(this.selectedChannel.getDictItemName())) {
                        classificationContent.setText(this.selectedChannel.getDictItemName());
                        classificationContent.setVisibility(View.VISIBLE);
                        classificationHint.setVisibility(View.GONE);
                    } else {
                        classificationContent.setVisibility(View.GONE);
                        classificationHint.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(this.selectedChannel.getJoinItemName())) {
                        classificationSubcontent.setText(this.selectedChannel.getJoinItemName());
                        classificationSubcontent.setVisibility(View.VISIBLE);
                    } else {
                        classificationSubcontent.setVisibility(View.GONE);
                    }
                }
                return;
            } else {
                return;
            }
        }

        // Any industry result with data replaces the selection and refreshes the count label.
        if (requestCode == 101) {
            if (data == null) return;
            selectedIndustries = data.getParcelableArrayListExtra("industry");
            refreshIndustrySummary();
            return;
        }

        // City list result. Outside update mode the salary picker opens next, leading the user
        // from city to salary.
        if (requestCode == 1) {
            if (data == null) return;
            Bundle bd = data.getExtras();
            if (bd != null) {
                selectedCity = bd.getParcelable("city");
                cityItem.setContent(selectedCity.getAreaName());
            }

            if (!"update".equals(type) && salaryPicker != null && !salaryPicker.isShowing()) {
                salaryPicker.show();
            }
            return;
        }

        // A location search result fills selectedCity from the LocationBean, creating it if none
        // exists yet. The row shows the place name, and the sub-line shows the city, plus the
        // state short name when present, for example "X, Y".
        if (requestCode == 1122) {
            if (resultCode == RESULT_OK) {
                if (selectedCity == null) {
                    selectedCity = new CityBean.ValueBean();
                }
                LocationBean updatedlocation = data.getParcelableExtra(SearchLocationActivity.Companion.getPlaceDataResultKey());
                selectedCity.setName(updatedlocation.getName());
                selectedCity.setAreaName(updatedlocation.getCity());
                selectedCity.setCity(updatedlocation.getCity());
                selectedCity.setDeptId(updatedlocation.getCityId());

                cityItem.setContent(selectedCity.getName());
                if (TextUtils.isEmpty(updatedlocation.getStateShortName())) {
                    cityItem.setSubcontent(selectedCity.getAreaName());
                } else {
                    cityItem.setSubcontent(selectedCity.getAreaName() + ", " + updatedlocation.getStateShortName());
                }

                if (!"update".equals(type) && salaryPicker != null && !salaryPicker.isShowing()) {
                    salaryPicker.show();
                }
            }
        }
    }

    /**
     * Copies the existing preference into the form for update and add-from-dialog: job type,
     * single channel, city and salary text, industries as id-only beans, and the salary beans with
     * picker positions. It needs jobTypePicker and salaryPicker built and the salary lists loaded.
     */
    private void populateFromExisting() {
        if (existingPreference == null) return;

        for (int i = 0; i < jobTypes.size(); ++i) {
            // Job type codes are parsed as integers and compared with the stored id. Each match
            // sets the row and the picker position.
            if (existingPreference.getJobTypeId() ==  Integer.parseInt(jobTypes.get(i).getDictItemCode())) {
                selectedJobType = jobTypes.get(i);
                jobTypeItem.setContent(selectedJobType.getDictItemName());
                jobTypePicker.setSingleSelection(i);
            }
        }

        // The channel bean is rebuilt from the stored id, name and classification text with no
        // children, so update mode has a channel to send without a new pick.
        selectedChannel = new DictBean(existingPreference.getChannelId() + "", existingPreference.getChannel(), existingPreference.getBuildJobClassification(), new ArrayList<DictBean>());

        if (!TextUtils.isEmpty(selectedChannel.getDictItemName())) {
            classificationContent.setText(selectedChannel.getDictItemName());
            classificationContent.setVisibility(View.VISIBLE);
            classificationHint.setVisibility(View.GONE);
        } else {
            classificationContent.setVisibility(View.GONE);
            classificationHint.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(existingPreference.getBuildJobClassification())) {
            classificationSubcontent.setText(existingPreference.getBuildJobClassification());
            classificationSubcontent.setVisibility(View.VISIBLE);
        } else {
            classificationSubcontent.setVisibility(View.GONE);
        }

        salaryItem.setContent(existingPreference.getSalary());
        cityItem.setContent(existingPreference.getCity());
        // Industries are rebuilt with ids only, which is enough for the id-based request payload
        // and for the count label.
        selectedIndustries = new ArrayList<>();
        if (existingPreference.getIndustryTags() != null && existingPreference.getIndustryTags().size() > 0) {
            for (int industryTag : existingPreference.getIndustryTags()) {
                DictBean dictBean = new DictBean();
                dictBean.setId(industryTag + "");
                selectedIndustries.add(dictBean);
            }
        }

        // The salary beans are matched as in applySavedSalary, but from the stored values. The
        // special flags take fixed slots; otherwise the min is found by value (last match wins), a
        // max of -1 takes the last type's first child, and any other max is looked up among the
        // min's children.
        if (useAltSalary) {
            if (existingPreference.getSalaryType() == AppConfig.sourceTypeCode) {
                selectedSalaryMin = altSalaryTypes.get(0);
                selectedSalaryMax = selectedSalaryMin.getChild().get(0);
                salaryPicker.setTwoLevelSelection(0, 0);
            } else if (existingPreference.getSalaryType() == AppConfig.defaultSalaryFlag) {
                selectedSalaryMin = altSalaryTypes.get(1);
                selectedSalaryMax = selectedSalaryMin.getChild().get(0);
                salaryPicker.setTwoLevelSelection(1, 0);
            } else {
                for (SalaryDictBean type : altSalaryTypes) {
                    // Stored min and max are strings passed to Integer.parseInt, so a null or
                    // non-numeric value throws NumberFormatException.
                    if (type.getSalaryValue() == Integer.parseInt(existingPreference.getSalaryMin())) {
                        selectedSalaryMin = type;
                    }
                }

                if (Integer.parseInt(existingPreference.getSalaryMax()) == -1) {
                    selectedSalaryMax = altSalaryChildren.get(altSalaryChildren.size() - 1).get(0);
                } else if (selectedSalaryMin != null && selectedSalaryMin.getChild() != null) {
                    for (SalaryDictBean subType : selectedSalaryMin.getChild()) {
                        if (subType.getSalaryValue() == Integer.parseInt(existingPreference.getSalaryMax())) {
                            selectedSalaryMax = subType;
                        }
                    }
                }

                if (selectedSalaryMin != null && selectedSalaryMax != null) {
                    salaryPicker.setTwoLevelSelection(altSalaryTypes.indexOf(selectedSalaryMin), selectedSalaryMin.getChild().indexOf(selectedSalaryMax));
                }
                // The row keeps the server's salary text rather than text rebuilt from the matched
                // beans.
                salaryItem.setContent(existingPreference.getSalary());
            }
        } else {
            if (existingPreference.getSalaryType() == AppConfig.defaultSalaryFlag) {
                selectedSalaryMin = salaryTypes.get(0);
                selectedSalaryMax = selectedSalaryMin.getChild().get(0);
                salaryPicker.setTwoLevelSelection(0, 0);
            } else {
                for (SalaryDictBean type : salaryTypes) {
                    if (type.getSalaryValue() == Integer.parseInt(existingPreference.getSalaryMin())) {
                        selectedSalaryMin = type;
                    }
                }

                if (Integer.parseInt(existingPreference.getSalaryMax()) == -1) {
                    selectedSalaryMax = salaryChildren.get(salaryChildren.size() - 1).get(0);
                } else if (selectedSalaryMin != null && selectedSalaryMin.getChild() != null) {
                    for (SalaryDictBean subType : selectedSalaryMin.getChild()) {
                        if (subType.getSalaryValue() == Integer.parseInt(existingPreference.getSalaryMax())) {
                            selectedSalaryMax = subType;
                        }
                    }
                }

                if (selectedSalaryMin != null && selectedSalaryMax != null) {
                    salaryPicker.setTwoLevelSelection(salaryTypes.indexOf(selectedSalaryMin), selectedSalaryMin.getChild().indexOf(selectedSalaryMax));
                }
                salaryItem.setContent(existingPreference.getSalary());
            }
        }

        refreshIndustrySummary();
    }

    /**
     * Sends the edited preference to the update endpoint for preferenceId. Unlike the add paths it
     * sends one channel id through setChannelId, and it needs selectedChannel set, which
     * populateFromExisting does in update mode.
     */
    private void updateExistingPreference() {

        JobPreference jobPreference = new JobPreference();
        jobPreference.setSalaryType(selectedSalaryMin.getIsDefault());
        jobPreference.setSalaryMin("" + selectedSalaryMin.getSalaryValue());
        jobPreference.setSalaryMax("" + selectedSalaryMax.getSalaryValue());
        jobPreference.setSalaryUnit(selectedSalaryMax.getSalaryUnit());

        jobPreference.setChannelId(Integer.parseInt(selectedChannel.getDictItemCode()));
        if (selectedCity != null) {
            jobPreference.setCityId(selectedCity.getDeptId());
            jobPreference.setCity(selectedCity.getAreaName());
        } else {
            jobPreference.setCity(existingPreference.getCity());
            jobPreference.setCityId(existingPreference.getCityId());
        }

        jobPreference.setJobTypeId(Integer.parseInt(selectedJobType.getId()));
        List<Integer> industryIds = new ArrayList<>();
        if (selectedIndustries != null && selectedIndustries.size() > 0) {
            for (DictBean params : selectedIndustries) {
                industryIds.add(Integer.parseInt(params.getId()));
            }
        } else {
            industryIds.add(-1);
        }

        jobPreference.setIndustryTags(industryIds);

        LogUtils.logInfoArgs("JobPreference", "saveJobPreference : " + JsonUtils.toJson(jobPreference));

        ApiClient.getInstance().getApiService().updateCandidatePreference(JsonUtils.toJson(jobPreference), preferenceId)
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        Log.i("JobPreference", "error: ex.getCode() ::: " + ex.getCode() + "  getStacktrace ::: " + Log.getStackTraceString(ex));
                        if (ex.getCode() == 40005) {
                            ToastUtils.showToastMessage("You have added the same job preference");
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        Log.d("JobPreference", "onNext" + jsonObject);
                        trackPreferenceSaved();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Deletes preferenceId after the user confirms. On success it finishes with RESULT_OK; on
     * error it shows the exception's display message in a toast.
     */
    public void deleteJobPreference() {
        ApiClient.getInstance().getApiService().deletePreference(this.preferenceId)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<JobPreference>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        ToastUtils.showToastMessage("Error: " + ex.getDisplayMessage());
                        Log.i("JobPreference", "error: " + ex);
                    }

                    @Override
                    public void onNext(JobPreference jobPreference) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Add and update modes go back normally. First setup instead asks whether to exit, and
     * confirming calls UserSessionManager.minimizeActivity rather than finishing.
     */
    @Override
    public void onBackPressed() {
        if ("add".equals(type) || "update".equals(type)) {
            super.onBackPressed();
        } else {
            trackCustomEvent("clicked back and show dialog");
            SecondaryDialogWithTwoButton dialog = new SecondaryDialogWithTwoButton(
                    this,
                    getString(R.string.job_preference_exit_title),
                    getString(R.string.job_preference_exit_content),
                    getString(R.string.exit_anyway),
                    getString(R.string.str_continue)
            );
            dialog.setListener(new SecondaryDialogWithTwoButton.ConfirmExitListener() {
                @Override
                public void onConfirm() {
                    trackCustomEvent("confirm exit");
                    dialog.dismiss();
                    UserSessionManager.minimizeActivity(CreateJobPreferenceActivity.this);
                }

                @Override
                public void onCancel() {
                    trackCustomEvent("cancel exit");
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Logs the leave event whenever first setup is paused before a successful save, including when
     * the user only leaves for a child screen such as the city list.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFirstSetup && !hasSaved) {
            trackPageLeave();
        }
    }
}
