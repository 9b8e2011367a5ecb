/*
 * Collects the fields of a recruiter job post and submits it through JobPresenter. Intent extras
 * pick one of four modes: a first post during registration, a fresh post, an edit of an existing
 * job, or a resubmission of a refused job. initViews reads the extras and loads the salary
 * dictionaries. initListeners binds every view and click handler, and initData, which uses those
 * bound views, fills the form and builds the option pickers. Sub-screens report back through
 * onActivityResult by request code. The post button validates the fields in a fixed order, builds
 * a JSON body and calls postJob or updateJob, whose view callbacks route to payment, job-opened or
 * waiting screens.
 */
package in.obtelin.recruiter.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.ClassificationActivity;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.common.activity.SelectJobTitleActivity;
import in.obtelin.common.activity.SelectLocationActivity;
import in.obtelin.common.bean.CheckHotJobResult;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.bean.SalaryDictBean;
import in.obtelin.common.bean.SearchClassificationBean;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.JobRequirementView;
import in.obtelin.common.view.RegisterItemView;
import in.obtelin.common.view.SecondaryDialogWithTwoButton;
import in.obtelin.common.view.TitleContentTextBtnDialog;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.jobseeker.activity.personal.EditSkillActivity;
import in.obtelin.jobseeker.bean.JobViewBean;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.EditInternshipBenefitsActivity;
import in.obtelin.recruiter.activity.JobOpenedActivity;
import in.obtelin.recruiter.activity.home.ManagerJobsActivity;
import in.obtelin.recruiter.activity.pay.HotJobAndVipActivity;
import in.obtelin.recruiter.activity.pay.HotJobPaymentActivity;
import in.obtelin.recruiter.activity.verication.VerifiedWaitingActivity;
import in.obtelin.recruiter.bean.CloseMsgBean;
import in.obtelin.recruiter.bean.PostJobResult;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.ViewAnimHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.obtelin.network.ApiClient;
import app.common.screen.DensityUtils;
import in.obtelin.hiring.contract.JobView;
import app.data.AppConfig;
import app.data.DictCache;
import in.obtelin.hiring.presenter.JobPresenter;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import com.bigkoo.pickerview.listener.CustomListener;

import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Acts as the JobView for JobPresenter. The presenter's callbacks (onPostJobSuccess,
 * onRePostJobSuccess, onJobDeleted, onLocationSelected, showError and the loading hooks) decide
 * where the user goes after each request. Most form state lives in the fields below and is read
 * again at submission time.
 */
public class PostJobActivity extends BaseMvpActivity<JobPresenter> implements JobView {

    /**
     * View references are all assigned in initListeners. initData writes to them, so it only works
     * once initListeners has bound them.
     */
    private TextView jobTypeTitle;
    private TextView switchJobTypeText;
    private RegisterItemView jobTitleView;
    private RegisterItemView functionalAreaView;
    private RegisterItemView skillsView;
    private RegisterItemView descriptionView;
    private RegisterItemView benefitsView;
    private RegisterItemView locationView;
    private JobRequirementView experienceView;
    private JobRequirementView educationView;
    private JobRequirementView salaryView;
    private Switch workFromHomeSwitch;
    private Button deleteButton;
    private Button postButton;
    /**
     * The request codes are distinct literals used as case labels in onActivityResult. A switch
     * label needs a constant expression, so they must stay final with literal initializers.
     * Turning them into computed or non-final values would stop the switch from compiling.
     */
    private final int requestJobDescription = 1121;
    private final int requestLocation = 1122;
    private final int requestJobTitle = 1123;
    private final int requestClassification = 1124;
    private final int requestPayment = 1125;
    private final int requestSkills = 1126;
    private final int requestBenefits = 1127;
    /**
     * Assigned at the end of initListeners. initData sets its text.
     */
    private TextView postJobNoteText;

    /**
     * The pickers stay null until initPickers and initSalaryPicker run inside initData. Every
     * click handler and selection callback that shows them relies on initData having already run.
     */
    private OptionsPickerView jobTypePicker;
    private OptionsPickerView experiencePicker;
    private OptionsPickerView educationPicker;
    private OptionsPickerView salaryPicker;
    private ImageButton backButton;
    private TextView helpText;

    /**
     * Set from IS_FROM_REGISTER. In registration mode the form always starts empty, back leads to
     * the exit dialog, and a successful post switches the account role instead of opening the job.
     */
    private boolean fromRegister;
    /**
     * Set just before finishing after the role switch, so onPause does not log a page-leave event
     * for a screen that completed normally.
     */
    private boolean skipLeaveTracking;
    /**
     * The job being edited or resubmitted, or null for a new post. Code that runs under editMode
     * or fromRefuse reads it without a null check, so those flags must only be true when it was
     * passed in.
     */
    private JobViewBean jobInfo;
    /**
     * From NEED_PAY. It is read only in initData, where it hides the job-type switch and shows the
     * delete button for an existing job.
     */
    private boolean needPay;
    /**
     * From IS_REFUSE. A refused job is prefilled like an edit, but it is submitted with
     * rejectStatus 1 and unlocks the functional area and location.
     */
    private boolean fromRefuse;

    /**
     * Handed to SelectJobTitleActivity and replaced with the bean it returns. In edit mode it
     * carries only the existing title name.
     */
    private SearchClassificationBean searchJobTitle;

    /**
     * The functional area. Its dictItemCode is sent as channelId and must be non-null to pass
     * validation. It is filled from the job in edit mode, from a title result that carries a code,
     * or from the classification screen.
     */
    private DictBean classification;
    private List<DictBean> jobTypes;
    private List<DictBean> experiences;
    private List<DictBean> educations;
    /**
     * Each salary option list has a parallel children list, where entry i is option i's child
     * list. Picker positions (options1, options2) therefore index the option and then that
     * option's child.
     */
    private List<SalaryDictBean> salaryOptions;
    private List<List<SalaryDictBean>> salaryOptionChildren;
    private List<List<List<SalaryDictBean>>> salaryOptionGrandChildren;
    private List<SalaryDictBean> internSalaryOptions;
    private List<List<SalaryDictBean>> internSalaryOptionChildren;
    private List<List<List<SalaryDictBean>>> internSalaryOptionGrandChildren;
    /**
     * The chosen minimum (first column) and maximum (second column) of the salary range. A salary
     * only counts as picked when both are non-null.
     */
    private SalaryDictBean selectedSalary;
    private SalaryDictBean selectedSalaryChild;
    /**
     * Defaults to the first job type in new-post modes. In edit mode it is the job type whose code
     * matches jobInfo.getTypeId(), and it stays null if none matches.
     */
    private DictBean selectedJobType;
    private DictBean selectedExperience;
    private DictBean selectedEducation;
    private String jobDescription;
    private LocationBean jobLocation;
    /**
     * True only when initData prefilled an existing job, refused jobs included. resetToNewJob and
     * resetLocation set it back to false, which makes the post button create a new job instead of
     * updating.
     */
    private boolean editMode;
    private String jobId;
    private boolean isInternship;
    private String[] skillTags; // Skill tags entered by the user
    private ArrayList<String> internshipBenefits; // Internship benefits entered/selected by the user

    private boolean jobReplaced; // set when the edited job is replaced by a new post
    /**
     * Raised by any picker choice, sub-screen result, or a work-from-home toggle that differs from
     * the saved job. It is never cleared. confirmExit reads it only for plain edits and new posts.
     */
    private boolean hasChanges;
    private NestedScrollView scrollView;
    // region
    private int regionId = 1;
    /**
     * Filled from CHECK_CONTENT_RESULT when the description screen returns, and sent unchanged as
     * checkSentence. It stays 0 if the description is never edited in this session.
     */
    private int checkSentence = 0;
    private int salaryPickerMode = 0;

    /**
     * Starts the form without waiting for a result. It is only suitable when the caller does not
     * need the delete or update flags this screen returns.
     */
    public static void start(Context context, boolean fromRegister) {
        Intent starter = new Intent(context, PostJobActivity.class);
        starter.putExtra("IS_FROM_REGISTER", fromRegister);
        context.startActivity(starter);
    }

