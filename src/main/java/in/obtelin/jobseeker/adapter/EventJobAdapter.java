/*
 * Shows event job listings in a list paged by the shared refresh-and-load-more base adapter,
 * drawing each job into rv_job_item. Binding title-cases the job title, fills degree, experience,
 * salary, company and city, shows a label only for type "C", and shows recruiter name and avatar
 * when a recruiter exists. A tap opens the job detail screen by job id, but only for jobs with a
 * company. The constructor's context supplies resource colours, and every bound holder is marked
 * non-recyclable, so each bind writes into its own views.
 */
package in.obtelin.jobseeker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.view.BaseRefreshAndLoadMoreAdapter;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.bean.EventJobListBean;

import java.util.ArrayList;

public class EventJobAdapter extends BaseRefreshAndLoadMoreAdapter<EventJobListBean.JobListBean> {

    Context context;
    /**
     * jobList and jobTitle are reassigned on every bind and serve as scratch values, not as
     * lasting state.
     */
    ArrayList<EventJobListBean.JobListBean>jobList;
    String jobTitle;

    /**
     * Stores the context used for colour lookups during binding.
     */
    public EventJobAdapter(Context ctx) {
        context = ctx;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_job_item, parent, false);
        return new JobViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        JobViewHolder jobHolder = (JobViewHolder) holder;
        // The base adapter's items are cast to ArrayList, so any other List type there throws
        // ClassCastException.
        jobList = (ArrayList<EventJobListBean.JobListBean>) items;
        final EventJobListBean.JobListBean job = jobList.get(position);

        // With recycling off, one-way visibility changes below, such as hiding the recruiter name,
        // cannot carry over to another job's row.
        jobHolder.setIsRecyclable(false);

        jobTitle = job.getTitle();
        // A null, blank or literal "null" title leaves the title view as inflated.
        if (jobTitle != null && !TextUtils.isEmpty(jobTitle.trim()) && !jobTitle.equalsIgnoreCase("null")) {
            if (Character.isWhitespace(jobTitle.charAt(0))) {
                jobTitle = jobTitle.trim();
            }
            // capitalize the first letter of every word
            String[] title = jobTitle.replaceAll("\\s+", " ").split(" ");
            StringBuilder sb = new StringBuilder();
            // Leading whitespace was trimmed and runs collapsed, so every word is non-empty; "
            // senior   android dev" becomes "Senior Android Dev " with one trailing space.
            for (int jobT = 0; jobT < title.length; jobT++) {
                title[jobT] = title[jobT].trim();
                Log.d("JobsAdapter", "././././././././././. Job Title : " + title[jobT]);
                sb.append(Character.toUpperCase(title[jobT].charAt(0)));
                sb.append(title[jobT].substring(1));
                sb.append(" ");
            }
            jobHolder.jobTitleView.setText(sb);
        } else {
            Log.d("JobsAdapter", "././././././ if jobTitle : " + jobTitle);
        }
        jobHolder.educationView.setText(job.getDegree());
        jobHolder.experienceView.setText(job.getExperience());
        jobHolder.salaryView.setText(job.getSalary());
        if (job.getCompany() != null) jobHolder.companyNameView.setText(job.getCompany().getSimpleName());
        jobHolder.locationView.setText(job.getCity());

        // String.valueOf turns a null object into the text "null", caught by the first branch;
        // only "C" shows the label, and every other value uses INVISIBLE so the row keeps its
        // layout space.
        String recType = String.valueOf(job.getType());
        if (recType == null || recType.equalsIgnoreCase("null")) {
            jobHolder.recTypeView.setVisibility(View.INVISIBLE);
        } else {
            if (recType.equals("D")) {
                jobHolder.recTypeView.setVisibility(View.INVISIBLE);
            } else if (recType.equals("C")) {
                jobHolder.recTypeView.setVisibility(View.VISIBLE);
            } else {
                jobHolder.recTypeView.setVisibility(View.INVISIBLE);
            }
        }
        // The name view is only ever hidden here, never made visible, so a named recruiter relies
        // on the layout's default visibility.
        if (job.getRecruiter() != null) {
            if (TextUtils.isEmpty(job.getRecruiter().getName())) {
                jobHolder.recruiterNameView.setVisibility(View.GONE);
            } else {
                jobHolder.recruiterNameView.setText(job.getRecruiter().getName());
            }
        }

        // When the title is missing, the designation view shows fixed text "Recruiter" with 10 px
        // left padding, a set colour and 14 sp size; otherwise it repeats the job title.
        if (TextUtils.isEmpty(job.getTitle())) {
            jobHolder.designationView.setText("Recruiter");
            jobHolder.designationView.setPadding(10, 0, 0, 0);
            jobHolder.designationView.setTextColor(context.getResources().getColor(R.color.LightBlack));
            jobHolder.designationView.setTextSize(14);
        } else {
            jobHolder.designationView.setText(job.getTitle());
        }
        // The avatar loads with centre crop and the default avatar as both placeholder and error
        // image, and is skipped when no recruiter exists.
        if (job.getRecruiter() != null) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar_default)
                    .error(R.drawable.ic_avatar_default);
            Glide.with(AppController.appContext)
                    .load(job.getRecruiter().getAvatar())
                    .apply(options)
                    .into(jobHolder.imageView);
        }

        // Without a company no click listener is attached, so the row does nothing when tapped;
        // the launch passes only the job id, with both other arguments null.
        if (job.getCompany() != null)
            jobHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String jobId = job.getId();
                    CandidateJobDetailActivity.launchByJobId(jobId, null,null);
                }
            });
    }

    /**
     * Looks up the row's views by id once at creation so binding can set them directly.
     */
    class JobViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView jobTitleView,companyNameView,educationView,locationView,recruiterNameView,designationView,salaryView,currencyView,recTypeView,experienceView;
        ImageView imageView,verifiedView;

        public JobViewHolder(View imageItemView) {
            super(imageItemView);
            itemLayout = (LinearLayout) imageItemView.findViewById(R.id.ll_item);
            jobTitleView = (TextView) imageItemView.findViewById(R.id.tvJobTitle);
            companyNameView = (TextView) imageItemView.findViewById(R.id.tvCompanyName);
            educationView = (TextView) imageItemView.findViewById(R.id.tvEducation);
            locationView = (TextView) imageItemView.findViewById(R.id.tvLocation);
            recruiterNameView = (TextView) imageItemView.findViewById(R.id.tvRecName);
            designationView = (TextView) imageItemView.findViewById(R.id.tvDesignation);
            salaryView = (TextView) imageItemView.findViewById(R.id.tvSalary);
            imageView = (ImageView) imageItemView.findViewById(R.id.ivImage);
            currencyView = (TextView) imageItemView.findViewById(R.id.tvCurrency);
            recTypeView = (TextView) imageItemView.findViewById(R.id.tvRecType);
            experienceView = (TextView) imageItemView.findViewById(R.id.tvExperience);
            verifiedView = (ImageView) imageItemView.findViewById(R.id.ivVerified);
        }
    }
}
