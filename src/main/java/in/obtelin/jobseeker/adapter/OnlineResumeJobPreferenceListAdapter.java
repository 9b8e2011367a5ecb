/*
 * Shows job preferences as resume rows with functional area, salary, city and a dot-separated line
 * of industries. setData replaces the list and rebinds every row. In editable mode, tapping a row
 * rebuilds the preference as a JobPreference, collects its industry ids and starts
 * CreateJobPreferenceActivity for a result. In read-only mode the arrow is hidden and taps do
 * nothing.
 */
package in.obtelin.jobseeker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.common.bean.IndustryTagBean;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.common.view.ThrottledClickListener;
import in.obtelin.jobseeker.activity.register.CreateJobPreferenceActivity;
import in.obtelin.jobseeker.bean.JobPreference;

import java.util.ArrayList;
import java.util.List;

public class OnlineResumeJobPreferenceListAdapter extends RecyclerView.Adapter<OnlineResumeJobPreferenceListAdapter.JobPreferenceViewHolder> {
    private List<JobPreferenceBean> jobPreferences = new ArrayList<>();
    private boolean readOnly;
    private Activity activity;

    public OnlineResumeJobPreferenceListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Read-only mode reports exactly one row, so only the first preference is bound and the
        // list must then hold at least one entry. Editable mode shows them all.
        if (readOnly) {
            return 1;
        } else {
            return jobPreferences.size();
        }
    }

    @Override
    public void onBindViewHolder(JobPreferenceViewHolder holder, int position) {
        // Unlike the education and experience adapters there is no null check here, so each entry
        // must be non-null.
        JobPreferenceBean preference = jobPreferences.get(position);
        holder.functionalAreaView.setText(preference.getChannel());
        holder.salaryView.setText(preference.getSalary());
        holder.cityView.setText(preference.getCity());

        StringBuilder industry = new StringBuilder();
        // Names are joined with a spaced middle dot and no trailing separator. Tags "IT" and
        // "Banking" give "IT · Banking", one tag gives its name alone, and a null or empty list
        // leaves the text empty.
        if (preference.getIndustryTags() != null && preference.getIndustryTags().size() > 0) {
            for (int i = 0; i < preference.getIndustryTags().size(); i++) {
                industry.append(preference.getIndustryTags().get(i).getIndustry());
                if (i != preference.getIndustryTags().size() - 1) {
                    industry.append( " \u00B7 ");
                }
            }
        }

        holder.industryView.setText(industry);
        holder.arrowView.setVisibility(readOnly ? View.GONE : View.VISIBLE);

        ThrottledClickListener listener = new ThrottledClickListener();
        listener.setCallback(new ThrottledClickListener.ThrottledClickCallback() {
            @Override
            public void onThrottledClick(View v) {
                // Checked at tap time, so the listener stays attached even in read-only mode.
                if (readOnly) {
                    return;
                }

                // Tags whose industry id is -1 are skipped, and the rest are passed on in tag
                // order.
                List<Integer> industryIds = new ArrayList<>();
                if (preference.getIndustryTags() != null && preference.getIndustryTags().size() > 0) {
                    for (IndustryTagBean tag : preference.getIndustryTags()) {
                        if (tag.getIndustryId() != -1) {
                            industryIds.add(tag.getIndustryId());
                        }
                    }
                }
                Intent intent = new Intent(activity, CreateJobPreferenceActivity.class);
                // Minimum and maximum salary are converted to strings by concatenation before the
                // JobPreference is built.
                JobPreference jobPreference = new JobPreference(preference.getJobTypeId(), preference.getChannelId(), preference.getChannel(), preference.getCity(), preference.getCityId(), preference.getSalaryType(), preference.getSalary(), preference.getSalaryMin() + "",
                        preference.getSalaryMax() + "", preference.getSalaryUnit(), industryIds, preference.getBuildJobClassification());
                intent.putExtra("preferenceBean", jobPreference);
                // The type here is "update", whereas ProfileFullAdapter opens the same screen with
                // "add". The current preference count and this preference's id travel with it.
                intent.putExtra("type", "update");
                intent.putExtra("preferenceSize", jobPreferences.size());
                intent.putExtra("preferenceId", preference.getId());
                // The result arrives in the host activity's onActivityResult with request code 29.
                activity.startActivityForResult(intent,29);
            }
        });

        holder.containerLayout.setOnClickListener(listener);
    }

    @NonNull
    @Override
    public JobPreferenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflate a new view and return a new view holder
        View v = LayoutInflater.from(activity).inflate(R.layout.item_online_resume_job_preference, parent, false);
        return new JobPreferenceViewHolder(v);
    }

    public void setData(List<JobPreferenceBean> jobPreferences) {
        this.jobPreferences = jobPreferences;
        notifyDataSetChanged();
    }

    class JobPreferenceViewHolder extends RecyclerView.ViewHolder {
        TextView functionalAreaView;
        TextView industryView;
        TextView salaryView;
        TextView cityView;
        ConstraintLayout containerLayout;
        ImageView arrowView;

        public JobPreferenceViewHolder(View viewItem) {
            super(viewItem);

            functionalAreaView = viewItem.findViewById(R.id.tv_functional_area);
            industryView = viewItem.findViewById(R.id.tv_industry);
            salaryView = viewItem.findViewById(R.id.tv_salary);
            cityView = viewItem.findViewById(R.id.tv_city);
            containerLayout = viewItem.findViewById(R.id.job_preference_item);
            arrowView = viewItem.findViewById(R.id.iv_arrow);
        }
    }
}
