/*
 * Lets the user add a new work experience or edit an existing one, send it to ExperiencePresenter,
 * and return RESULT_OK to the page that started it. initViews creates the presenter and the month
 * and year lists. initListeners looks up the views, wires the clicks and builds both time pickers.
 * initData then fills the form from the intent extras; it uses rows and pickers that are only
 * assigned in initListeners, so initListeners must run first. Each form row opens another activity
 * for a result, and onActivityResult stores the answer in a field and shows it. Submit checks the
 * required fields in screen order, and contentChanged decides whether leaving asks for
 * confirmation.
 */
package in.obtelin.jobseeker.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;

import in.obtelin.data.contract.ExperienceView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.AddArticleActivity;
import in.obtelin.common.activity.AddSimpleContentActivity;
import in.obtelin.common.activity.ClassificationActivity;
import in.obtelin.common.activity.SelectCompanyNameActivity;
import in.obtelin.common.activity.SelectJobTitleActivity;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.bean.SearchClassificationBean;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.RegisterItemView;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.jobseeker.activity.register.IndustryActivity;
import in.obtelin.recruiter.bean.SearchCompany;
import in.obtelin.utils.MonthFormatUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.ViewAnimHelper;

import app.common.screen.DensityUtils;
import in.obtelin.feature.presenter.ExperiencePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Acts as the ExperienceView for its presenter, which calls back into returnExperience,
 * onEditFinished, onSaveFinished and the loading methods.
 */
public class EditExperienceActivity extends BaseMvpActivity<ExperiencePresenter> implements ExperienceView {
    private CommonToolbar toolbar;

    private RegisterItemView rivCompanyName; // company name
    private RegisterItemView rivIndustry; // industry
    private RegisterItemView rivFunctionalArea; // functional area
    private RegisterItemView rivDesignation; // designation
    private RegisterItemView rivDepartment; // department
    private RegisterItemView rivJobContent; // job content
    private RegisterItemView rivWorkAchievement; // work achievement

    private ConstraintLayout clWorkTime;  // experience time
    private TextView tvStartTime; // start time
    private TextView tvEndTime; // end time
    private TextView tvTimeTitle; // experience time title
    private FrameLayout flInternshipExperience;  // internship experience
    private FrameLayout flBlockCompany;  // block this company
    private Switch switchInternshipExperience;   // internship experience switch
    private Switch switchBlockCompany;   // block company switch
    private Button btnDelete;   // delete
    private Button btnSubmit;   // submit

    private OptionsPickerView startTimePicker;    // start time picker
    private OptionsPickerView endTimePicker;    // end time picker
    private WheelView endMonthWheel;    // month wheel of the end time picker, hidden when end time is present
    private NestedScrollView nsvWorkExperience; // work experience scroll view
    // company name result
    private final int requestCompany = 1121;
    /**
     * Starts as a fresh object, so the submit check and the company picker read it before any pick
     * is made; onActivityResult replaces the whole object with the returned parcel.
     */
    private SearchCompany selectedCompany = new SearchCompany();
    // industry result
    private final int requestIndustry = 101;
    /**
     * Null until an industry is chosen or prefilled. Only element 0 is ever shown or sent as
     * industryId, and submit refuses a null or empty list.
     */
    private ArrayList<DictBean> industryList;
    // start time
    private ArrayList<String> months;
    /**
     * Zero-based like Calendar.MONTH, so it is also an index into months (0 is January). Both
     * pickers use it to keep the month from passing the current month when the current year is
     * selected.
     */
    private int currentMonth; //  current month
    /**
     * Newest first, from the current year down to 1900, so index 0 is always the current year. If
     * the current year is Y, the list holds Y − 1899 entries and ends with "1900".
     */
    private ArrayList<String> startYears; //  start years
    /**
     * The "present" string sits at index 0, so each year's index here is one higher than in
     * startYears; the current year is at index 1.
     */
    private ArrayList<String> endYears; //  end years
    /**
     * Display text made of a three-letter month, a space and a year; MonthFormatUtils converts it
     * back to numeric form on submit. Empty until picked in add mode, which makes submit ask for
     * it.
     */
    private String startTime; //  Start time
    /**
     * Either the localized "present" string or month-year text. Submit decides isPresent by
     * comparing this text with that string.
     */
    private String endTime; //  End time (e.g. present, Mar 2021)
    // functional area result
    private final int requestClassification = 100;
    /**
     * Null until chosen, so submit uses null to detect a missing functional area; in edit mode it
     * is built from the experience's channel fields.
     */
    private DictBean functionalArea;
    // department result
    private final int requestDepartment = 1124;
    private String department;
    // job content result
    private final int requestJobContent = 1122;
    private String jobContent;
    /**
     * Copied from CHECK_CONTENT_RESULT, which defaults to 0. Submit sends the larger of this and
     * achievementCheck as checkSentence.
     */
    private int jobContentCheck = 0;
    // work achievement result
    private final int requestAchievement = 1125;
    /**
     * The request codes must differ from one another because onActivityResult switches on them.
     * Being final with constant initializers is what lets them serve as case labels.
     */
    private final int requestDesignation = 1123;
    private String workAchievement;
    private int achievementCheck = 0;
    /**
     * Shown only while the scroll view is away from its top.
     */
    private View topDivider;

