/*
 * Adds a new education entry or edits an existing one, keeping the entry in an EducationBean that
 * each input writes into. The institute, level, field-of-study, grade and experience rows each
 * open another screen for a result, and onActivityResult copies the returned values into the bean
 * and the matching row and marks the form as changed. The study years come from an in-place picker
 * over the year lists built in initViews. On submit the bean is checked field by field, then
 * either handed whole to the presenter for an update or flattened into a request map for an add.
 * The presenter answers through the EducationView callbacks, which set RESULT_OK and close the
 * screen, while back navigation asks for confirmation only when changed is set.
 */
package in.obtelin.jobseeker.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import in.obtelin.data.contract.EducationView;

import in.obtelin.R;
import in.obtelin.common.activity.AddArticleActivity;
import in.obtelin.common.activity.AddSimpleContentActivity;
import in.obtelin.common.activity.SelectSchoolActivity;
import in.obtelin.common.bean.DictBean;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.FieldOfStudyNode;
import in.obtelin.common.bean.SearchSchool;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.RegisterItemView;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.jobseeker.bean.MajorSearchBean;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.ViewAnimHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.data.DictCache;
import in.obtelin.feature.presenter.EducationPresenter;
import app.common.screen.DensityUtils;
import com.bigkoo.pickerview.view.OptionsPickerView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class EditEducationActivity extends BaseMvpActivity<EducationPresenter> implements EducationView {

    private OptionsPickerView startTimePicker;
    private OptionsPickerView educationPicker;

    /**
     * The entry being edited: read from the intent in edit mode, or a fresh bean otherwise; every
     * result handler and the submit check read and write this one object, so it must be set before
     * any row is tapped.
     */
    private EducationBean education;
    private CommonToolbar toolbar;
    private RegisterItemView instituteView;
    private RegisterItemView educationLevelView;
    private RegisterItemView fieldOfStudyView;
    private RegisterItemView gradeView;
    private RegisterItemView experienceView;
    private ConstraintLayout studyTimeLayout;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView timeTitleView;
    private View divider;
    private Button deleteButton;
    private Button submitButton;
    private NestedScrollView scrollView;

    /**
     * True only when the launching intent carried EDIT_MODE; it decides between an update call and
     * an add call on submit, and whether initData fills the rows from the bean.
     */
    private boolean editMode;
    /**
     * Number of education entries the caller already has, default 1; the delete button is shown
     * only when this is above 1.
     */
    private int educationDataSize;
    /**
     * Descending list of selectable end years, from eight years past the current year down to
     * 1900, so index 0 is the latest year.
     */
    private ArrayList<Integer> endYears;
    /**
     * Descending list of selectable start years, from the current year down to 1900; since it
     * stops eight years earlier than endYears, start+1 and start+4 are always present in endYears.
     */
    private ArrayList<Integer> startYears;
    private List<DictBean> educationLevels;
    /**
     * Field-of-study options for the current degree, either filled in the background by
     * fillFieldOfStudy or replaced by the list returned from the level screen, and passed on to
     * SelectFieldOfStudyActivity.
     */
    private ArrayList<FieldOfStudyNode> fieldOfStudyList;
    private MajorSearchBean selectedMajor;
    /**
     * Set by any accepted result or by confirming the time picker, and reset to false at the end
     * of initData so that pre-filling the form in edit mode does not count as an edit.
     */
    private boolean changed;
    /**
     * Start year last seen by the picker's change listener; 2016 matches the start index the time
     * picker is built with, and initData overwrites it with the stored start year in edit mode.
     */
    private int startYear = 2016;
    /**
     * Value returned by the experience editor under CHECK_CONTENT_RESULT; it is sent as
     * checkSentence in the add request and copied into the bean.
     */
    private int checkSentence = 0;

    /**
     * Resets fieldOfStudyList and fills it off the main thread, showing the loading indicator
     * until the emitter reports; the list is shared with the click handler, so a tap before
     * loading ends passes a list that may still be filling.
     */
    private void loadFieldOfStudyData() {
        fieldOfStudyList = new ArrayList<>();
        showLoading2();
        // fillFieldOfStudy runs on the io scheduler and its result is observed on the main thread,
        // where the loading indicator may be touched.
        Observable.create(this::fillFieldOfStudy)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    // The emitted value is ignored; the only effect of success is hiding the
                    // indicator.
                    @Override
                    public void accept(Boolean isFieldOfStudyFilled) {
                        dismissLoading();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    // An error also hides the indicator, so a failed dictionary lookup leaves the
                    // screen usable with whatever entries were added before the failure.
                    @Override
                    public void accept(Throwable t) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Shared by the toolbar back button and the system back key: with unsaved changes it shows a
     * two-button dialog in which the first button leaves and the second stays, otherwise it closes
     * at once.
     */
    private void confirmExit() {
        if (changed) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTexts(getString(R.string.exit_anyway), getString(R.string.cancel), getString(R.string.content_has_not_been_saved_yet));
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
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_education;
    }

    @Override
    protected void initViews() {
        // Creates the presenter and the option lists that initPickers later reads, so this must
        // have run before initListeners builds the pickers.
        scrollView = findViewById(R.id.nsv_education);
        presenter = new EducationPresenter();
        presenter.attachView(this);

        endYears = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // With current year Y this yields Y+8, Y+7, … 1900, that is Y−1891 entries, so end years
        // up to eight years ahead can be chosen for ongoing study.
        for (int i = currentYear + 8; i >= 1900; i--) {
            endYears.add(i);
        }
        startYears = new ArrayList<>();
        // Start years stop at the current year, giving Y−1899 entries in descending order.
        for (int i = currentYear; i >= 1900; i--) {
            startYears.add(i);
        }
        // Degree types for the "in" dictionary, used as the options of educationPicker and indexed
        // by onEducationLevelSelected.
        educationLevels = DictCache.getInstance().getDegreeTypes("in");
    }

    /**
     * Builds the study-time picker and the education-level picker; it needs startYears, endYears
     * and educationLevels already filled and the text views already looked up, so it runs at the
     * end of initListeners.
     */
    private void initPickers() {
        // The select callback gets a start-year index and an end-year index; each year is stored
        // in the bean as the year followed by "-07" and shown bold in the primary color, e.g.
        // indices picking 2012 and 2016 store "2012-07" and "2016-07".
        startTimePicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                education.setStartTime(startYears.get(options1) + "-07");
                startTimeView.setText(String.valueOf(startYears.get(options1)));
                startTimeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                startTimeView.setTextColor(ContextCompat.getColor(EditEducationActivity.this, R.color.color_primary2));
                education.setEndTime(endYears.get(option2) + "-07");
                endTimeView.setText(String.valueOf(endYears.get(option2)));
                endTimeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                endTimeView.setTextColor(ContextCompat.getColor(EditEducationActivity.this, R.color.color_primary2));
            }
        }).l(R.layout.pickerview_custom_options, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View view) {
                TextView tvCancel = view.findViewById(R.id.tv_cancel);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                tvTitle.setText(R.string.start_end_time);
                TextView tvDone = view.findViewById(R.id.tv_done);
                tvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the done button marks the form as changed; cancelling leaves
                        // changed untouched.
                        changed = true;
                        trackCustomEvent("choose education time success");
                        startTimePicker.y();
                        startTimePicker.f();
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackCustomEvent("choose education time faile");
                        startTimePicker.f();
                    }
                });
            }
        }).m(new com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1Position, int optionsPosition, int options3Position) {
                // Keep the end year after the selected start year
                if (startYear != startYears.get(options1Position)) {
                    // When the start year moves, the end column jumps to four years later; e.g. a
                    // new start of 2010 selects the index of 2014 in endYears, which always exists
                    // because endYears reaches eight years past the latest start.
                    startTimePicker.E(options1Position, endYears.indexOf(startYears.get(options1Position) + 4));
                    startYear = startYears.get(options1Position);
                } else {
                    // With the start year unchanged, an end year at or before the start is pushed
                    // to start+1; e.g. start 2010 with end 2009 becomes end 2011.
                    if (endYears.get(optionsPosition) <= startYears.get(options1Position)) {
                        startTimePicker.E(options1Position, endYears.indexOf(startYears.get(options1Position) + 1));
                    }
                }
            }
        }).c(false).n(true).h(21).k(7).p(startYears.indexOf(2016), endYears.indexOf(2020)).a();
        startTimePicker.z(startYears, endYears, null);

        // Selection is handled by onEducationLevelSelected, which indexes educationLevels with the
        // first option index.
        educationPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, option2, options3, v) -> onEducationLevelSelected(options1, option2, options3, v)).l(R.layout.pickerview_custom_options, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View view) {
                TextView tvCancel = view.findViewById(R.id.tv_cancel);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                tvTitle.setText(R.string.education_selector_title);
                TextView tvDone = view.findViewById(R.id.tv_done);
                tvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        educationPicker.y();
                        educationPicker.f();
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        educationPicker.f();
                    }
                });
            }
        }).c(false).n(true).h(21).k(7).d(true).a();
        // The level picker's options are the same dictionary list that onEducationLevelSelected
        // reads by index, so both must stay in step.
        educationPicker.A(educationLevels);
    }

    @Override
    protected void initListeners() {
        // Looks up every row and button before wiring them, since the click handlers and initData
        // refer to these fields.
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setTitle(getString(R.string.education));
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        instituteView = findViewById(R.id.riv_institute_name);
        educationLevelView = findViewById(R.id.riv_education_level);
        fieldOfStudyView = findViewById(R.id.riv_field_of_study);
        gradeView = findViewById(R.id.riv_grade);
        experienceView = findViewById(R.id.riv_experience);
        studyTimeLayout = findViewById(R.id.cl_study_time);
        startTimeView = findViewById(R.id.tv_start_time);
        timeTitleView = findViewById(R.id.tv_time_title);
        endTimeView = findViewById(R.id.tv_end_time);
        divider = findViewById(R.id.view);
        deleteButton = findViewById(R.id.btn_delete);
        submitButton = findViewById(R.id.btn_submit);

        trackViewClick(studyTimeLayout, "choose education time", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is shown only when the first check is false, so repeated taps do not
                // open it twice.
                if (!startTimePicker.p()) {
                    startTimePicker.u();
                }
            }
        });

        trackViewClick(instituteView, instituteView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current school name and id so the selection screen can start from the
                // existing value; the answer comes back under request code 1121.
                SearchSchool school = new SearchSchool();
                school.setSchoolName(education.getSchoolName());
                school.setSchoolId(education.getSchoolId());
                SelectSchoolActivity.start(EditEducationActivity.this, getString(R.string.institute_name), school, 1121);
            }
        });
        trackViewClick(educationLevelView, educationLevelView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen level and degree, plus a fresh field-of-study list, return under
                // request code 1122.
                SelectEducationLevelActivity.start(EditEducationActivity.this, 1122);
            }
        });

        trackViewClick(fieldOfStudyView, fieldOfStudyView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the current fieldOfStudyList; the choice returns under request code
                // 1123.
                SelectFieldOfStudyActivity.start(EditEducationActivity.this, fieldOfStudyList, 1123);
            }
        });
        trackViewClick(gradeView, gradeView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the simple text editor seeded with the current grade; the edited text
                // returns under request code 1124 as CONTENT_RESULT.
                AddSimpleContentActivity.startForResult(EditEducationActivity.this, getString(R.string.grade_optional), getString(R.string.eg_grade_optional_india),
                        gradeView.getContent(), true, 1, 10, false, 1124, "");
            }
        });
        trackViewClick(experienceView, experienceView.getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the longer text editor seeded with the current experience; the text and a
                // check value return under request code 1125.
                AddArticleActivity.start(EditEducationActivity.this, getString(R.string.experience_at_school_optional),
                        getString(R.string.eg_experience_at_school_optional), experienceView.getContent(), true, 20, 900, false, 1125, "");
            }
        });
        trackViewClick(deleteButton, deleteButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion needs a second confirmation; only the first dialog button calls the
                // presenter, which reports back through onEducationDeleted.
                TwoButtonDialog dialog = new TwoButtonDialog(EditEducationActivity.this);
                dialog.setTexts(getString(R.string.delete), getString(R.string.cancel), getString(R.string.delete_education_notice));
                dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onOk() {
                        dialog.dismiss();
                        presenter.deleteEducation(education.getId());
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        trackViewClick(submitButton, submitButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in form order (school, level and degree, field of study, study time)
                // and stop at the first failure, which is scrolled into view if hidden, animated
                // and explained with a toast.
                if (TextUtils.isEmpty(education.getSchoolName())) {
                    if (!DensityUtils.isViewVisible(scrollView, instituteView)) {
                        scrollView.smoothScrollTo(0, instituteView.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(instituteView);
                    ToastUtils.showCenterToast(getString(R.string.please_enter_the_Institute_name));
                    return;
                }
                // Both ids start at 0 in a new bean, so a level must have been chosen through the
                // level screen, which sets education and degree together.
                if (education.getEducationId() == 0 || education.getDegreeId() == 0) {
                    if (!DensityUtils.isViewVisible(scrollView, educationLevelView)) {
                        scrollView.smoothScrollTo(0, educationLevelView.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(educationLevelView);
                    ToastUtils.showCenterToast(getString(R.string.education_level_and_degree_error));
                    return;
                }
                // Either a free-text field or a chosen major satisfies this check.
                if (TextUtils.isEmpty(education.getMajorOther()) && TextUtils.isEmpty(education.getMajor())) {
                    if (!DensityUtils.isViewVisible(scrollView, fieldOfStudyView)) {
                        scrollView.smoothScrollTo(0, fieldOfStudyView.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(fieldOfStudyView);
                    ToastUtils.showCenterToast(getString(R.string.field_of_study_error));
                    return;
                }
                // When a year is missing the toast names the start time first, then the time
                // picker is opened so the user can fix it immediately.
                if (TextUtils.isEmpty(education.getStartTime()) || TextUtils.isEmpty(education.getEndTime())) {
                    if (!DensityUtils.isViewVisible(scrollView, studyTimeLayout)) {
                        scrollView.smoothScrollTo(0, studyTimeLayout.getTop());
                    }
                    ViewAnimHelper.pulseAndRotateDefault(studyTimeLayout);
                    if (TextUtils.isEmpty(education.getStartTime())) {
                        ToastUtils.showCenterToast(getString(R.string.education_start_time_error));
                    } else {
                        ToastUtils.showCenterToast(getString(R.string.education_end_time_error));
                    }
                    if (!startTimePicker.p()) {
                        startTimePicker.u();
                    }
                    return;
                }
                // For the level with id 1 the major is cleared before saving, matching
                // onEducationLevelSelected hiding the field-of-study row for code "1".
                if (education.getEducationId() == 1) {
                    education.setMajorId(0);
                    education.setMajor("");
                }
                // An edit sends the bean itself; an add builds the request map below from the same
                // bean.
                if (editMode) {
                    presenter.updateEducation(education);
                } else {
                    HashMap<String, Object> body = new HashMap<>();
                    body.put("schoolName", education.getSchoolName());
                    // A schoolId of 0 means the school was typed rather than picked, so the key is
                    // left out.
                    if (education.getSchoolId() != 0) {
                        body.put("schoolId", education.getSchoolId());
                    }
                    body.put("educationId", education.getEducationId());
                    body.put("degreeId", education.getDegreeId());
                    body.put("startTime", education.getStartTime());
                    // An end time equal to the localized "present" string is sent as isPresent
                    // true with an empty endTime; any other end time is sent as is with isPresent
                    // false.
                    body.put("isPresent", education.getEndTime().equals(getString(R.string.present)));
                    body.put("endTime", !education.getEndTime().equals(getString(R.string.present)) ? education.getEndTime() : "");
                    body.put("major", education.getMajor());
                    body.put("majorId", education.getMajorId());
                    body.put("majorOther", education.getMajorOther());
                    body.put("grade", education.getGrade());
                    body.put("experience", education.getExperience());
                    body.put("checkSentence", checkSentence);
                    presenter.addEducation(body);
                }
            }
        });
        initPickers();
    }

    @Override
    protected void initData() {
        // Sets titles and hints first, then reads the intent extras; a launch without extras gives
        // editMode false and a new bean.
        timeTitleView.setText(R.string.start_end_time);
        instituteView.setTitleAndHint(getString(R.string.institute_name), getString(R.string.eg_institute_name));
        educationLevelView.setTitleAndHint(getString(R.string.education_level), getString(R.string.eg_education_level_and_degree));
        fieldOfStudyView.setTitleAndHint(getString(R.string.field_Of_study), getString(R.string.eg_field_Of_study));
        gradeView.setTitleAndHint(getString(R.string.grade_optional), getString(R.string.eg_grade_optional_india));
        experienceView.setTitleAndHint(getString(R.string.experience_at_school_optional), getString(R.string.eg_experience_at_school_optional));
        if (getIntent() != null) {
            editMode = getIntent().getBooleanExtra("EDIT_MODE", false);
            education = getIntent().getParcelableExtra("EDUCATION_DATA");
            educationDataSize = getIntent().getIntExtra("EDUCATION_DATA_SIZE", 1);
        }
        if (editMode) {
            // Deletion is offered only when at least one other entry would remain.
            if (educationDataSize > 1) {
                deleteButton.setVisibility(View.VISIBLE);
            }else {
                deleteButton.setVisibility(View.GONE);
            }
            instituteView.setContent(education.getSchoolName());
            // A free-text field of study takes precedence over the chosen major when shown.
            if (!TextUtils.isEmpty(education.getMajorOther())) {
                fieldOfStudyView.setContent(education.getMajorOther());
            } else {
                fieldOfStudyView.setContent(education.getMajor());
            }
            educationLevelView.setContent(education.getEducation() + " - " + education.getDegree());
            fieldOfStudyView.setVisibility(View.VISIBLE);
            // Loads the options for the stored degree so the field-of-study screen has them
            // without revisiting the level screen.
            loadFieldOfStudyData();
            gradeView.setContent(education.getGrade());
            experienceView.setContent(education.getExperience());

            // Stored times have the form year-month, so element 0 of the split is the year shown
            // and used to find the picker indices; e.g. "2014-07" shows 2014.
            String[] strStartTimes = education.getStartTime().split("-");
            startTimeView.setText(strStartTimes[0]);
            startTimeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            startTimeView.setTextColor(ContextCompat.getColor(this, R.color.color_primary2));
            String[] strEndTimes = education.getEndTime().split("-");
            endTimeView.setText(strEndTimes[0]);
            endTimeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            endTimeView.setTextColor(ContextCompat.getColor(this, R.color.color_primary2));

            startTimePicker.E(startYears.indexOf(Integer.parseInt(strStartTimes[0])), endYears.indexOf(Integer.parseInt(strEndTimes[0])));
            // Syncing startYear stops the change listener from treating the first scroll as a new
            // start year and jumping the end year by four.
            startYear = Integer.parseInt(strStartTimes[0]);
        } else {
            education = new EducationBean();
        }
        // Cleared last so the filling above, which goes through the same views, does not count as
        // an unsaved change.
        changed = false;
    }

    // Collects the fields of study that belong to the current degree
    private void fillFieldOfStudy(ObservableEmitter<Boolean> emitter) {
        // Walks the degree dictionary two levels deep: for each top entry, every child whose
        // numeric id equals the bean's degreeId contributes all of its own children as
        // field-of-study nodes.
        List<DictBean> dictBeanList = DictCache.getInstance().getDegreeTypes("in");
        for (int i = 0; i < dictBeanList.size(); i++) {
            DictBean dictBean = dictBeanList.get(i);
            for (DictBean dictItem : dictBean.getChild()) {
                if (Integer.parseInt(dictItem.getId()) == education.getDegreeId()) {
                    List<DictBean> levels = dictItem.getChild();
                    for (DictBean item : levels) {
                        fieldOfStudyList.add(new FieldOfStudyNode(item.getId(), item.getDictItemName(), item.getDictTypeName(), item.getDictItemCode(), item.getDictType(),
                                item.getDictId(), item.getpId()));
                    }
                }
            }
        }
        // Emits a single true and never calls onComplete; the subscriber only needs this one
        // signal to hide the loader.
        emitter.onNext(true);
    }

    /**
     * Called from educationPicker; the dictionary item code becomes the education id, and any
     * earlier major choice is cleared because it belonged to the old level.
     */
    private void onEducationLevelSelected(int options1, int option2, int options3, View view) {
        DictBean dictBean = educationLevels.get(options1);
        education.setEducationId(Integer.parseInt(dictBean.getDictItemCode()));
        educationLevelView.setContent(dictBean.getDictItemName());

        selectedMajor = null;
        if(education != null) {
            education.setMajor("");
            education.setMajorId(-1);
            education.setMajorOther("");
        }
        fieldOfStudyView.setContent("");
        // Code "1" hides the field-of-study row entirely, and the submit handler clears the major
        // for that level as well.
        if ("1".equals(dictBean.getDictItemCode())) {
            fieldOfStudyView.setVisibility(View.GONE);
        } else {
            fieldOfStudyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled sub-screen leaves the bean and
        // changed as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // School result: stores name and id together, so a typed school keeps whatever id
                // the selection screen returned.
                case 1121:
                    changed = true;
                    SearchSchool school = data.getParcelableExtra("SCHOOL_NAME");
                    education.setSchoolName(school.getSchoolName());
                    education.setSchoolId(school.getSchoolId());
                    instituteView.setContent(education.getSchoolName());
                    break;
                // Level result: replaces both ids and the option list, shows the field-of-study
                // row again, and clears any major because it belonged to the old degree.
                case 1122:
                    changed = true;
                    String title = data.getStringExtra("EDUCATION_TITLE");
                    education.setEducationId(Integer.parseInt(data.getStringExtra("EDUCATION_ID")));
                    education.setDegreeId(Integer.parseInt(data.getStringExtra("DEGREE_ID")));
                    educationLevelView.setContent(title);
                    fieldOfStudyList = data.getParcelableArrayListExtra("FIELDOFSTUDY_DATA");
                    if (fieldOfStudyView.getVisibility() == View.GONE) {
                        fieldOfStudyView.setVisibility(View.VISIBLE);
                    }
                    education.setMajor("");
                    education.setMajorId(-1);
                    education.setMajorOther("");
                    fieldOfStudyView.setContent("");
                    break;
                // Field-of-study result: the chosen node supplies the major and its numeric id,
                // while a non-empty extra text is stored as majorOther and shown in its place.
                case 1123:
                    changed = true;
                    FieldOfStudyNode fieldOfStudy = data.getParcelableExtra("FIELD_OF_STUDY_RESULT");
                    String fieldOfStudyExtra = data.getStringExtra("FIELD_OF_STUDY_EXTRA_RESULT");
                    education.setMajor(fieldOfStudy.getDictItemName());
                    education.setMajorId(Integer.parseInt(fieldOfStudy.getId()));
                    education.setMajorOther(fieldOfStudyExtra);
                    fieldOfStudyView.setContent(!TextUtils.isEmpty(fieldOfStudyExtra) ? fieldOfStudyExtra : fieldOfStudy.getDictItemName());
                    break;
                case 1124:
                    changed = true;
                    education.setGrade(data.getStringExtra("CONTENT_RESULT"));
                    gradeView.setContent(education.getGrade());
                    break;
                // Experience result: besides the text, the check value is kept both in
                // checkSentence for the add request and in the bean for an update.
                case 1125:
                    changed = true;
                    education.setExperience(data.getStringExtra("CONTENT_RESULT"));
                    checkSentence = data.getIntExtra("CHECK_CONTENT_RESULT", 0);
                    education.setCheckSentence(checkSentence);
                    experienceView.setContent(education.getExperience());
                    break;

                // A result under 1126 sets only the major id and name, and only when the returned
                // bean has a non-empty name; unlike the other cases it does not set changed.
                case 1126:
                    selectedMajor = data.getParcelableExtra("majorBean");
                    if (selectedMajor != null && !TextUtils.isEmpty(selectedMajor.getDictItemName())) {
                        education.setMajorId(selectedMajor.getDictId());
                        education.setMajor(selectedMajor.getDictItemName());
                        fieldOfStudyView.setContent(selectedMajor.getDictItemName());
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Maps the view contract's loading calls onto the base activity's loading dialog.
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
     * All three presenter success callbacks finish with RESULT_OK so the caller can reload its
     * list.
     */
    @Override
    public void onEducationDeleted() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onEducationUpdated() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onEducationAdded(EducationBean response) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Starts the screen with the edit flag, the entry and the caller's entry count; in edit mode
     * educationBean must hold start and end times of the year-month form that initData splits.
     */
    public static void launchForResult(Activity activity, boolean edit, EducationBean educationBean, int dataSize, int requestCode) {
        Intent intent = new Intent(activity, EditEducationActivity.class);
        intent.putExtra("EDIT_MODE", edit);
        intent.putExtra("EDUCATION_DATA_SIZE", dataSize);
        intent.putExtra("EDUCATION_DATA", educationBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen without extras, which gives add mode, a new bean and the default entry
     * count of 1.
     */
    public static void launchFromActivity(AppCompatActivity activity, int requestCode) {
        Intent intent = new Intent(activity, EditEducationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