    /**
     * Same as start but returns a result, so the caller can react to the delete or update flags
     * set when the screen finishes.
     */
    public static void startForResult(Activity activity, boolean fromRegister, int requestCode) {
        Intent starter = new Intent(activity, PostJobActivity.class);
        starter.putExtra("IS_FROM_REGISTER", fromRegister);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Opens an existing job for editing. NEED_PAY only changes which buttons initData shows.
     * Without IS_FROM_REGISTER the form enters edit mode because JOB_INFO is present.
     */
    public static void startWithJob(Activity activity, JobViewBean jobInfo, boolean needPay, int requestCode) {
        Intent starter = new Intent(activity, PostJobActivity.class);
        starter.putExtra("JOB_INFO", jobInfo);
        starter.putExtra("NEED_PAY", needPay);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Opens the activity in 'refused job' mode
     *
     * @param activity The calling activity
     * @param jobInfo The rejected job data
     */
    public static void startRefused(Activity activity, JobViewBean jobInfo) {
        // No result is requested, because a successful resubmission in onRePostJobSuccess clears
        // the whole task and opens the waiting screen instead of returning.
        Intent intent = new Intent(activity, PostJobActivity.class);
        intent.putExtra("JOB_INFO", jobInfo);
        intent.putExtra("IS_REFUSE", true);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_post_job;
    }

    @Override
    protected void initViews() {
        // Extras are read before anything else, because every later branch in initViews and
        // initData keys off these four values. JOB_INFO is null for the new-post entry points.
        needPay = getIntent().getBooleanExtra("NEED_PAY", false);
        fromRegister = getIntent().getBooleanExtra("IS_FROM_REGISTER", false);
        jobInfo = getIntent().getParcelableExtra("JOB_INFO");
        fromRefuse = getIntent().getBooleanExtra("IS_REFUSE", false);

        // Registration mode ignores JOB_INFO here, so jobId stays unset and no delete message is
        // fetched.
        if (fromRegister) {
            // Double-brace initialisation builds each event map inline. Every such map is an
            // anonymous HashMap subclass that keeps a reference to this activity.
            EventRecorder.logUserEvent("postJobPage", new HashMap<String, String>() {{
                put("recruiter_id", AppController.recruiterRoleId);
            }});
            EventRecorder.logFirebaseEvent("postJobPage");
            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "postJobPage", null);
        } else {
            if (jobInfo != null) {
                jobId = jobInfo.getId();
                // Prefetches the delete-confirmation text. The request is asynchronous, so the
                // default closeMsg is still in place if delete is tapped before the reply arrives.
                loadCloseMsg();
                EventRecorder.logUserEvent("inAppEditJob", new HashMap<String, String>() {{
                    put("uid", AppController.userUid);
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                }});
            } else {
                EventRecorder.logUserEvent("inAppPostJob", new HashMap<String, String>() {{
                    put("uid", AppController.userUid);
                    put("recruiter_id", AppController.recruiterRoleId);
                }});
            }
        }
        // The presenter is created and attached here because initData calls presenter.clearState
        // and the submit handler calls postJob or updateJob.
        presenter = new JobPresenter();
        presenter.attachView(this);

        // Initialize salary data
        loadSalaryData();
    }

    @Override
    protected void initData() {
        // Starts as an empty bean. The edit branch copies only the job's title name into it, so
        // the title screen opens on that text with no code.
        searchJobTitle = new SearchClassificationBean();

        // Set initial state for UI components
        descriptionView.setTitleAndHint(getString(R.string.job_desc), getString(R.string.jd_hint));
        // The benefits row keeps these literal texts. It is only shown for internship jobs, as
        // decided in the edit branch below and in onJobTypeSelected.
        locationView.setTitleAndHint(getString(R.string.job_location), getString(R.string.please_fill_in_precise_job_location));
        benefitsView.setTitleAndHint("Internship Benefits (Optional)", "Describe internship benefits");
        skillsView.setTitleAndHint(getString(R.string.required_skills_optional), getString(R.string.required_skill_hint));
        experienceView.setTitleAndHint(getString(R.string.experience), getString(R.string.select));
        educationView.setTitleAndHint(getString(R.string.education), getString(R.string.select));
        salaryView.setTitleAndHint(getString(R.string.salary), getString(R.string.select));
        jobTitleView.setTitleAndHint(getString(R.string.job_title), getString(R.string.please_fill_in_job_title));
        // 设置职位类型
        jobTypes = DictCache.getInstance().getJobTypes();
        // Set job type options
        switchJobTypeText.setText(R.string.switch_job_type);
        functionalAreaView.setTitleAndHint(getString(R.string.functional_area), getString(R.string.please_fill_in_functional_area));
        // Set note text
        postJobNoteText.setText(R.string.post_job_note);

        // Education always comes from the "in" dictionary, unlike experience, which follows
        // regionId.
        educations = DictCache.getInstance().getDegreeTypesNoChild("in");
        JobViewBean existingJob = jobInfo;
        // Registration branch. The form starts blank, back is hidden in favour of the help link,
        // and regionId is forced to 0.
        if (fromRegister) {
            editMode = false;
            initSalaryPicker();
            regionId = 0;
            // experiences must be assigned before initPickers, because the experience picker is
            // loaded from this list when it is built.
            experiences = DictCache.getInstance().getExperienceTypes(regionId == 0 ? "in" : "us");
            presenter.clearState();

            postButton.setText(getString(R.string.post));
            deleteButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            helpText.setVisibility(View.VISIBLE);
            //Init picker options
            initPickers();
            // Set default selected job type
            selectedJobType = jobTypes.get(0);
            if (selectedJobType.getDictItemName().startsWith("I")) {
                // Set the job type title based on selected job type
                jobTypeTitle.setText("Post an " + selectedJobType.getDictItemName() + " Job");
            } else {
                // Set the job type title based on selected job type
                jobTypeTitle.setText("Post a " + selectedJobType.getDictItemName() + " Job");
            }
        } else {
            // A refused job hides the back arrow and shows help, like registration. A normal edit
            // or new post shows back and hides help.
            if (fromRefuse) {
                backButton.setVisibility(View.GONE);
                helpText.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.VISIBLE);
                helpText.setVisibility(View.GONE);
            }

            // Outside registration the region follows the user's default role, and the experience
            // dictionary is chosen from it.
            regionId = UserSessionManager.getDefaultRole();
            experiences = DictCache.getInstance().getExperienceTypes(regionId == 0 ? "in" : "us");
            // Initialize salary picker
            initSalaryPicker();
            // Init picker options
            initPickers();


            // Any passed job (edited or refused) turns on editMode. The fields are then copied
            // from jobInfo, and each picker is positioned on the matching dictionary entry when
            // one exists.
            if (existingJob != null) {
                editMode = true;
                // Set skills
                skillTags = existingJob.getSkillTags();
                if (skillTags != null && skillTags.length > 0) {
                    StringBuilder skillsText = new StringBuilder();
                    for (int i = 0, length = skillTags.length; i < length; i++) {
                        String skill = skillTags[i];
                        skillsText.append(skill);
                        if (i != skillTags.length - 1) {
                            skillsText.append(" · ");
                        }
                    }
                    skillsView.setContent(skillsText.toString());
                }
                if (skillsView.getVisibility() == View.GONE) {
                    skillsView.setVisibility(View.VISIBLE);
                }
                // Only the name is copied, because the job bean used here offers a title string
                // but no title code.
                searchJobTitle.setDictItemName(jobInfo.getTitle());
                // For any verified value other than 3, the title row loses its icon and turns
                // grey. The title click handler in edit mode then shows the post-new-job guide
                // instead of opening the title selector.
                if (jobInfo.getVerified() != 3) {
                    jobTitleView.setIcon(null);
                    jobTitleView.setContentColor(ContextCompat.getColor(this, R.color.color_secondary2));
                }

                // Outside refused mode the functional area is greyed out, and its click handler
                // refuses changes with a toast while editMode is on.
                if (!fromRefuse) {
                    functionalAreaView.setIcon(null);
                    functionalAreaView.setContentColor(ContextCompat.getColor(this, R.color.color_secondary2));
                }
                // Button setup by mode. Refused jobs show Submit and allow switching type. Paid
                // edits show Post and Delete. Other edits hide Delete only when status is 1.
                if (fromRefuse) {
                    switchJobTypeText.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    postButton.setText(getString(R.string.submit));
                } else {
                    if (needPay) {
                        switchJobTypeText.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.VISIBLE);
                        postButton.setText(getString(R.string.post));
                    } else {
                        postButton.setText(R.string.post);
                        if (jobInfo.getStatus() == 1) {
                            deleteButton.setVisibility(View.GONE);
                        } else {
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                    }
                }


                //selected Job Type
                for (DictBean jobType : jobTypes) {
                    if (Integer.parseInt(jobType.getDictItemCode()) == jobInfo.getTypeId()) {
                        selectedJobType = jobType;

                        if (fromRefuse) {
                            if (selectedJobType.getDictItemName().startsWith("I")) {
                                // Set the job type title based on selected job type
                                jobTypeTitle.setText("Post an " + selectedJobType.getDictItemName() + " Job");
                            } else {
                                // Set the job type title based on selected job type
                                jobTypeTitle.setText("Post a " + selectedJobType.getDictItemName() + " Job");
                            }
                        } else {
                            // Set the job type title based on selected job type
                            jobTypeTitle.setText("Edit " + selectedJobType.getDictItemName() + " Job");
                        }


                        break;
                    }
                }
                //benefits
                if (jobInfo.getTypeId() == 2) {
                    benefitsView.setVisibility(View.VISIBLE);

                    if (jobInfo.getInternshipBenefitName() != null && jobInfo.getInternshipBenefitName().size() > 0) {
                        internshipBenefits = jobInfo.getInternshipBenefitName();
                        // Benefits are shown joined by comma and space. For example, ["A", "B"]
                        // shows as "A, B".
                        String benefitText = TextUtils.join(", ", internshipBenefits);
                        benefitsView.setContent(benefitText);
                    }
                }

                //title
                jobTitleView.setContent(jobInfo.getTitle());
                //functionalArea
                classification = new DictBean();
                classification.setId(String.valueOf(jobInfo.getChannelId()));
                classification.setDictItemCode(String.valueOf(jobInfo.getChannelId()));
                classification.setDictItemName(jobInfo.getChannel());
                classification.setJoinItemName(jobInfo.getBuildJobClassification());
                functionalAreaView.setContent(classification.getDictItemName());
                functionalAreaView.setSubcontent(classification.getJoinItemName());
                if (functionalAreaView.getVisibility() == View.GONE) {
                    functionalAreaView.setVisibility(View.VISIBLE);
                }
                //jd
                jobDescription = jobInfo.getDetail();
                descriptionView.setContent(jobDescription);
                //location
                jobLocation = new LocationBean();
                jobLocation.setName(jobInfo.getLocation().getName());
                jobLocation.setCountry(jobInfo.getLocation().getCountry());
                jobLocation.setCity(jobInfo.getLocation().getCity());
                jobLocation.setCityId(jobInfo.getLocation().getCityId());
                jobLocation.setAddress(jobInfo.getLocation().getAddress());
                jobLocation.setLatitude(jobInfo.getLocation().getLatitude());
                jobLocation.setLongitude(jobInfo.getLocation().getLongitude());
                jobLocation.setStreetNumber(jobInfo.getLocation().getStreetNumber());

                // A null state becomes an empty string, so the location object sent later never
                // carries a null state from this path.
                if (jobInfo.getLocation().getState() != null) {
                    jobLocation.setState(jobInfo.getLocation().getState());
                } else {
                    jobLocation.setState("");
                }
                // A region id of 0 on the stored location is replaced by the user's default role,
                // the same rule onLocationSelected applies.
                if (jobInfo.getLocation().getRegionId() == 0) {
                    jobLocation.setRegionId(UserSessionManager.getDefaultRole());
                } else {
                    jobLocation.setRegionId(jobInfo.getLocation().getRegionId());
                }

                updateLocationDisplay();

                //Required Experience
                selectedExperience = new DictBean();
                selectedExperience.setDictItemName(jobInfo.getExperience());
                selectedExperience.setDictItemCode(String.valueOf(jobInfo.getExperienceId()));
                selectedExperience.setId(String.valueOf(jobInfo.getExperienceId()));
                experienceView.setContent(selectedExperience.getDictItemName());
                //选择对应的经验
                for (DictBean experience : experiences) {
                    if (Integer.parseInt(experience.getDictItemCode()) == jobInfo.getExperienceId()) {
                        experiencePicker.setSelectOptions(experiences.indexOf(experience));
                        break;
                    }
                }
                //Required Education
                selectedEducation = new DictBean();
                selectedEducation.setId(String.valueOf(jobInfo.getDegreeId()));
                selectedEducation.setDictItemCode(String.valueOf(jobInfo.getDegreeId()));
                selectedEducation.setDictItemName(jobInfo.getDegree());
                educationView.setContent(selectedEducation.getDictItemName());
                //选择对应的学历
                for (DictBean education : educations) {
                    if (Integer.parseInt(education.getDictItemCode()) == jobInfo.getDegreeId()) {
                        educationPicker.setSelectOptions(educations.indexOf(education));
                        break;
                    }
                }
                //Offered Salary
                salaryView.setContent(jobInfo.getSalary());

                //匹配相应的薪资级别
                if (isInternship) {
                    // A job whose salary type equals AppConfig.sourceTypeCode maps to the first
                    // internship option and its first child, at picker position (0, 0).
                    if (jobInfo.getSalaryType() == AppConfig.sourceTypeCode) {
                        //选择默认薪资
                        selectedSalary = internSalaryOptions.get(0);
                        selectedSalaryChild = selectedSalary.getChild().get(0);
                        salaryPicker.setSelectOptions(0, 0);
                    } else {
                        // There is no break, so the last option with an equal salaryValue wins.
                        // For example, values [5, 8, 8] with salaryMin 8 select the entry at index
                        // 2.
                        for (SalaryDictBean salary : internSalaryOptions) {
                            if (salary.getSalaryValue() == jobInfo.getSalaryMin()) {
                                selectedSalary = salary;
                            }
                        }
                        // A stored maximum of -1 maps to the first child of the last option's
                        // child list, without searching the selected option's own children.
                        if (jobInfo.getSalaryMax() == -1) {
                            selectedSalaryChild = internSalaryOptionChildren.get(internSalaryOptionChildren.size() - 1).get(0);
                        } else if (selectedSalary != null && selectedSalary.getChild() != null) {
                            for (SalaryDictBean salary : selectedSalary.getChild()) {
                                if (salary.getSalaryValue() == jobInfo.getSalaryMax()) {
                                    selectedSalaryChild = salary;
                                }
                            }
                        }
                        // The picker is only repositioned when both ends were found. Otherwise it
                        // keeps the initSalaryPicker default. Validation still passes in edit
                        // mode, and the body falls back to jobInfo's salary fields.
                        if (selectedSalary != null && selectedSalaryChild != null) {
                            salaryPicker.setSelectOptions(internSalaryOptions.indexOf(selectedSalary), selectedSalary.getChild().indexOf(selectedSalaryChild));
                        }
                    }
                } else {
                    for (SalaryDictBean salary : salaryOptions) {
                        if (salary.getSalaryValue() == jobInfo.getSalaryMin()) {
                            selectedSalary = salary;
                        }
                    }
                    if (jobInfo.getSalaryMax() == -1) {
                        selectedSalaryChild = salaryOptionChildren.get(salaryOptionChildren.size() - 1).get(0);
                    } else if (selectedSalary != null && selectedSalary.getChild() != null) {
                        for (SalaryDictBean salary : selectedSalary.getChild()) {
                            if (salary.getSalaryValue() == jobInfo.getSalaryMax()) {
                                selectedSalaryChild = salary;
                            }
                        }
                    }
                    if (selectedSalary != null && selectedSalaryChild != null) {
                        salaryPicker.setSelectOptions(salaryOptions.indexOf(selectedSalary), selectedSalary.getChild().indexOf(selectedSalaryChild));
                    }
                }

                // The change listener is already attached by initListeners. Since isChecked then
                // equals jobInfo.isWorkFromHome(), this prefill does not raise hasChanges.
                workFromHomeSwitch.setChecked(jobInfo.isWorkFromHome());

            } else {
                // New post outside registration. The form stays blank apart from the default job
                // type, and the help link stays hidden with the back arrow visible.
                editMode = false;
                presenter.clearState();

                postButton.setText(getString(R.string.post));
                deleteButton.setVisibility(View.GONE);
                // Set default selected job type
                selectedJobType = jobTypes.get(0);
                if (selectedJobType.getDictItemName().startsWith("I")) {
                    // Set the job type title based on selected job type
                    jobTypeTitle.setText("Post an " + selectedJobType.getDictItemName() + " Job");
                } else {
                    // Set the job type title based on selected job type
                    jobTypeTitle.setText("Post a " + selectedJobType.getDictItemName() + " Job");
                }
            }
        }
    }

