/*
 * Shows a job preference from a CheckHaveSamePreferenceBean: job type, channel, industries, city
 * and salary. It offers close, edit and post actions. Edit opens CreateJobPreferenceActivity in
 * "add" mode, prefilled with a JobPreference built from the bean. Post builds its own
 * JobPreference and sends it to the server as JSON, with a LoadingDialog shown for the length of
 * the request. onCreate logs a view event, sets the layout, then binds views, listeners and data
 * in that order.
 */
package in.obtelin.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.common.bean.CheckHaveSamePreferenceBean;
import in.obtelin.jobseeker.activity.register.CreateJobPreferenceActivity;
import in.obtelin.jobseeker.bean.JobPreference;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class SamePreferenceDialog extends AlertDialog {
    private CheckHaveSamePreferenceBean bean;
    private ImageView imageClose;
    private TextView departTimeView;
    private TextView jobTypeView;
    private TextView industryView;
    private TextView locationView;
    private TextView salaryView;
    private TextView editButton;
    private TextView postButton;
    private Activity activity;
    /**
     * This is created in the constructor, shown when a post starts, and dismissed in both the
     * success and error callbacks.
     */
    private LoadingDialog loadingDialog;

    public SamePreferenceDialog(Activity activity, CheckHaveSamePreferenceBean bean) {
        super(activity);
        this.activity = activity;
        this.bean = bean;
        loadingDialog = new LoadingDialog(activity);
    }

    private void bindViews() {
        imageClose = findViewById(R.id.close_button);
        departTimeView = findViewById(R.id.depart_time);
        jobTypeView = findViewById(R.id.job_type);
        industryView = findViewById(R.id.industry);
        locationView = findViewById(R.id.location);
        salaryView = findViewById(R.id.salary);
        editButton = findViewById(R.id.edit_button);
        postButton = findViewById(R.id.post_button);
    }

    private void fillData() {
        // As the code stands, the view named for depart time shows the job type, and the job-type
        // view shows the channel.
        departTimeView.setText(bean.getJobType());
        jobTypeView.setText(bean.getChannel());
        StringBuilder industryStr = new StringBuilder();
        // Industry names are joined with ", ". Unlike edit and post, this loop expects a
        // non-null tag list.
        for (CheckHaveSamePreferenceBean.IndustryTag industry : bean.getIndustryTags()) {
            if (industryStr.length() > 0) {
                industryStr.append(", ");
            }
            industryStr.append(industry.getIndustry());
        }
        industryView.setText(industryStr);
        locationView.setText(bean.getCity());
        salaryView.setText(bean.getSalary());
    }

    /**
     * bindViews must come first, because the listeners and the data are set on the fields it
     * fills.
     */
    private void initViews() {
        bindViews();
        bindListeners();
        fillData();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onEditClicked(View v) {
        EventRecorder.logSimpleUserEvent("jobDetailsPagePreferenceEdit");
        List<Integer> industryTags = new ArrayList<>();
        // A null or empty tag list gives an empty id list. Tags with id -1 are skipped here, while
        // postPreference keeps them.
        if (bean.getIndustryTags() != null && bean.getIndustryTags().size() > 0) {
            for (CheckHaveSamePreferenceBean.IndustryTag tag : bean.getIndustryTags()) {
                if (tag.getIndustryId() != -1) {
                    industryTags.add(tag.getIndustryId());
                }
            }
        }
        // The match is case-sensitive. "Intern" maps to 2, and any other value, including null,
        // maps to 1.
        int jobTypeId = "Intern".equals(bean.getJobType()) ? 2 : 1;
        Intent intent = new Intent(activity, CreateJobPreferenceActivity.class);
        // The minimum and maximum salary are turned into text by concatenating them with "". For
        // example, 5000 becomes "5000".
        intent.putExtra("preferenceBean", new JobPreference(jobTypeId, bean.getChannelId(), bean.getChannel(), bean.getCity(), bean.getCityId(), bean.getSalaryType(), bean.getSalary(), bean.getSalaryMin() + "", bean.getSalaryMax() + "", bean.getSalaryUnit(), industryTags, bean.getBuildJobClassification()));
        intent.putExtra("type", "add");
        intent.putExtra("from", "from_add_more_job_preference_dialog");
        activity.startActivity(intent);
        // The dialog closes only after the edit screen has been launched.
        dismiss();
    }

    private void onPostClicked(View v) {
        postPreference();
    }

    private void postPreference() {
        EventRecorder.logSimpleUserEvent("jobDetailsPagePreferencePost");
        // The loading dialog appears before the request is built and sent. Each callback below
        // dismisses it.
        loadingDialog.show();
        JobPreference info = new JobPreference();
        info.setChannelId(bean.getChannelId());
        info.setCity(bean.getCity());
        info.setCityId(bean.getCityId());
        // Post takes the job type id straight from the bean, while edit derives it from the
        // job-type text.
        info.setJobTypeId(bean.getJobTypeId());
        info.setSalaryType(bean.getSalaryType());
        info.setSalaryMin(bean.getSalaryMin());
        info.setSalaryMax(bean.getSalaryMax());
        info.setSalaryUnit(bean.getSalaryUnit());

        List<Integer> selectedIndustryList = new ArrayList<>();
        if (bean.getIndustryTags() != null && bean.getIndustryTags().size() > 0) {
            for (CheckHaveSamePreferenceBean.IndustryTag tag : bean.getIndustryTags()) {
                // Every tag id is sent, including -1.
                selectedIndustryList.add(tag.getIndustryId());
            }
        }
        info.setIndustryTags(selectedIndustryList);

        ApiClient.getInstance().getApiService().postCandidatePreference(JsonUtils.toJson(info)).compose(ApiRequests.jsonTransformer()).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {
                SamePreferenceDialog.getLoadingDialog(SamePreferenceDialog.this).dismiss();
                // Code 40005 is shown as the preference already existing. Other errors show a
                // generic failure message.
                if (e.getCode() == 40005) {
                    ToastUtils.showToastMessage("This job preference has been added");
                } else {
                    ToastUtils.showToastMessage("Failed to post this job preference, please try again");
                }
            }

            @Override
            public void onNext(JsonObject response) {
                SamePreferenceDialog.getLoadingDialog(SamePreferenceDialog.this).dismiss();
                // Only a successful post closes this dialog. After an error it stays open, so the
                // user can try again.
                SamePreferenceDialog.this.dismiss();
                ToastUtils.showCenterToast(SamePreferenceDialog.getActivity(SamePreferenceDialog.this).getString(R.string.post_success));
            }
        });
    }

    private void bindListeners() {
        imageClose.setOnClickListener(v -> onCloseClicked(v));
        editButton.setOnClickListener(v -> onEditClicked(v));
        postButton.setOnClickListener(v -> onPostClicked(v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The event is logged before super.onCreate, once for each time the dialog is created.
        EventRecorder.logSimpleUserEvent("jobDetailsPagePreference");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_more_job_preference);
        initViews();
    }

    /**
     * These package-level static accessors give the anonymous observer in postPreference the
     * activity and the loading dialog.
     */
    static Activity getActivity(SamePreferenceDialog instance) {
        return instance.activity;
    }

    static LoadingDialog getLoadingDialog(SamePreferenceDialog instance) {
        return instance.loadingDialog;
    }
}