    /**
     * Set by every user edit and reset as the last step of initData, so prefilling does not count
     * as a change.
     */
    private boolean contentChanged; // if edit content

    // if edit mode (edit existing experience)
    private boolean editMode;
    /**
     * Defaults to 1 when the extra is missing. The delete button appears only when this is above
     * 1, so the only remaining experience cannot be deleted from here.
     */
    private int experienceCount; // number of experiences existing
    /**
     * Read without a null check in edit mode; its id is the key for both update and delete.
     */
    private ExperienceBean experience; // current experience data in edit mode

    /**
     * Starts empty so submit sees a blank name until a job title is picked; replaced by the parcel
     * that the picker returns.
     */
    private SearchClassificationBean designation = new SearchClassificationBean();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_experience;
    }

    @Override
    protected void initViews() {
        // Attached before anything else so the presenter can call this view back once requests
        // finish.
        presenter = new ExperiencePresenter();
        presenter.attachView(this);

        // Full names are listed, but both pickers keep only the first three letters, so
        // "September" becomes "Sep". The index of each name matches Calendar.MONTH.
        months = new ArrayList<>();
        months.add("January");
        months.add("February");
        months.add("March");
        months.add("April");
        months.add("May");
        months.add("June");
        months.add("July");
        months.add("August");
        months.add("September");
        months.add("October");
        months.add("November");
        months.add("December");

        startYears = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Counts down so the newest year comes first; this is what makes index 0 mean the current
        // year in the picker checks.
        for (int year = currentYear; year >= 1900; year--) {
            startYears.add(String.valueOf(year));
        }

        endYears = new ArrayList<>();
        endYears.add(getString(R.string.present));
        // Shares the same year strings after the "present" entry, so a year string can be looked
        // up with indexOf in either list.
        endYears.addAll(startYears);

        // Read from its own Calendar instance; only its month-index meaning matters to the
        // pickers.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
    }

    @Override
    protected void initData() {
        // set title
        rivFunctionalArea.setTitleAndHint(getString(R.string.functional_area), getString(R.string.eg_functional_area));
        rivDesignation.setTitleAndHint(getString(R.string.my_designation), getString(R.string.eg_job_title));
        rivCompanyName.setTitleAndHint(getString(R.string.company_name), getString(R.string.eg_company_name));
        rivIndustry.setTitleAndHint(getString(R.string.industry), getString(R.string.eg_industry));
        rivDepartment.setTitleAndHint(getString(R.string.department_optional), getString(R.string.eg_department));
        rivJobContent.setTitleAndHint("Roles & Responsibility", "e.g. Analyse data & user feedback to plan product roadmap.");
        rivWorkAchievement.setTitleAndHint(getString(R.string.work_achievement_optional), "e.g. Improved Day 7 retention by 15% by improving algorithm.");

        Intent intent = getIntent();
        if (intent != null) {
            // Without extras, editMode stays false and the form opens as a new, empty experience.
            editMode = getIntent().getBooleanExtra("EDIT_MODE", false);
            experienceCount = getIntent().getIntExtra("EXPERIENCE_DATA_SIZE", 1);
            experience = getIntent().getParcelableExtra("EXPERIENCE_DATA");
        }
        // Prefills every row from the stored experience; each stored value also becomes the field
        // that submit reads, so an untouched row is sent back unchanged.
        if (editMode) {
            // edit mode; if more than one experience, show delete button
            if (experienceCount > 1) {
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                btnDelete.setVisibility(View.GONE);
            }
            // company name
            selectedCompany.setFullName(experience.getCompanyName());
            // The numeric company id is kept as text, and submit only sends companyId when this
            // text is non-empty.
            selectedCompany.setId(String.valueOf(experience.getCompanyId()));
            rivCompanyName.setContent(selectedCompany.getFullName());
            // industry
            if (!TextUtils.isEmpty(experience.getIndustry()) && experience.getIndustryId() != 0 && industryList == null) {
                industryList = new ArrayList<>();
                DictBean db = new DictBean();
                db.setDictItemName(experience.getIndustry());
                db.setId(String.valueOf(experience.getIndustryId()));
                industryList.add(db);
                rivIndustry.setContent(industryList.get(0).getDictItemName());
            }
            // start time
            startTime = MonthFormatUtils.toMonthYearText(experience.getStartTime());
            tvStartTime.setText(startTime);
            tvStartTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvStartTime.setTextColor(ContextCompat.getColor(this, R.color.color_primary2));

            // The stored start time is split on "-", with the year first and the month number
            // second. For "YYYY-03", the month index is 3 − 1 = 2 and the year index is the
            // position of "YYYY" in startYears; both are passed to the start picker.
            String[] startTimeParts = experience.getStartTime().split("-");
            // set start time picker
            startTimePicker.E(Integer.parseInt(startTimeParts[1]) - 1, startYears.indexOf(startTimeParts[0]));
            // end time
            if (experience.isPresent()) {
                endTime = getString(R.string.present);
                tvEndTime.setText(endTime);
                tvEndTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvEndTime.setTextColor(ContextCompat.getColor(this, R.color.color_primary2));
                // set end time picker
                endTimePicker.E(0, 0);
                endMonthWheel.setVisibility(View.INVISIBLE);
            } else {
                endTime = MonthFormatUtils.toMonthYearText(experience.getEndTime());
                tvEndTime.setText(endTime);
                tvEndTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvEndTime.setTextColor(ContextCompat.getColor(this, R.color.color_primary2));
                // set end time picker
                String[] endTimeParts = experience.getEndTime().split("-");
                // Looks the year up in endYears rather than startYears, so the index already
                // includes the offset that "present" adds.
                endTimePicker.E(Integer.parseInt(endTimeParts[1]) - 1, endYears.indexOf(endTimeParts[0]));
            }
            // functional area
            if (functionalArea == null) {
                functionalArea = new DictBean();
                functionalArea.setDictItemName(experience.getChannel());
                functionalArea.setId(String.valueOf(experience.getChannelId()));
                rivFunctionalArea.setContent(functionalArea.getDictItemName());
            }
            // designation
            designation.setDictItemName(experience.getDesignation());
            rivDesignation.setContent(designation.getDictItemName());

            // department
            department = experience.getDepartment();
            rivDepartment.setContent(department);
            // job content
            jobContent = experience.getJobContent();
            rivJobContent.setContent(jobContent);
            // work achievement
            workAchievement = experience.getAchievement();
            rivWorkAchievement.setContent(workAchievement);
            // internship experience
            switchInternshipExperience.setChecked(experience.getInternshipExperience() == 1);
            // block this company
            switchBlockCompany.setChecked(experience.isHideSelf());
        } else {
            // A new experience defaults its end to "present", with the month wheel hidden to
            // match. Start time stays empty, so the user must pick it.
            endTime = getString(R.string.present);
            tvEndTime.setText(endTime);
            tvEndTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvEndTime.setTextColor(ContextCompat.getColor(this, R.color.color_primary2));
            // set end time picker
            endTimePicker.E(0, 0);
            endMonthWheel.setVisibility(View.INVISIBLE);
        }
        // Must stay last: the setChecked calls above can fire the switch listeners, which set the
        // flag to true.
        contentChanged = false;
    }

    @Override
    protected void initListeners() {
        topDivider = findViewById(R.id.view_top_divider);
        nsvWorkExperience = findViewById(R.id.nsv_work_experience);
        nsvWorkExperience.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At scrollY 0 the content is at its top, so the divider is hidden; any other
                // offset shows it again.
                if (scrollY == 0) {
                    LogUtils.logInfoArgs("=====", "slide to hte top");
                    if (topDivider.getVisibility() == View.VISIBLE) {
                        topDivider.setVisibility(View.INVISIBLE);
                    }
                } else {
                    LogUtils.logInfoArgs("=====", "not slide to hte top");
                    if (topDivider.getVisibility() == View.INVISIBLE) {
                        topDivider.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        toolbar = findViewById(R.id.common_toolbar);
        // The toolbar back button goes through the same unsaved-changes check as the system back
        // key.
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        toolbar.setTitle(getString(R.string.work_experience));

        // The rows are looked up here, not in initViews, and initData writes into them afterwards.
        rivCompanyName = findViewById(R.id.riv_company_name);
        rivIndustry = findViewById(R.id.riv_industry);
        rivFunctionalArea = findViewById(R.id.riv_functional_area);
        rivDesignation = findViewById(R.id.riv_designation);
        rivDepartment = findViewById(R.id.riv_department);
        rivJobContent = findViewById(R.id.riv_job_content);
        // Long texts are cut to three lines with an ellipsis; the full text lives in jobContent
        // and workAchievement.
        rivJobContent.setContentMaxLines(3);
        rivJobContent.setContentEllipsize(TextUtils.TruncateAt.END);
        rivWorkAchievement = findViewById(R.id.riv_work_achievement);
        rivWorkAchievement.setContentMaxLines(3);
        rivWorkAchievement.setContentEllipsize(TextUtils.TruncateAt.END);

        clWorkTime = findViewById(R.id.cl_work_time);
        tvTimeTitle = findViewById(R.id.tv_time_title);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        flInternshipExperience = findViewById(R.id.fl_internship_experience);
        flBlockCompany = findViewById(R.id.fl_block_company);
        switchInternshipExperience = findViewById(R.id.switch_internship_experience);
        switchBlockCompany = findViewById(R.id.switch_block_company);
        btnDelete = findViewById(R.id.btn_delete);
        btnSubmit = findViewById(R.id.btn_submit);

        // select company
        trackViewClick(rivCompanyName, "select company", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection so the picker can show it; the answer comes back
                // under requestCompany.
                SelectCompanyNameActivity.start(EditExperienceActivity.this, selectedCompany, requestCompany);
            }
        });

        // add industry
        trackViewClick(rivIndustry, "add industry", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current list, which may be null; the answer is read under
                // requestIndustry without checking resultCode.
                IndustryActivity.start(EditExperienceActivity.this, industryList, true, requestIndustry);
            }
        });

        // choose start time
        trackViewClick(tvStartTime, "choose start time", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!startTimePicker.p()) {
                    startTimePicker.u();
                }
            }
        });

        // choose end time
        trackViewClick(tvEndTime, "choose end time", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!endTimePicker.p()) {
                    endTimePicker.u();
                }
            }
        });

        // select functional area
        trackViewClick(rivFunctionalArea, getString(R.string.select_functional_area), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current functional area, which may be null; the answer is read under
                // requestClassification even when the result is not RESULT_OK.
                ClassificationActivity.start(EditExperienceActivity.this, false, requestClassification,
                        false, functionalArea, null, -1,
                        null, "");
            }
        });

        // add designation
        trackViewClick(rivDesignation, "add designation", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectJobTitleActivity.start(EditExperienceActivity.this, getString(R.string.my_designation), getString(R.string.enter_last_work_designation_india),
                        designation, "",
                        requestDesignation);
            }
        });

        // add department
        trackViewClick(rivDepartment, "add department", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current text goes to the editor so it opens with it, and the edited
                // text comes back as CONTENT_RESULT.
                AddSimpleContentActivity.startForResult(EditExperienceActivity.this, getString(R.string.department), getString(R.string.eg_department),
                        rivDepartment.getContent(), true, 3, 50, false,
                        requestDepartment, "");
            }
        });

        // add job content
        trackViewClick(rivJobContent, "add job content", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the row's own title as the editor title; the returned text and its check
                // value come back under requestJobContent.
                AddArticleActivity.start(EditExperienceActivity.this, rivJobContent.getTitle(), getString(R.string.job_content_total_hint),
                        rivJobContent.getContent(), false, 30, 4500, false,
                        requestJobContent, "");
            }
        });

        // add work achievement
        trackViewClick(rivWorkAchievement, "add work achievement", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddArticleActivity.start(EditExperienceActivity.this, getString(R.string.professional_accomplishments), rivWorkAchievement.getHintContent(),
                        rivWorkAchievement.getContent(), true, 1, 900, false,
                        requestAchievement, "");
            }
        });

        // delete experience
        trackViewClick(btnDelete, "delete experience", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is only requested after the user confirms; the presenter is given the
                // stored experience id.
                final TwoButtonDialog dialog = new TwoButtonDialog(EditExperienceActivity.this);
                dialog.setTexts(EditExperienceActivity.this.getString(R.string.delete), EditExperienceActivity.this.getString(R.string.cancel), EditExperienceActivity.this.getString(R.string.delete_experience_notice));
                dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onOk() {
                        dialog.dismiss();
                        // delete experience
                        presenter.deleteExperience(experience.getId());
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // internship experience switch
        switchInternshipExperience.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                contentChanged = true;
            }
        });

        // block company switch
        switchBlockCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                contentChanged = true;
            }
        });

        // submit experience
        trackViewClick(btnSubmit, "submit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order the rows appear on screen: company, industry, times,
                // functional area, designation, then job content. The first failure scrolls to
                // that row if it cannot be seen, animates it, shows a toast and stops. Department
                // and achievement are optional and are never checked.
                if (selectedCompany == null || TextUtils.isEmpty(selectedCompany.getFullName())) {
                    if (!DensityUtils.isViewVisible(nsvWorkExperience, rivCompanyName)) {
                        nsvWorkExperience.smoothScrollTo(0, rivCompanyName.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(rivCompanyName);

                    ToastUtils.showCenterToast(getString(R.string.company_name_is_required));
                    return;
                }
                if (industryList == null || industryList.size() == 0) {
                    if (!DensityUtils.isViewVisible(nsvWorkExperience, rivIndustry)) {
                        nsvWorkExperience.smoothScrollTo(0, rivIndustry.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(rivIndustry);

                    ToastUtils.showCenterToast(getString(R.string.industry_is_required));
                    return;
                }

                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    if (!DensityUtils.isViewVisible(nsvWorkExperience, clWorkTime)) {
                        nsvWorkExperience.smoothScrollTo(0, clWorkTime.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(clWorkTime);
                    // A missing start time reopens the start picker; a missing end time only shows
                    // a toast. In practice the end time is always set, because both add and edit
                    // mode fill it in.
                    if (TextUtils.isEmpty(startTime)) {
                        ToastUtils.showCenterToast(getString(R.string.please_add_work_start_time));
                        // choose start time
                        if (!startTimePicker.p()) {
                            startTimePicker.u();
                        }
                    } else {
                        ToastUtils.showCenterToast(getString(R.string.please_add_work_end_time));
                    }
                    return;
                }
                if (functionalArea == null) {
                    if (!DensityUtils.isViewVisible(nsvWorkExperience, rivFunctionalArea)) {
                        nsvWorkExperience.smoothScrollTo(0, rivFunctionalArea.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(rivFunctionalArea);

                    ToastUtils.showCenterToast(getString(R.string.functional_area_is_required));
                    return;
                }
                if (TextUtils.isEmpty(designation.getDictItemName())) {
                    if (!DensityUtils.isViewVisible(nsvWorkExperience, rivDesignation)) {
                        nsvWorkExperience.smoothScrollTo(0, rivDesignation.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(rivDesignation);

                    ToastUtils.showCenterToast(AppController.appContext.getString(R.string.job_title_is_required));
                    return;
                }
                if (TextUtils.isEmpty(jobContent)) {
                    if (!DensityUtils.isViewVisible(nsvWorkExperience, rivJobContent)) {
                        nsvWorkExperience.smoothScrollTo(0, rivJobContent.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(rivJobContent);
                    ToastUtils.showCenterToast(getString(R.string.job_content_is_required));
                    return;
                }
                // Edit mode sends a JSON string along with the experience id; add mode sends a
                // map. Both use the same keys and values.
                if (editMode) {
                    JsonObject json = new JsonObject();
                    json.addProperty("companyName", selectedCompany.getFullName());
                    json.addProperty("industryId", industryList.get(0).getId());
                    json.addProperty("channelId", functionalArea.getId());
                    json.addProperty("designation", designation.getDictItemName());
                    json.addProperty("startTime", MonthFormatUtils.toNumericYearMonth(startTime));
                    // If endTime equals "present", isPresent is true and endTime is sent as an
                    // empty string. Otherwise the month-year text is converted back to numeric
                    // form.
                    json.addProperty("isPresent", endTime.equals(getString(R.string.present)));
                    json.addProperty("endTime", endTime.equals(getString(R.string.present)) ? "" : MonthFormatUtils.toNumericYearMonth(endTime));
                    json.addProperty("department", department);
                    json.addProperty("jobContent", jobContent);
                    json.addProperty("achievement", workAchievement);
                    // For example, a jobContentCheck of 0 and an achievementCheck of 1 send 1.
                    json.addProperty("checkSentence", Math.max(jobContentCheck, achievementCheck));
                    // companyId is left out entirely when the selected company has an empty id.
                    if (!TextUtils.isEmpty(selectedCompany.getId())) {
                        json.addProperty("companyId", selectedCompany.getId());
                    }
                    json.addProperty("internshipExperience", switchInternshipExperience.isChecked());
                    json.addProperty("hideSelf", switchBlockCompany.isChecked());

                    presenter.updateExperience(json.toString(), experience.getId());
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("companyName", selectedCompany.getFullName());
                    map.put("industryId", industryList.get(0).getId());
                    map.put("channelId", functionalArea.getId());
                    map.put("designation", designation.getDictItemName());
                    map.put("startTime", MonthFormatUtils.toNumericYearMonth(startTime));
                    map.put("isPresent", endTime.equals(getString(R.string.present)));
                    map.put("endTime", endTime.equals(getString(R.string.present)) ? "" : MonthFormatUtils.toNumericYearMonth(endTime));
                    map.put("department", department);
                    map.put("jobContent", jobContent);
                    map.put("achievement", workAchievement);
                    map.put("checkSentence", Math.max(jobContentCheck, achievementCheck));
                    if (!TextUtils.isEmpty(selectedCompany.getId())) {
                        map.put("companyId", selectedCompany.getId());
                    }
                    map.put("internshipExperience", switchInternshipExperience.isChecked());
                    map.put("hideSelf", switchBlockCompany.isChecked());

                    presenter.saveExperience(map);
                }
            }
        });

        // Built last, after the time rows exist, and before initData sets the pickers' positions.
        initPickers();
    }

    private void confirmExit() {
        // Unchanged forms close at once. Leaving either way sets no result, so the caller sees a
        // cancel.
        if (contentChanged) {
            final TwoButtonDialog dialog = new TwoButtonDialog(EditExperienceActivity.this);
            dialog.setTexts(getString(R.string.exit_anyway), getString(R.string.cancel),
                    getString(R.string.content_has_not_been_saved_yet));
            dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onOk() {
                    dialog.dismiss();
                    EditExperienceActivity.this.finish();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Returns the saved experience to the calling page.
     *
     * @param result result data of work experience
     */
    @Override
    public void returnExperience(ExperienceBean result) {
        // return the experience to the calling page
        Intent intent = new Intent();
        // The caller reads the saved experience under the key EXPERIENCE_RESULT.
        intent.putExtra("EXPERIENCE_RESULT", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onEditFinished() {
        // No data is attached, so the caller only learns that the update succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveFinished() {
        setResult(RESULT_OK);
        finish();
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
    public void onBackPressed() {
        // Does not call super, so back only closes the screen through confirmExit.
        confirmExit();
    }

    private void initPickers() {
        (startTimePicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Builds the display text from the two wheel indexes. For example, options1 2 and
                // options2 0 give "Mar " followed by the current year.
                startTime = months.get(options1).substring(0, 3) + " " + startYears.get(options2);
                tvStartTime.setText(startTime);
                tvStartTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvStartTime.setTextColor(ContextCompat.getColor(EditExperienceActivity.this, R.color.color_primary2));
            }
        }).l(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                ((TextView) v.findViewById(R.id.tv_title)).setText(R.string.start_time);
                ((TextView) v.findViewById(R.id.tv_done)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only Done marks the form as changed; Cancel leaves contentChanged as it
                        // was.
                        contentChanged = true;
                        // track event type
                        trackCustomEvent("choose start time success");

                        startTimePicker.y();
                        startTimePicker.f();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // track event type
                        trackCustomEvent("choose start time faile");

                        startTimePicker.f();
                    }
                });
            }
        }).m(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // Year index 0 is the current year. If a later month is scrolled to, for example
                // index 7 when currentMonth is 4, the picker is given currentMonth and the same
                // year index.
                if (options2 == 0) {
                    // if current year, cannot choose month after current month
                    if (options1 > currentMonth) {
                        startTimePicker.E(currentMonth, options2);
                    }
                }
            }
        }).c(false).n(true).h(21).k(7)
                .p(5, startYears.indexOf("2017")) // default start time selection
                .a())
                .z(months, startYears, null);

        (endTimePicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Year index 0 is "present", so the month wheel's value is ignored.
                if (options2 == 0) {
                    endTime = getString(R.string.present);
                } else {
                    // For example, options1 0 and options2 1 give "Jan " followed by the current
                    // year, since endYears is offset by one.
                    endTime = months.get(options1).substring(0, 3) + " " + endYears.get(options2);
                }
                tvEndTime.setText(endTime);
                tvEndTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvEndTime.setTextColor(ContextCompat.getColor(EditExperienceActivity.this, R.color.color_primary2));
            }
        }).l(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                ((TextView) v.findViewById(R.id.tv_title)).setText(R.string.end_time);
                TextView tvDone = (TextView) v.findViewById(R.id.tv_done);
                // Captures the month wheel from the custom layout. initData and the change
                // listener below rely on it being assigned here.
                endMonthWheel = v.findViewById(R.id.options1);
                tvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentChanged = true;
                        // track event type
                        trackCustomEvent("choose end time success");

                        endTimePicker.y();
                        endTimePicker.f();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // track event type
                        trackCustomEvent("choose end time faile");

                        endTimePicker.f();
                    }
                });
            }
        }).m(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // Choosing "present" hides the month wheel; any real year shows it again.
                if (options2 == 0) {
                    endMonthWheel.setVisibility(View.INVISIBLE);
                } else {
                    endMonthWheel.setVisibility(View.VISIBLE);
                    // Because of the "present" offset, index 1, not 0, is the current year in
                    // endYears.
                    if (options2 == 1) {
                        // if current year, cannot choose month after current month
                        if (options1 > currentMonth) {
                            endTimePicker.E(currentMonth, options2);
                        }
                    }
                }
            }
        }).c(false).n(true).h(21).k(7)
                // default end time month (i.e., current month)
                .p(Calendar.getInstance().get(Calendar.MONTH), endYears.indexOf(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))))
                .a())
                .z(months, endYears, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Company, job content, designation, department and achievement are only taken on
        // RESULT_OK; a cancelled editor keeps the old value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCompany:
                    contentChanged = true;
                    // The returned parcel replaces the selection, so its name and id are whatever
                    // the picker sends back.
                    selectedCompany = data.getParcelableExtra("COMPANGY_NAME");
                    rivCompanyName.setContent(selectedCompany.getFullName());
                    break;
                case requestJobContent:
                    contentChanged = true;
                    jobContent = data.getStringExtra("CONTENT_RESULT");
                    // Defaults to 0 when the editor sends no check value.
                    jobContentCheck = data.getIntExtra("CHECK_CONTENT_RESULT", 0);
                    rivJobContent.setContent(jobContent);
                    break;
                case requestDesignation:
                    contentChanged = true;
                    designation = data.getParcelableExtra("RESULT_DATA");
                    rivDesignation.setContent(designation.getDictItemName());
                    break;
                case requestDepartment:
                    contentChanged = true;
                    department = data.getStringExtra("CONTENT_RESULT");
                    rivDepartment.setContent(department);
                    break;
                case requestAchievement:
                    contentChanged = true;
                    workAchievement = data.getStringExtra("CONTENT_RESULT");
                    achievementCheck = data.getIntExtra("CHECK_CONTENT_RESULT", 0);
                    rivWorkAchievement.setContent(workAchievement);
                    break;
                default:
                    break;
            }
        }

        // Classification and industry are handled outside the RESULT_OK check; any non-null data
        // replaces the current value.
        if (requestCode == requestClassification) {
            if (data == null) {
                return;
            }
            contentChanged = true;
            functionalArea = data.getParcelableExtra("classification");
            rivFunctionalArea.setContent(functionalArea.getDictItemName());
            rivFunctionalArea.setSubcontent(functionalArea.getJoinItemName());
        } else if (requestCode == requestIndustry) {
            if (data == null) {
                return;
            }
            contentChanged = true;
            // The whole list is replaced, and only its first entry is shown and later sent.
            industryList = data.getParcelableArrayListExtra("industry");
            if (industryList != null && industryList.get(0) != null) {
                rivIndustry.setContent(industryList.get(0).getDictItemName());
            }
        }
    }

    /**
     * Launches the screen for a result. experienceSize decides whether delete is offered, and
     * editExperience must be non-null when editMode is true.
     */
    public static void start(Activity activity, boolean editMode, int experienceSize, ExperienceBean editExperience, int requestCode) {
        Intent intent = new Intent(activity, EditExperienceActivity.class);
        intent.putExtra("EDIT_MODE", editMode);
        intent.putExtra("EXPERIENCE_DATA_SIZE", experienceSize);
        intent.putExtra("EXPERIENCE_DATA", editExperience);
        activity.startActivityForResult(intent, requestCode);
    }
}