    @Override
    protected void initListeners() {

        // Binding views here, rather than in initViews, is what lets initData use them. Every
        // field initData touches must be assigned in this method.
        scrollView = findViewById(R.id.nsv_post_job);
        backButton = findViewById(R.id.ib_back);
        // The on-screen back arrow and the system back key (onBackPressed) both go through
        // confirmExit. Any exit rule added there covers both.
        trackViewClick(backButton, "back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        helpText = findViewById(R.id.tv_help);
        // The tracking label is read from the help view's text at bind time, so later text changes
        // do not update the label.
        trackViewClick(helpText, helpText.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventRecorder.logSimpleUserEvent("PostJobHelp");
                trackCustomEvent("PostJobHelp");
                NeedHelpActivity.startWithType(PostJobActivity.this, "PostJob", 2);
            }
        });
        // Initialize UI components
        jobTypeTitle = findViewById(R.id.tv_job_type);
        switchJobTypeText = findViewById(R.id.tv_switch_job_type);
        jobTitleView = findViewById(R.id.riv_job_title);
        functionalAreaView = findViewById(R.id.riv_functional_area);
        skillsView = findViewById(R.id.riv_required_skills);
        skillsView.setContentEllipsize(TextUtils.TruncateAt.END);
        descriptionView = findViewById(R.id.riv_job_description);
        benefitsView = findViewById(R.id.riv_internship_benefits);
        benefitsView.setContentEllipsize(TextUtils.TruncateAt.END);
        // Passes the current benefit list, which can be null before any choice. The result comes
        // back under requestBenefits and replaces the list.
        trackViewClick(benefitsView, "select benefits", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch benefits selection activity
                EditInternshipBenefitsActivity.Launcher.start(
                        PostJobActivity.this,
                        internshipBenefits,
                        requestBenefits
                );
            }
        });
        locationView = findViewById(R.id.riv_required_location);
        locationView.setContentEllipsize(TextUtils.TruncateAt.END);
        experienceView = findViewById(R.id.jrv_experience);
        educationView = findViewById(R.id.jrv_education);
        salaryView = findViewById(R.id.jrv_salary);
        workFromHomeSwitch = findViewById(R.id.switch_work_from_home);
        // Only an edit that moves the switch away from the saved value raises hasChanges. Toggling
        // back to the saved value does not lower it again.
        workFromHomeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (editMode && jobInfo.isWorkFromHome() != isChecked) {
                    hasChanges = true;
                }
            }
        });
        deleteButton = findViewById(R.id.btn_delete);
        // Deletion needs a loaded job. checkBeforeDelete asks the server first and only then shows
        // the confirmation dialog.
        trackViewClick(deleteButton, deleteButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobInfo != null) {
                    checkBeforeDelete(jobInfo.getId());
                }
            }
        });
        postButton = findViewById(R.id.btn_post);
        trackViewClick(switchJobTypeText, switchJobTypeText.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!jobTypePicker.isShowing()) {
                    jobTypePicker.show();
                }
            }
        });
        // New posts and jobs whose verified value is 3 open the title selector. For other verified
        // values in edit mode, the guide dialog offers to turn the edit into a new post instead.
        trackViewClick(jobTitleView, jobTitleView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    if (jobInfo.getVerified() == 3) {
                        SelectJobTitleActivity.start(PostJobActivity.this, getString(R.string.job_title), getString(R.string.job_title_tips), searchJobTitle, "", requestJobTitle);
                    } else {
                        showPostNewJobGuide(AppController.appContext.getString(R.string.post_job_title_dialog), "job_tile");
                        EventRecorder.logUserEvent("guidePostNewJobPage", new HashMap<String, String>() {{
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", jobId);
                            put("origin", "job_tile");
                        }});
                    }
                } else {
                    SelectJobTitleActivity.start(PostJobActivity.this, getString(R.string.job_title), getString(R.string.job_title_tips), searchJobTitle, "", requestJobTitle);
                }
            }
        });
        // The functional area can be chosen for refused jobs and new posts. A plain edit only
        // shows a toast. The same request code is used in both launching branches.
        trackViewClick(functionalAreaView, functionalAreaView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromRefuse) {
                    ClassificationActivity.start(PostJobActivity.this, fromRegister, requestClassification, false, null, null, regionId, "", "");
                } else {
                    if (editMode) {
                        ToastUtils.showCenterToast(getString(R.string.can_not_be_modified));
                    } else {
                        ClassificationActivity.start(PostJobActivity.this, fromRegister, requestClassification, false, null, null, regionId, "", "");
                    }
                }

            }
        });
        // Opens the skill editor for the current functional area's code, passing the existing
        // tags. The new tags come back under requestSkills.
        trackViewClick(skillsView, skillsView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventRecorder.logSimpleUserEvent("RequiredSkill");
                EditSkillActivity.launch(
                        PostJobActivity.this,
                        classification.getDictItemCode(),
                        getString(R.string.required_skills),
                        skillTags,
                        5,
                        true,
                        true,
                        requestSkills
                );
            }
        });
        // Sends the text currently shown in the description row. The edited text returns under
        // requestJobDescription, together with the checkSentence value.
        trackViewClick(descriptionView, descriptionView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddJobDescriptionActivity.start(PostJobActivity.this, descriptionView.getContent(), requestJobDescription);
            }
        });
        trackViewClick(experienceView, experienceView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!experiencePicker.isShowing()) {
                    experiencePicker.show();
                }
            }
        });
        trackViewClick(educationView, educationView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!educationPicker.isShowing()) {
                    educationPicker.show();
                }
            }
        });
        trackViewClick(salaryView, salaryView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!salaryPicker.isShowing()) {
                    salaryPicker.show();
                }
            }
        });
        // searchKeyword is a static field, set before each launch so the location screen gets it.
        // Refused jobs and edits open the locked variant with false or true respectively. New
        // posts use the plain start.
        trackViewClick(locationView, locationView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectLocationActivity.searchKeyword = "jobLocation";
                if (fromRefuse) {
                    SelectLocationActivity.startWithLock(PostJobActivity.this, getString(R.string.job_location), getString(R.string.work_place_tips), jobLocation, false, jobId, requestLocation);
                } else {
                    if (editMode) {
                        SelectLocationActivity.startWithLock(PostJobActivity.this, getString(R.string.job_location), getString(R.string.work_place_tips), jobLocation, true, jobId, requestLocation);
                    } else {
                        SelectLocationActivity.start(PostJobActivity.this, getString(R.string.job_location), getString(R.string.work_place_tips), jobLocation, requestLocation);
                    }
                }

            }
        });
        // In edit mode with nothing changed the handler stops with a toast. Otherwise the checks
        // run in order: title, functional area, description, experience, education, salary,
        // location. The first failure highlights its field, logs postJobNextFailed with a reason,
        // and returns.
        trackViewClick(postButton, postButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (editMode && !hasJobChanged()) {
                    ToastUtils.showCenterToast(getString(R.string.you_did_not_make_any_changes));
                    return;
                }

                // Text-row fields are scrolled into view only when hidden, then pulsed. Picker
                // fields below instead open their picker.
                if (TextUtils.isEmpty(jobTitleView.getContent())) {
                    if (!DensityUtils.isViewVisible(scrollView, jobTitleView)) {
                        scrollView.smoothScrollTo(0, jobTitleView.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(jobTitleView);
                    ToastUtils.showCenterToast(getString(R.string.please_enter_job_title));
                    final String reason = getString(R.string.job_title_is_required);
                    EventRecorder.logUserEvent("postJobNextFailed", new HashMap<String, String>() {{
                        put("reason", reason);
                    }});
                    trackCustomError(reason);
                    return;
                }
                // Both a missing classification and one without a code block the post, since the
                // code is sent as channelId.
                if (classification == null || classification.getDictItemCode() == null) {
                    if (!DensityUtils.isViewVisible(scrollView, functionalAreaView)) {
                        scrollView.smoothScrollTo(0, functionalAreaView.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(functionalAreaView);
                    ToastUtils.showCenterToast(getString(R.string.please_select_functional_area_in));
                    final String reason = getString(R.string.functional_area_is_required);
                    EventRecorder.logUserEvent("postJobNextFailed", new HashMap<String, String>() {{
                        put("reason", reason);
                    }});
                    trackCustomError(reason);
                    return;
                }
                if (TextUtils.isEmpty(jobDescription)) {
                    if (!DensityUtils.isViewVisible(scrollView, descriptionView)) {
                        scrollView.smoothScrollTo(0, descriptionView.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(descriptionView);
                    ToastUtils.showCenterToast(getString(R.string.please_enter_job_description));
                    final String reason = getString(R.string.job_description_is_required);
                    EventRecorder.logUserEvent("postJobNextFailed", new HashMap<String, String>() {{
                        put("reason", reason);
                    }});
                    trackCustomError(reason);
                    return;
                }
                // Picker-backed fields open their own picker instead of scrolling. After a
                // selection, the auto-chaining in the select callbacks moves on to the next empty
                // one.
                if (selectedExperience == null) {
                    ToastUtils.showCenterToast(getString(R.string.please_select_required_experience));
                    if (!experiencePicker.isShowing()) {
                        experiencePicker.show();
                    }
                    final String reason = getString(R.string.please_select_required_experience);
                    EventRecorder.logUserEvent("postJobNextFailed", new HashMap<String, String>() {{
                        put("reason", reason);
                    }});
                    trackCustomError(reason);
                    return;
                }
                if (selectedEducation == null) {
                    ToastUtils.showCenterToast(getString(R.string.please_select_required_education));
                    if (!educationPicker.isShowing()) {
                        educationPicker.show();
                    }
                    final String reason = getString(R.string.please_select_required_education);
                    EventRecorder.logUserEvent("postJobNextFailed", new HashMap<String, String>() {{
                        put("reason", reason);
                    }});
                    trackCustomError(reason);
                    return;
                }
                // In edit mode an unpicked salary is allowed, because the body then reuses the
                // stored salary fields. New posts need both ends of the range.
                if (selectedSalary != null && selectedSalaryChild != null || editMode) {
                    //do nothing
                } else {
                    ToastUtils.showCenterToast(getString(R.string.please_select_offered_salary));
                    if (!salaryPicker.isShowing()) {
                        salaryPicker.show();
                    }
                    final String reason = getString(R.string.please_select_offered_salary);
                    EventRecorder.logUserEvent("postJobNextFailed", new HashMap<String, String>() {{
                        put("reason", reason);
                    }});
                    trackCustomError(reason);
                    return;
                }
                // A location needs a non-empty name, a non-empty city and a non-zero city id. A
                // location cleared by resetLocation fails here until a new one is picked.
                if (jobLocation == null || TextUtils.isEmpty(jobLocation.getName()) || TextUtils.isEmpty(jobLocation.getCity()) || jobLocation.getCityId() == 0) {
                    if (!DensityUtils.isViewVisible(scrollView, locationView)) {
                        scrollView.smoothScrollTo(0, locationView.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(locationView);
                    ToastUtils.showCenterToast(getString(R.string.please_select_required_location));
                    final String reason = getString(R.string.please_select_required_location);
                    EventRecorder.logUserEvent("postJobNextFailed", new HashMap<String, String>() {{
                        put("reason", reason);
                    }});
                    trackCustomError(reason);
                    return;
                }

                // The body is built only after every check passed, so classification,
                // selectedExperience, selectedEducation and jobLocation are non-null from here on.
                JsonObject json = new JsonObject();
                json.addProperty("title", jobTitleView.getContent());
                json.addProperty("channelId", classification.getDictItemCode());
                json.addProperty("typeId", selectedJobType.getDictItemCode());
                //internship
                if ("2".equals(selectedJobType.getDictItemCode())) {
                    if (internshipBenefits != null) {
                        JsonArray benefitsArray = new JsonArray();
                        for (String benefit : internshipBenefits) {
                            benefitsArray.add(benefit);
                        }
                        json.add("internshipBenefitName", benefitsArray);
                    }
                }
                json.addProperty("regionId", regionId);
                // Skill tags are left out of the body entirely when the array is null or empty.
                if (skillTags != null && skillTags.length > 0) {
                    JsonArray skillsArray = new JsonArray();
                    for (String skill : skillTags) {
                        skillsArray.add(skill);
                    }
                    json.add("skillTags", skillsArray);
                }
                json.addProperty("experienceId", selectedExperience.getDictItemCode());
                json.addProperty("degreeId", selectedEducation.getDictItemCode());
                // Precedence reads as (both picked) || !editMode. New posts always send the picked
                // values, which validation already guaranteed are non-null. They go as strings
                // here, while the edit fallback below sends the stored values with their own
                // types.
                if (selectedSalary != null && selectedSalaryChild != null || editMode == false) {
                    json.addProperty("salaryMin", "" + selectedSalary.getSalaryValue());
                    json.addProperty("salaryMax", "" + selectedSalaryChild.getSalaryValue());
                    json.addProperty("salaryUnit", selectedSalaryChild.getSalaryUnit());
                    json.addProperty("salaryType", selectedSalaryChild.getIsDefault());
                } else {
                    json.addProperty("salaryMin", jobInfo.getSalaryMin());
                    json.addProperty("salaryMax", jobInfo.getSalaryMax());
                    json.addProperty("salaryUnit", jobInfo.getSalaryUnit());
                    json.addProperty("salaryType", jobInfo.getSalaryType());

                }
                // These fields are always sent with fixed values, whatever the user entered.
                json.addProperty("salaryMonths", 12);
                json.addProperty("detail", jobDescription);
                json.addProperty("checkSentence", checkSentence);
                json.addProperty("genderPrefer", 0);
                json.addProperty("urgency", 0);
                json.addProperty("currency", 0);
                // rejectStatus is sent only for refused resubmissions. status is sent as 1 in
                // every mode.
                if (fromRefuse) {
                    json.addProperty("rejectStatus", 1);
                }
                json.addProperty("status", 1);
                json.addProperty("workFromHome", workFromHomeSwitch.isChecked());

                // Set location object
                JsonObject location = new JsonObject();
                location.addProperty("country", jobLocation.getCountry());
                location.addProperty("city", jobLocation.getCity());
                location.addProperty("cityId", jobLocation.getCityId());
                location.addProperty("name", jobLocation.getName());
                location.addProperty("address", jobLocation.getAddress());
                location.addProperty("latitude", jobLocation.getLatitude());
                location.addProperty("longitude", jobLocation.getLongitude());
                location.addProperty("streetNumber", jobLocation.getStreetNumber());
                location.addProperty("regionId", jobLocation.getRegionId());
                location.addProperty("state", jobLocation.getState());
                json.add("location", location);
                // Edits and refused jobs update the existing job by its id. After resetToNewJob or
                // resetLocation, editMode is false, so a non-refused form posts a new job instead.
                if (editMode || fromRefuse) {
                    presenter.updateJob(json, jobInfo.getId());
                } else {
                    presenter.postJob(json);
                    // These registration events fire as soon as the request is sent, before the
                    // server answers.
                    if (fromRegister) {
                        EventRecorder.logSimpleUserEvent("postJobNext");
                        EventRecorder.logFirebaseEvent("postJobNext");
                        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "postJobNext", null);
                        trackEvent("FORM_LOCAL_VERIFICATION_SUCCESS", null);
                    }
                }
            }
        });
        postJobNoteText = findViewById(R.id.tv_post_job_note);
    }

    /**
     * Appending "" turns any null content into the text "null" instead of failing, so every key is
     * always present in the leave event.
     */
    private void trackPageLeave() {
        Map<String, String> infoForDebug = new HashMap<>();
        infoForDebug.put("title", jobTitleView.getContent() + "");
        infoForDebug.put("category", functionalAreaView.getContent() + "");
        infoForDebug.put("description", descriptionView.getContent() + "");
        infoForDebug.put("experience", experienceView.getContent() + "");
        infoForDebug.put("education", educationView.getContent() + "");
        infoForDebug.put("salary", salaryView.getContent() + "");
        infoForDebug.put("location", locationView.getContent() + "");
        EventRecorder.logUserEvent("postJobPageLeave", infoForDebug);
    }

    /**
     * Switches to 'post job' mode and clears the job title and functional area.
     */
    private void resetToNewJob() {
        // After this, the post button creates a new job instead of updating, and the title and
        // functional area must be chosen again. jobReplaced later makes onPostJobSuccess return
        // the delete flag to the caller.
        editMode = false;
        if (selectedJobType != null && selectedJobType.getDictItemName().startsWith("I")) {
            jobTypeTitle.setText("Post an " + selectedJobType.getDictItemName() + " Job");
        } else {
            jobTypeTitle.setText("Post a " + selectedJobType.getDictItemName() + " Job");
        }
        postButton.setText(R.string.post);
        jobTitleView.setContent("");
        functionalAreaView.setContent("");
        functionalAreaView.setSubcontent("");
        deleteButton.setVisibility(View.GONE);
        switchJobTypeText.setVisibility(View.VISIBLE);
        searchJobTitle = new SearchClassificationBean();
        jobReplaced = true;
    }

    /**
     * Switches to 'post job' mode and clears the job location.
     */
    private void resetLocation() {
        // Like resetToNewJob, but it keeps the title and clears the location. With jobLocation
        // null, the location check blocks posting until a new place is chosen.
        editMode = false;
        if (selectedJobType != null && selectedJobType.getDictItemName().startsWith("I")) {
            jobTypeTitle.setText("Post an " + selectedJobType.getDictItemName() + " Job");
        } else {
            jobTypeTitle.setText("Post a " + selectedJobType.getDictItemName() + " Job");
        }

        postButton.setText(R.string.post);
        deleteButton.setVisibility(View.GONE);
        switchJobTypeText.setVisibility(View.VISIBLE);
        jobReplaced = true;
        jobLocation = null;
        locationView.setContent("");
        locationView.setSubcontent("");
    }

    /**
     * Handles role switch to recruiter role after successful job posting
     */
    private void switchToRecruiterRole() {
        // Sends role 1 to the server after a registration post. On success it stores the login
        // result, routes to the recruiter home, and finishes without a leave event. On error it
        // shows a toast and stays on the form.
        showLoading2();
        JsonObject body = new JsonObject();
        body.addProperty("role", 1);
        ApiClient.getInstance()
                .getService()
                .updateRecruiterRole(body)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        dismissLoading();
                        ToastUtils.showToastMessage(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(RecruiterLoginResult result) {
                        dismissLoading();
                        AppController.setRecruiterLogin(result);
                        RoleRouter.routeRecruiterDefault(PostJobActivity.this, result.getRoleInfo());
                        skipLeaveTracking = true;
                        finish();
                    }
                });
    }

    /**
     * Title and classification results are applied whenever data is non-null, whatever the result
     * code. Every other request is handled only under RESULT_OK in the switch below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestJobTitle) {
            if (data == null) return;
            hasChanges = true;
            // Any returned title marks the form changed. Outside edit mode, a title that carries a
            // code also becomes the functional area.
            searchJobTitle = data.getParcelableExtra("RESULT_DATA");
            jobTitleView.setContent(searchJobTitle.getDictItemName());
            if (!editMode && !TextUtils.isEmpty(searchJobTitle.getDictItemCode())) {
                if (classification == null) {
                    classification = new DictBean();
                }
                classification.setDictItemName(searchJobTitle.getDictItemName());
                classification.setId(searchJobTitle.getDictItemCode());
                classification.setDictItemCode(searchJobTitle.getDictItemCode());
                classification.setJoinItemName(searchJobTitle.getBuildJobClassification());
                functionalAreaView.setContent(classification.getDictItemName());
                functionalAreaView.setSubcontent(classification.getJoinItemName());
                if (skillsView.getVisibility() == View.GONE) {
                    skillsView.setVisibility(View.VISIBLE);
                }
            }
            if (functionalAreaView.getVisibility() == View.GONE) {
                functionalAreaView.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == requestClassification) {
            if (data == null) return;
            hasChanges = true;
            // The classification name also fills the title, but only when no title was entered
            // yet.
            classification = data.getParcelableExtra("classification");
            if (TextUtils.isEmpty(jobTitleView.getContent())) {
                jobTitleView.setContent(classification.getDictItemName());
            }
            functionalAreaView.setContent(classification.getDictItemName());
            functionalAreaView.setSubcontent(classification.getJoinItemName());
            if (functionalAreaView.getVisibility() == View.GONE) {
                functionalAreaView.setVisibility(View.VISIBLE);
            }
            if (skillsView.getVisibility() == View.GONE) {
                skillsView.setVisibility(View.VISIBLE);
            }
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestJobDescription:
                    hasChanges = true;
                    // The description text and its check flag arrive together. checkSentence falls
                    // back to 0 when the extra is missing.
                    jobDescription = data.getStringExtra("CONTENT_RESULT");
                    checkSentence = data.getIntExtra("CHECK_CONTENT_RESULT", 0);
                    descriptionView.setContent(jobDescription);
                    break;

                case requestLocation:
                    hasChanges = true;
                    // When the result is flagged new, resetLocation runs after the assignment and
                    // sets jobLocation back to null. The form switches to posting a new job and
                    // the location row is left empty.
                    jobLocation = data.getParcelableExtra("SELECT_LOCATION_RESULT");
                    if (data.getBooleanExtra("SELECT_LOCATION_RESULT_NEW", false)) {
                        resetLocation();
                    } else {
                        updateLocationDisplay();
                        locationView.setTips("");
                    }
                    break;
                case requestPayment:
                    // The payment screen always ends this form. A successful payment opens the job
                    // as opened, otherwise the job manager opens.
                    if (data.getBooleanExtra("PAYMENT_RESULT", false)) {
                        JobOpenedActivity.launcher.start(this, jobId, true);
                    } else {
                        startActivity(new Intent(this, ManagerJobsActivity.class));
                    }
                    finish();
                    break;
                case requestSkills:
                    hasChanges = true;
                    // An empty or missing tag array clears the skills row. A non-empty one is
                    // shown dot-joined as in initData.
                    skillTags = data.getStringArrayExtra("EDIT_TAGS_RESULT");
                    if (skillTags != null && skillTags.length > 0) {
                        StringBuilder skillsText = new StringBuilder();
                        for (int i = 0, length = skillTags.length; i < length; i++) {
                            String skill = skillTags[i];
                            skillsText.append(skill);
                            if (i != skillTags.length - 1) {
                                skillsText.append(" · ");
                            }
                        }
                        skillsView.setContent(skillsText.toString());
                    } else {
                        skillsView.setContent("");
                    }
                    break;
                case requestBenefits:
                    hasChanges = true;
                    // Benefits are read from the result key defined by the benefits screen, then
                    // shown joined by comma and space.
                    internshipBenefits = data.getStringArrayListExtra(
                            EditInternshipBenefitsActivity.Launcher.getSELECTED_BENEFITS_RESULT_KEY()
                    );
                    String benefitText = TextUtils.join(", ", internshipBenefits);
                    benefitsView.setContent(benefitText);
                    break;
            }
        }
    }

    /**
     * Leave events are logged only in registration mode, and not after the role switch finished
     * the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (fromRegister && !skipLeaveTracking) {
            trackPageLeave();
        }
    }

    @Override
    public void showError(ApiException ex) {
        // Keeps the base error handling and also records the failure message as a form upload
        // failure.
        super.showError(ex);
        trackEvent("UPLOAD_FORM_DATA_FAILE", ex.getDisplayMessage());
    }

    @Override
    protected String getChannelKey() {
        // While neither the profile nor the chat is ready, the activity's local class name is used
        // as the channel key.
        if (AppController.profileLoaded || AppController.chatReady) {
            return super.getChannelKey();
        }
        return getLocalClassName();
    }

    /**
     * Returns the delete flag so the caller can drop the job from its list.
     */
    @Override
    public void onJobDeleted() {
        Intent intent = new Intent();
        intent.putExtra("delete", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Registration posts end in the role switch. Other posts either open a payment screen for a
     * blocked job or open the job directly.
     */
    @Override
    public void onPostJobSuccess(PostJobResult jobResult) {
        LogUtils.logError("onPostJobSuccess");
        if (skillTags != null && skillTags.length > 0) {
            EventRecorder.logUserEvent("AddRequiredSkillSuccess", new HashMap<String, String>() {{
                put("count", String.valueOf(skillTags.length));
            }});
        }
        EventRecorder.logUserEvent("recruiterExclusiveJobnewPostClick", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobResult.getId());
            put("block_type", "" + jobResult.getBlockPageType());
            if (fromRegister) {
                put("post_type", "1");
            } else {
                put("post_type", "0");
            }
        }});
        if (fromRegister) {
            EventRecorder.logUserEvent("postJobNextUploadDataSuccess", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                }
            });
            EventRecorder.logFirebaseEvent("postJobNextUploadDataSuccess");
            AppsFlyerLib.getInstance().logEvent(AppController.appContext, "postJobNextUploadDataSuccess", null);
            trackEvent("UPLOAD_FORM_DATA_SUCCESS", null);
            switchToRecruiterRole();
        } else {
            // jobId is updated so the requestPayment result can open this newly created job.
            jobId = jobResult.getId();
            if (jobResult.isBlock()) {
                LogUtils.logError("onPostJobSuccess need pay");
                // Block page types 1 and 2 open the hot-job-and-VIP screen, differing only in the
                // last flag. Types 3 and 4 open the payment screen. Any other type opens nothing
                // and leaves the form on screen.
                if (jobResult.getBlockPageType() == 1) {
                    HotJobAndVipActivity.start(this, 1, 0, jobResult.getId(), jobResult.getHotjobConfigId(), requestPayment, false);
                } else if (jobResult.getBlockPageType() == 2) {
                    HotJobAndVipActivity.start(this, 1, 0, jobResult.getId(), jobResult.getHotjobConfigId(), requestPayment, true);
                } else if (jobResult.getBlockPageType() == 3) {
                    HotJobPaymentActivity.launch(this, jobResult.getId(), jobResult.getHotjobConfigId(), "0", requestPayment, "1", true);
                } else if (jobResult.getBlockPageType() == 4) {
                    HotJobPaymentActivity.launch(this, jobResult.getId(), jobResult.getHotjobConfigId(), "0", requestPayment, "1", false);
                }
            } else {
                LogUtils.logError("onPostJobSuccess do not need pay,go to job openned page");
                JobOpenedActivity.launcher.start(this, jobResult.getId(), false);
                // A post that replaced an edited job reports the delete flag, so the caller
                // removes the old entry.
                if (jobReplaced) {
                    Intent intent = new Intent();
                    intent.putExtra("delete", true);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        }
    }

    /**
     * A location is accepted if any one of name, city, address or street number is non-empty. A
     * region id of 0 becomes the default role before display.
     */
    @Override
    public void onLocationSelected(LocationBean locationBean) {
        if (locationBean != null && (!TextUtils.isEmpty(locationBean.getName())
                || !TextUtils.isEmpty(locationBean.getCity())
                || !TextUtils.isEmpty(locationBean.getAddress())
                || !TextUtils.isEmpty(locationBean.getStreetNumber()))) {
            jobLocation = locationBean;
            if (jobLocation.getRegionId() == 0) {
                jobLocation.setRegionId(UserSessionManager.getDefaultRole());
            }
            updateLocationDisplay();
        }
    }

    /**
     * Shares the event and payment routing of onPostJobSuccess, but passes 1 instead of 0 as the
     * payment screens' second argument. Non-blocked edits return the update flag.
     */
    @Override
    public void onRePostJobSuccess(PostJobResult jobResult) {
        if (skillTags != null && skillTags.length > 0) {
            EventRecorder.logUserEvent("AddRequiredSkillSuccess", new HashMap<String, String>() {{
                put("count", String.valueOf(skillTags.length));
            }});
        }
        EventRecorder.logUserEvent("recruiterExclusiveJobrePostClick", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobResult.getId());
            put("block_type", "" + jobResult.getBlockPageType());
            if (fromRefuse) {
                put("post_type", "1");
            } else {
                put("post_type", "0");
            }
        }});
        // finishAffinity closes every activity in this task before the waiting screen opens, so
        // back does not return to the refused form.
        if (fromRefuse) {
            finishAffinity();
            startActivity(new Intent(this, VerifiedWaitingActivity.class));
        } else {
            if (jobResult.isBlock()) {
                if (jobResult.getBlockPageType() == 1) {
                    HotJobAndVipActivity.start(this, 1, 1, jobResult.getId(), jobResult.getHotjobConfigId(), requestPayment, false);
                } else if (jobResult.getBlockPageType() == 2) {
                    HotJobAndVipActivity.start(this, 1, 1, jobResult.getId(), jobResult.getHotjobConfigId(), requestPayment, true);
                } else if (jobResult.getBlockPageType() == 3) {
                    HotJobPaymentActivity.launch(this, jobResult.getId(), jobResult.getHotjobConfigId(), "1", requestPayment, "1", true);
                } else if (jobResult.getBlockPageType() == 4) {
                    HotJobPaymentActivity.launch(this, jobResult.getId(), jobResult.getHotjobConfigId(), "1", requestPayment, "1", false);
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("update", true);
                setResult(RESULT_OK, intent);
                // Opens the job by the stored jobId, the id of the existing job being updated.
                JobOpenedActivity.launcher.start(this, jobId, false);
                finish();
            }
        }
    }

    /**
     * All three pickers share one custom layout. Done calls returnData, which fires the selection
     * lambda, then dismisses. Cancel only dismisses. Outside taps are ignored and the wheels
     * cycle.
     */
    private void initPickers() {

        // Job Type Picker
        jobTypePicker = new OptionsPickerBuilder(this,
                (options1, options2, options3, v) -> {
                    //返回的分别是三个级别的选中位置
                    onJobTypeSelected(options1, options2, options3, v);
                })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        TextView title = (TextView) v.findViewById(R.id.tv_title);
                        title.setText(R.string.choose_job_type);
                        TextView done = (TextView) v.findViewById(R.id.tv_done);
                        done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackCustomEvent("select job type success");
                                jobTypePicker.returnData();
                                jobTypePicker.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackCustomEvent("select job type faile");
                                jobTypePicker.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .setCyclic(true)
                .setTextSize(21)
                .setItemVisibleCount(7)
                .setDecorVisible(true)
                .build();
        jobTypePicker.setPicker(jobTypes);

        // Experience Picker
        experiencePicker = new OptionsPickerBuilder(this,
                (options1, options2, options3, v) -> {
                    //返回的分别是三个级别的选中位置
                    onExperienceSelected(options1, options2, options3, v);
                })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView cancel = v.findViewById(R.id.tv_cancel);
                        TextView title = v.findViewById(R.id.tv_title);
                        title.setText(R.string.required_experience);
                        TextView done = v.findViewById(R.id.tv_done);
                        done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackCustomEvent("select experience success");
                                experiencePicker.returnData();
                                experiencePicker.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackCustomEvent("select experience faile");
                                experiencePicker.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .setCyclic(true)
                .setTextSize(21)
                .setItemVisibleCount(7)
                .setDecorVisible(true)
                .build();
        experiencePicker.setPicker(experiences);
        // Index 3 is only the initial wheel position. Nothing counts as picked until Done fires
        // onExperienceSelected, and the edit branch of initData may move it.
        experiencePicker.setSelectOptions(3);

        // Education Picker
        educationPicker = new OptionsPickerBuilder(this,
                (options1, options2, options3, v) -> {
                    //返回的分别是三个级别的选中位置
                    onEducationSelected(options1, options2, options3, v);
                })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView cancel = v.findViewById(R.id.tv_cancel);
                        TextView title = v.findViewById(R.id.tv_title);
                        title.setText(R.string.required_education);
                        TextView done = v.findViewById(R.id.tv_done);
                        done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackCustomEvent("select education success");
                                educationPicker.returnData();
                                educationPicker.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                trackCustomEvent("select education faile");
                                educationPicker.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .setCyclic(true)
                .setTextSize(21)
                .setItemVisibleCount(7)
                .setDecorVisible(true)
                .build();
        educationPicker.setPicker(educations);
        // Same as experience, with index 2 as the starting position for education.
        educationPicker.setSelectOptions(2);

    }


    /**
     * Built once, because later calls see a non-null picker and return. Internship mode is chosen
     * only from a passed job with type id 2. onJobTypeSelected reloads the lists when the type
     * changes later.
     */
    private void initSalaryPicker() {
        if (salaryPicker == null) {
            if (jobInfo != null && jobInfo.getTypeId() == 2) {
                isInternship = true;
                salaryPickerMode = 1;
            } else {
                isInternship = false;
            }

            PostJobActivity activityHolder = this;

            salaryPicker = new OptionsPickerBuilder(this,
                    (options1, options2, options3, v) -> {
                        //返回的分别是三个级别的选中位置
                        activityHolder.onSalarySelected(options1, options2, options3, v);
                    })
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            TextView cancel = v.findViewById(R.id.tv_cancel);
                            TextView title = v.findViewById(R.id.tv_title);
                            title.setText(R.string.offered_salary);
                            TextView done = v.findViewById(R.id.tv_done);
                            done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    trackCustomEvent("select salary success");
                                    salaryPicker.returnData();
                                    salaryPicker.dismiss();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    trackCustomEvent("select salary faile");
                                    salaryPicker.dismiss();
                                }
                            });
                        }
                    })
                    .setOutSideCancelable(false)
                    .setCyclic(true)
                    .setTextSize(21)
                    .setItemVisibleCount(7)
                    .setDecorVisible(true)
                    .setLinkage(false, false, false)
                    .build();

            // The first positions used are (4, 1) for internship and (3, 1) otherwise.
            // onJobTypeSelected reapplies the same pairs when it cannot restore a previous salary.
            if (isInternship) {
                salaryPicker.setPicker(internSalaryOptions, internSalaryOptionChildren);
                salaryPicker.setSelectOptions(4, 1);
            } else {
                salaryPicker.setPicker(salaryOptions, salaryOptionChildren);
                salaryPicker.setSelectOptions(3, 1);
            }

        }
    }


    /**
     * Any type change marks the form changed, rewrites the heading, swaps the salary lists, and
     * then keeps or clears the salary.
     */
    private void onJobTypeSelected(int options1, int options2, int options3, View v) {
        hasChanges = true;
        selectedJobType = jobTypes.get(options1);
        // Update UI based on job type
        if (selectedJobType.getDictItemName().startsWith("I")) {
            // Set the job type title based on selected job type
            jobTypeTitle.setText("Post an " + selectedJobType.getDictItemName() + " Job");
        } else {
            // Set the job type title based on selected job type
            jobTypeTitle.setText("Post a " + selectedJobType.getDictItemName() + " Job");
        }

        // Show/hide internship benefits based on job type
        if (options1 == 1) {
            isInternship = true;
            // Update salary picker for internship
            salaryPicker.setSelectOptions(0, 0, 0);
            salaryPicker.setPicker(internSalaryOptions, internSalaryOptionChildren, internSalaryOptionGrandChildren);
            // Show benefits field
            if (benefitsView.getVisibility() == View.GONE) {
                benefitsView.setVisibility(View.VISIBLE);
            }
        } else {
            isInternship = false;
            // Update salary picker for regular job
            salaryPicker.setSelectOptions(0, 0, 0);
            salaryPicker.setPicker(salaryOptions, salaryOptionChildren, salaryOptionGrandChildren);
            // Hide benefits field
            if (benefitsView.getVisibility() == View.VISIBLE) {
                benefitsView.setVisibility(View.GONE);
            }
        }

        // Keep the previous salary if possible, otherwise clear it
        if (!restoreSalarySelection()) {
            selectedSalary = null;
            selectedSalaryChild = null;
            salaryView.setContent("");
            if (isInternship) {
                salaryPicker.setSelectOptions(4, 1);
            } else {
                salaryPicker.setSelectOptions(3, 1);
            }
        }
    }

    /**
     * Shows the selected salary on the salary view.
     *
     * @param salaryIndex The index of the selected first-level salary option
     */
    private void updateSalaryDisplay(int salaryIndex) {

        if (selectedSalary != null && selectedSalaryChild != null) {
            //frist === second,then only show salary
            if (selectedSalary.getDictItemName().equalsIgnoreCase(selectedSalaryChild.getDictItemName())) {
                // The default entry is read from the internship list by index. loadSalaryData
                // removes the first default entry from the regular list, so salaryIndex is
                // expected to point into the internship list here.
                if (selectedSalary.getIsDefault() == AppConfig.sourceTypeCode) {
                    salaryView.setContent(internSalaryOptions.get(salaryIndex).getDictItemName());
                } else {
                    salaryView.setContent(selectedSalaryChild.getDictItemName());
                }
            } else {
                if (selectedSalaryChild.getRemark() > 0) {
                    salaryView.setContent("Rs " + selectedSalary.getRemark() + " - " + selectedSalaryChild.getRemark() + " LPA");
                } else {
                    salaryView.setContent2(selectedSalaryChild.getDictItemName());
                }
            }
            salaryView.setSubContent("");

        }
    }

    /**
     * Re-selects the previously chosen salary in the salary picker after the
     * salary options changed with the job type.
     *
     * @return true if the previous selection was restored, false otherwise
     */
    private boolean restoreSalarySelection() {
        // Early return if no selection exists
        if (selectedSalary == null || selectedSalaryChild == null) {
            return false;
        }
        List<SalaryDictBean> options = isInternship ? internSalaryOptions : salaryOptions;
        List<List<SalaryDictBean>> optionChildren = isInternship ? internSalaryOptionChildren : salaryOptionChildren;
        // Special handling for the default salary type
        if (selectedSalary.getIsDefault() == AppConfig.sourceTypeCode) {
            if (isInternship) {
                // Internship: select the default salary
                selectedSalary = internSalaryOptions.get(0);
                selectedSalaryChild = selectedSalary.getChild().get(0);
                salaryPicker.setSelectOptions(0, 0);
                return true;
            } else {
                //非实习，没有默认薪资
                return false;
            }
        }

        // Try to restore exact salary match
        int founFirstStep = -2;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getSalaryValue() == selectedSalary.getSalaryValue()) {
                selectedSalary = options.get(i);
                founFirstStep = i;
            }
        }

        // Find matching second level selection
        int founSecondStep = -2;
        // A maximum of -1 maps to the first child of the last option, and counts as found at
        // position 0.
        if (selectedSalaryChild.getSalaryValue() == -1) {
            selectedSalaryChild = optionChildren.get(optionChildren.size() - 1).get(0);
            founSecondStep = 0;
        } else if (selectedSalary != null && selectedSalary.getChild() != null) {
            List<SalaryDictBean> children = selectedSalary.getChild();
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i).getSalaryValue() == selectedSalaryChild.getSalaryValue()) {
                    selectedSalaryChild = children.get(i);
                    founSecondStep = i;
                }
            }
        }

        // Apply restored selections
        if (founFirstStep != -2 && founSecondStep != -2) {
            salaryPicker.setSelectOptions(
                    options.indexOf(selectedSalary),
                    selectedSalary.getChild().indexOf(selectedSalaryChild)
            );
            return true;
        }

        return false;
    }

    /**
     * Experience, education and salary each open the next empty picker in a ring: experience leads
     * to education, then salary. The user is walked through all three from whichever they start
     * with.
     */
    private void onExperienceSelected(int options1, int options2, int options3, View v) {
        hasChanges = true;
        selectedExperience = experiences.get(options1);
        experienceView.setContent(selectedExperience.getDictItemName());

        // Auto-open next picker if needed
        if (selectedEducation == null) {
            if (!educationPicker.isShowing()) {
                educationPicker.show();
            }
        } else if (selectedSalary == null || selectedSalaryChild == null) {
            if (!salaryPicker.isShowing()) {
                salaryPicker.show();
            }
        }
    }

    private void onEducationSelected(int options1, int options2, int options3, View v) {
        hasChanges = true;
        selectedEducation = educations.get(options1);
        educationView.setContent(selectedEducation.getDictItemName());

        // Auto-open next picker if needed
        if (selectedExperience == null) {
            if (!experiencePicker.isShowing()) {
                experiencePicker.show();
            }
        } else if (selectedSalary == null || selectedSalaryChild == null) {
            if (!salaryPicker.isShowing()) {
                salaryPicker.show();
            }
        }
    }

    /**
     * options2 indexes the child list of options1 in whichever list pair matches the current mode.
     * The lists must not have changed since the picker was loaded.
     */
    private void onSalarySelected(int options1, int options2, int options3, View v) {
        hasChanges = true;
        // Update salary values
        if (isInternship) {
            selectedSalary = internSalaryOptions.get(options1);
            selectedSalaryChild = internSalaryOptionChildren.get(options1).get(options2);
        } else {
            selectedSalary = salaryOptions.get(options1);
            selectedSalaryChild = salaryOptionChildren.get(options1).get(options2);
        }
        // The display is refreshed before the next picker opens, so the salary row shows the
        // choice immediately.
        updateSalaryDisplay(options1);

        // Auto-open next picker if needed
        if (selectedExperience == null) {
            if (!experiencePicker.isShowing()) {
                experiencePicker.show();
            }
        } else if (selectedEducation == null) {
            if (!educationPicker.isShowing()) {
                educationPicker.show();
            }
        }
    }

    /**
     * Two separate loads feed the internship and regular lists. The regular list drops the first
     * entry whose isDefault equals AppConfig.sourceTypeCode. Its children list is built after that
     * removal, so child positions stay aligned with options.
     */
    private void loadSalaryData() {
        // Load internship salary options
        internSalaryOptions = DictCache.getInstance().loadSalaryRollTypes("in", true);
        internSalaryOptionChildren = new ArrayList<>();
        for (SalaryDictBean parent : internSalaryOptions) {
            internSalaryOptionChildren.add(parent.getChild());
        }


        // Load regular salary options (excluding the default entry)
        List<SalaryDictBean> tempOptions = DictCache.getInstance().loadSalaryRollTypes("in", true);
        salaryOptionChildren = new ArrayList<>();
        int notApplicableIndex = -1;
        for (int i = 0; i < tempOptions.size(); i++) {
            if (tempOptions.get(i).getIsDefault() == AppConfig.sourceTypeCode) {
                notApplicableIndex = i;
                break;
            }
        }
        if (notApplicableIndex != -1) {
            tempOptions.remove(notApplicableIndex);
        }
        salaryOptions = tempOptions;
        for (SalaryDictBean parent : salaryOptions) {
            salaryOptionChildren.add(parent.getChild());
        }
    }

    /**
     * The name is written only when non-empty, so an empty name keeps the previous content. The
     * subline is "address, city" when both are set, the city alone when the address is empty, and
     * otherwise the address.
     */
    private void updateLocationDisplay() {
        if (jobLocation != null) {
            if (!TextUtils.isEmpty(jobLocation.getName())) {
                locationView.setContent(jobLocation.getName());
            }
            if (!TextUtils.isEmpty(jobLocation.getAddress()) && !TextUtils.isEmpty(jobLocation.getCity())) {
                locationView.setSubcontent(jobLocation.getAddress() + ", " + jobLocation.getCity());
            } else if (TextUtils.isEmpty(jobLocation.getAddress())) {
                locationView.setSubcontent(jobLocation.getCity());
            } else {
                locationView.setSubcontent(jobLocation.getAddress());
            }
        }
    }

    /**
     * Compared with the loaded job: type, title, channel, description, experience, education,
     * salary (only if both ends are picked), location, work from home, skills and internship
     * benefits. It returns at the first difference. Coordinates are compared exactly as numbers.
     */
    private boolean hasJobChanged() {
        if (Integer.parseInt(selectedJobType.getId()) != jobInfo.getTypeId()) {
            return true;
        }
        if (!jobTitleView.getContent().equals(jobInfo.getTitle())) {
            return true;
        }
        if (Integer.parseInt(classification.getDictItemCode()) != jobInfo.getChannelId()) {
            return true;
        }
        if (!jobDescription.equals(jobInfo.getDetail())) {
            return true;
        }
        if (Integer.parseInt(selectedExperience.getId()) != jobInfo.getExperienceId()) {
            return true;
        }
        if (Integer.parseInt(selectedEducation.getId()) != jobInfo.getDegreeId()) {
            return true;
        }
        if (selectedSalary != null && selectedSalaryChild != null) {
            if (selectedSalary.getSalaryValue() != jobInfo.getSalaryMin()) {
                return true;
            }
            if (selectedSalaryChild.getSalaryValue() != jobInfo.getSalaryMax()) {
                return true;
            }
        }
        if (jobLocation.getLatitude() != jobInfo.getLocation().getLatitude()
                || jobLocation.getLongitude() != jobInfo.getLocation().getLongitude()) {
            return true;
        }
        // Each text field counts as changed if it was empty and now has text, or had text and now
        // differs. For example, an old name "X" with a new empty name counts as changed via
        // equals, while empty on both sides counts as unchanged.
        if (TextUtils.isEmpty(jobInfo.getLocation().getName()) && !TextUtils.isEmpty(jobLocation.getName())) {
            return true;
        }
        if (!TextUtils.isEmpty(jobInfo.getLocation().getName()) && !jobInfo.getLocation().getName().equals(jobLocation.getName())) {
            return true;
        }
        if (TextUtils.isEmpty(jobInfo.getLocation().getCity()) && !TextUtils.isEmpty(jobLocation.getCity())) {
            return true;
        }
        if (!TextUtils.isEmpty(jobInfo.getLocation().getCity()) && !jobInfo.getLocation().getCity().equals(jobLocation.getCity())) {
            return true;
        }
        if (jobInfo.getLocation().getCityId() == 0 && jobLocation.getCityId() != 0) {
            return true;
        }
        if (jobInfo.getLocation().getCityId() != 0 && jobInfo.getLocation().getCityId() != jobLocation.getCityId()) {
            return true;
        }
        if (TextUtils.isEmpty(jobInfo.getLocation().getAddress()) && !TextUtils.isEmpty(jobLocation.getAddress())) {
            return true;
        }
        if (!TextUtils.isEmpty(jobInfo.getLocation().getAddress()) && !jobInfo.getLocation().getAddress().equals(jobLocation.getAddress())) {
            return true;
        }
        if (TextUtils.isEmpty(jobInfo.getLocation().getStreetNumber()) && !TextUtils.isEmpty(jobLocation.getStreetNumber())) {
            return true;
        }
        if (!TextUtils.isEmpty(jobInfo.getLocation().getStreetNumber()) && !jobInfo.getLocation().getStreetNumber().equals(jobLocation.getStreetNumber())) {
            return true;
        }
        if (workFromHomeSwitch.isChecked() != jobInfo.isWorkFromHome()) {
            return true;
        }
        // Skills are compared as Arrays.toString text, ignoring case, so ["a"] equals ["A"] while
        // a different order counts as a change. A null array gives "null", which differs from
        // "[]".
        if (!Arrays.toString(jobInfo.getSkillTags()).equalsIgnoreCase(Arrays.toString(skillTags))) {
            return true;
        }
        // Benefits are compared only for the internship code. Null and empty lists both become
        // "[]", so clearing an empty list is not a change.
        if (selectedJobType != null && selectedJobType.getDictItemCode().equals("2")) {
            String oldBenefitsStr = Arrays.toString(
                    jobInfo.getInternshipBenefitName() != null && jobInfo.getInternshipBenefitName().size() != 0 ? jobInfo.getInternshipBenefitName().toArray() : new ArrayList<>().toArray()
            );
            String currentBenefitsStr = Arrays.toString(
                    internshipBenefits == null ? new ArrayList<>().toArray() : internshipBenefits.toArray()
            );
            if (!oldBenefitsStr.equalsIgnoreCase(currentBenefitsStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registration and refused modes ask before leaving and then move the app to the background
     * instead of finishing. Other modes ask only when hasChanges is set, and otherwise finish at
     * once.
     */
    private void confirmExit() {
        if (fromRegister || fromRefuse) {
            trackCustomEvent("back pressed and show dialog");
            final SecondaryDialogWithTwoButton dialog = new SecondaryDialogWithTwoButton(PostJobActivity.this,
                    getString(R.string.create_recruiter_profile_exit_title),
                    getString(R.string.create_recruiter_profile_exit_content),
                    getString(R.string.exit_anyway),
                    getString(R.string.str_continue));
            dialog.setListener(new SecondaryDialogWithTwoButton.ConfirmExitListener() {
                @Override
                public void onConfirm() {
                    trackCustomEvent("confirm exit");
                    dialog.dismiss();
                    UserSessionManager.minimizeActivity(PostJobActivity.this);
                }

                @Override
                public void onCancel() {
                    trackCustomEvent("cancel exit");
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            if (hasChanges) {
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this);
                twoButtonDialog.setTexts(getString(R.string.exit_anyway), getString(R.string.cancel),
                        getString(R.string.content_has_not_been_saved_yet));
                twoButtonDialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onOk() {
                        twoButtonDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.show();
            } else {
                finish();
            }
        }
    }

    /**
     * The message is fetched for type 2. Errors are ignored, so the default title and text stay in
     * place.
     */
    private void loadCloseMsg() {
        ApiClient.getInstance()
                .getService()
                .getCloseMessage(jobInfo.getId(), 2)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<CloseMsgBean>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                    }

                    @Override
                    public void onNext(CloseMsgBean closeMsgBean) {
                        closeMsg = closeMsgBean;
                    }
                });
    }

    /**
     * The default delete-dialog text, replaced when loadCloseMsg's reply arrives.
     */
    private CloseMsgBean closeMsg = new CloseMsgBean("Are you sure you want to delete this job?", "This job will be permanently deleted from the Jobnest App and no one will be able to find it.");

    /**
     * Loading stays visible until the server answers. An error shows its message and stops. A
     * successful reply opens the confirmation dialog, and only Sure calls presenter.deleteJob.
     */
    private void checkBeforeDelete(String jobId) {
        showLoading2();
        ApiClient.getInstance()
                .getService()
                .isHotJobBlockForOpenToChat(jobId)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<CheckHotJobResult>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        ToastUtils.showCenterToast(ex.getDisplayMessage());
                        dismissLoading();
                    }

                    @Override
                    public void onNext(CheckHotJobResult checkHotJobResult) {
                        dismissLoading();
                        final TitleContentTextBtnDialog dialog = new TitleContentTextBtnDialog(PostJobActivity.this, closeMsg.getTitle(), closeMsg.getContent(), "Cancel", "Sure");
                        dialog.setDialogListener(new TitleContentTextBtnDialog.DialogListener() {
                            @Override
                            public void onCancel() {
                                EventRecorder.logUserEvent("recruiterDeleteExclusiveJobReCheckCancelClick", new HashMap<String, String>() {{
                                    put("recruiter_id", AppController.recruiterRoleId);
                                    put("job_id", jobInfo != null ? jobInfo.getId() : "");
                                    put("hotjob_type", jobInfo != null && jobInfo.isHotjobFlag() ? "1" : "0");
                                }});
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                EventRecorder.logUserEvent("recruiterDeleteExclusiveJobReCheckSureClick", new HashMap<String, String>() {{
                                    put("recruiter_id", AppController.recruiterRoleId);
                                    put("job_id", jobInfo != null ? jobInfo.getId() : "");
                                    put("hotjob_type", jobInfo != null && jobInfo.isHotjobFlag() ? "1" : "0");
                                }});
                                dialog.dismiss();
                                presenter.deleteJob(jobInfo.getId());
                            }
                        });
                        dialog.show();
                        EventRecorder.logUserEvent("recruiterDeleteExclusiveJobReCheckPage", new HashMap<String, String>() {{
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", jobInfo != null ? jobInfo.getId() : "");
                            put("hotjob_type", jobInfo != null && jobInfo.isHotjobFlag() ? "1" : "0");
                        }});
                    }
                });
    }

    /**
     * Shows the 'post a new job' guide dialog; confirming switches to 'post job' mode.
     *
     * @param postNewJobText The text to show in the guide dialog
     * @param origin Used for tracking
     */
    private void showPostNewJobGuide(final String postNewJobText, final String origin) {
        final TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setTexts("Post a new job", "Cancel", postNewJobText);
        dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                EventRecorder.logUserEvent("guidePostNewJobCancelClick", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("origin", origin);
                }});
            }

            @Override
            public void onOk() {
                // resetToNewJob runs before the dialog closes, so the form is already in post mode
                // when it is visible again.
                resetToNewJob();
                dialog.dismiss();
                EventRecorder.logUserEvent("guidePostNewJobClick", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("origin", origin);
                }});
            }
        });
        dialog.show();
    }

    /**
     * The presenter's loading hooks map onto the base activity's loading dialog.
     */
    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Back never calls the default handler. Every exit goes through confirmExit's mode and
     * hasChanges rules.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }
}
