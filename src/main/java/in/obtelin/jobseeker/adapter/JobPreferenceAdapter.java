/*
 * Shows each saved job preference as a row with channel, city, salary and a bullet-joined industry
 * list, and opens CreateJobPreferenceActivity in update mode when a row is tapped.
 * onBindViewHolder fills the row from the JobPreferenceBean at that position. It also attaches a
 * click listener that copies the bean into a JobPreference extra, along with the preference id and
 * the list size. The edit result comes back to the passed Activity under request code 29.
 */
package in.obtelin.jobseeker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.common.bean.IndustryTagBean;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.jobseeker.activity.register.CreateJobPreferenceActivity;
import in.obtelin.jobseeker.bean.JobPreference;

import java.util.ArrayList;
import java.util.List;

public class JobPreferenceAdapter extends RecyclerView.Adapter<JobPreferenceAdapter.JobPreferenceViewHolder> {

    /**
     * Held by reference from the constructor; getItemCount and the preferenceSize extra both read
     * its current size when they run.
     */
    ArrayList<JobPreferenceBean> preferences;
    Activity activity;
    /**
     * Written on every click just before it goes into the intent, so this one field holds the id
     * of whichever row was tapped last.
     */
    String preferenceId;
    String tag = "MultipleJobPreferenceAdapter";

    public JobPreferenceAdapter(Activity activity, ArrayList<JobPreferenceBean> preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @NonNull
    @Override
    public JobPreferenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preference_list, parent, false);
        return new JobPreferenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JobPreferenceAdapter.JobPreferenceViewHolder holder, int position) {
        JobPreferenceBean postBean = preferences.get(position);
        holder.salary.setText(postBean.getSalary());

        // Collects industry ids for the edit screen, skipping tags whose id is -1; tags with ids
        // 4, -1 and 9 give [4, 9]. It is built at bind time and captured by the click listener
        // below.
        List<Integer> industryIds = new ArrayList<>();
        if (postBean.getIndustryTags() != null && postBean.getIndustryTags().size() > 0) {
            for (IndustryTagBean bean : postBean.getIndustryTags()) {
                if (bean.getIndustryId() != -1) {
                    industryIds.add(bean.getIndustryId());
                }
            }

        }

        // join the industry names with a bullet separator
        if (postBean.getIndustryTags() != null && postBean.getIndustryTags().size() > 0) {
            // For tags "IT" and "Retail" this yields "IT • Retail"; a single tag gets no
            // separator.
            StringBuilder industryStr = new StringBuilder();
            for (int i = 0; i < postBean.getIndustryTags().size(); i++) {
                if (i != 0) {
                    industryStr.append(" • ");
                }
                industryStr.append(postBean.getIndustryTags().get(i).getIndustry());
            }
            holder.industry.setText(industryStr.toString());
        } else {
            // Clearing the text matters because rows are recycled and would otherwise keep a
            // previous preference's industries.
            holder.industry.setText("");
        }

        holder.channelTitle.setText(postBean.getChannel());
        holder.city.setText(postBean.getCity());

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferenceId = postBean.getId();
                Intent intent = new Intent(activity, CreateJobPreferenceActivity.class);
                // Salary bounds become strings by concatenating with an empty string, so a minimum
                // of 5000 is passed as "5000".
                intent.putExtra("preferenceBean", new JobPreference(postBean.getJobTypeId(),
                        postBean.getChannelId(),
                        postBean.getChannel(),
                        postBean.getCity(),
                        postBean.getCityId(),
                        postBean.getSalaryType(),
                        postBean.getSalary(),
                        postBean.getSalaryMin() + "",
                        postBean.getSalaryMax() + "", postBean.getSalaryUnit(),
                        industryIds, postBean.getBuildJobClassification()));
                // The edit screen receives the mode string, the total number of preferences and
                // the id of the tapped one alongside the bean.
                intent.putExtra("type", "update");
                intent.putExtra("preferenceSize", preferences.size());
                intent.putExtra("preferenceId", preferenceId);
                activity.startActivityForResult(intent, 29);
            }
        });

    }

    @Override
    public int getItemCount() {
        return preferences.size();
    }

    class JobPreferenceViewHolder extends RecyclerView.ViewHolder {
        TextView channelTitle;
        TextView city;
        TextView salary;
        TextView industry;
        ConstraintLayout item;

        /**
         * Each row view is looked up once here, so binding does not repeat findViewById.
         */
        public JobPreferenceViewHolder(@NonNull View view) {
            super(view);
            channelTitle = view.findViewById(R.id.tvChannelTitle);
            industry = view.findViewById(R.id.tvIndustry);
            city = view.findViewById(R.id.tvCity);
            salary = view.findViewById(R.id.tvSalary);
            item = view.findViewById(R.id.cl_item);

        }
    }
}
