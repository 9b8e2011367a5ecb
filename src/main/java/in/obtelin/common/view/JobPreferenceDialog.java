/*
 * Shows a job preference from a CheckHaveSamePreferenceBean and lets the user close it, edit it or
 * post it unchanged. onCreate loads the layout, then binds views, wires clicks and fills the
 * texts, in that order. Posting sends a JobPreference built from the bean through the account API
 * behind a loading dialog. Editing opens CreateJobPreferenceActivity prefilled with the bean's
 * values and closes this dialog.
 */
package in.obtelin.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.common.bean.CheckHaveSamePreferenceBean;
import in.obtelin.jobseeker.activity.register.CreateJobPreferenceActivity;
import in.obtelin.jobseeker.bean.JobPreference;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class JobPreferenceDialog extends AlertDialog {

    private TextView locationView;
    private TextView departTimeView;
    private TextView jobTypeView;
    private TextView industryView;
    private TextView salaryView;
    private TextView editButton;
    private TextView postButton;

    private ImageView closeButton;

    /**
     * Source of every displayed value and of both the posted and the edited preference; it is
     * never changed here.
     */
    private CheckHaveSamePreferenceBean bean;
    private Activity activity;
    /**
     * Created together with the dialog so it can be shown at once when posting; each API outcome
     * dismisses it.
     */
    private LoadingDialog loadingDialog;

    public JobPreferenceDialog(Activity ac, CheckHaveSamePreferenceBean bean) {
        super(ac);
        activity = ac;
        this.bean = bean;
        loadingDialog = new LoadingDialog(ac);
    }

    private void bindViews() {
        closeButton = findViewById(R.id.close_button);
        departTimeView = findViewById(R.id.depart_time);
        jobTypeView = findViewById(R.id.job_type);
        industryView = findViewById(R.id.industry);
        locationView = findViewById(R.id.location);
        salaryView = findViewById(R.id.salary);
        editButton = findViewById(R.id.edit_button);
        postButton = findViewById(R.id.post_button);
    }

    private void fillViews() {
        // The depart_time view shows the job type and the job_type view shows the channel.
        departTimeView.setText(bean.getJobType());
        jobTypeView.setText(bean.getChannel());
        StringBuilder industryGroup = new StringBuilder();
        // Unlike postPreference and the edit handler, this loop has no null check, so
        // getIndustryTags must not be null. Names are joined with ", ", so "IT" and
        // "Finance" give "IT, Finance".
        List<CheckHaveSamePreferenceBean.IndustryTag> industryTags = bean.getIndustryTags();
        for (CheckHaveSamePreferenceBean.IndustryTag industryTag : industryTags) {
            if (industryGroup.length() > 0) {
                industryGroup.append(", ");
            }
            industryGroup.append(industryTag.getIndustry());
        }
        industryView.setText(industryGroup);
        locationView.setText(bean.getCity());
        salaryView.setText(bean.getSalary());
    }

    /**
     * bindViews must run first, because both later steps dereference the fields it sets, which
     * would otherwise be null.
     */
    private void setUpContent() {
        bindViews();
        bindListeners();
        fillViews();
    }

    private void postPreference() {
        // The event is recorded before the request starts, so failed posts are counted too.
        RecordUtils.trackEvent("jobDetailsPagePreferencePost");
        loadingDialog.show();
        JobPreference preference = new JobPreference();
        preference.setChannelId(bean.getChannelId());
        preference.setCity(bean.getCity());
        preference.setCityId(bean.getCityId());
        preference.setJobTypeId(bean.getJobTypeId());
        preference.setSalaryType(bean.getSalaryType());
        preference.setSalaryMin(bean.getSalaryMin());
        preference.setSalaryMax(bean.getSalaryMax());
        preference.setSalaryUnit(bean.getSalaryUnit());
        // Null or empty tags give an empty list. Unlike the edit path, ids of -1 are posted as
        // they are.
        List<Integer> industryTags = new ArrayList<>();
        if (bean.getIndustryTags() != null && bean.getIndustryTags().size() > 0) {
            for (CheckHaveSamePreferenceBean.IndustryTag selectInd : bean.getIndustryTags()) {
                industryTags.add(selectInd.getIndustryId());
            }
        }
        preference.setIndustryTags(industryTags);
        // On error only the loading dialog closes, so the user can retry or edit, and only code
        // 40005 shows a toast. On success both dialogs close before the success toast.
        ApiClient.getInstance().getAccountApi().postCandidatePreference(JsonUtils.toJson(preference))
                .compose(ApiRequests.jsonTransformer()).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException responseThrowable) {
                loadingDialog.dismiss();
                if (responseThrowable.getCode() == 40005) {
                    ToastUtils.showCenterToast("This job preference has been added");
                }
            }

            @Override
            public void onNext(JsonObject userInfoBaseResponse) {
                loadingDialog.dismiss();
                JobPreferenceDialog.this.dismiss();
                ToastUtils.showCenterToast(activity.getString(R.string.post_success));
            }
        });
    }

    private void bindListeners() {
        closeButton.setOnClickListener(view -> {
            dismiss();
        });
        editButton.setOnClickListener(view -> {
            RecordUtils.trackEvent("jobDetailsPagePreferenceEdit");
            // Tags with id -1 are dropped before the ids reach the edit screen.
            List<Integer> ids = new ArrayList<>();
            if (bean.getIndustryTags() != null && bean.getIndustryTags().size() > 0) {
                for (CheckHaveSamePreferenceBean.IndustryTag selectInd : bean.getIndustryTags()) {
                    if (selectInd.getIndustryId() != -1) {
                        ids.add(selectInd.getIndustryId());
                    }
                }
            }
            int type;
            // The constant is on the left, so a null job type gives 1, like any value other than
            // exactly "Intern", while "Intern" gives 2.
            if ("Intern".equals(bean.getJobType())) {
                type = 2;
            } else {
                type = 1;
            }
            Intent intent = new Intent(activity, CreateJobPreferenceActivity.class);
            intent.putExtra("preferenceBean", new JobPreference(
                    type, bean.getChannelId(),
                    bean.getChannel(),
                    bean.getCity(),
                    bean.getCityId(),
                    bean.getSalaryType(),
                    bean.getSalary(),
                    bean.getSalaryMin() + "",
                    bean.getSalaryMax() + "",
                    bean.getSalaryUnit(),
                    ids,
                    bean.getBuildJobClassification()));
            // The extras mark the screen as adding a preference and name this dialog as its
            // source.
            intent.putExtra("type", "add");
            intent.putExtra("from", "from_add_more_job_preference_dialog");
            activity.startActivity(intent);
            dismiss();
        });
        postButton.setOnClickListener(view -> {
            postPreference();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view event is tracked before super.onCreate. setContentView must come before
        // setUpContent because findViewById searches the loaded layout.
        RecordUtils.trackEvent("jobDetailsPagePreference");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_more_job_preference);
        setUpContent();
    }
}
