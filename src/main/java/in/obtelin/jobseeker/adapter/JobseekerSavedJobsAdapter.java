/*
 * Binds job cards for the jobseeker's own job lists and opens a job's detail screen when a card is
 * tapped. The page name given to setSourceOrigin picks the origin string that later taps hand to
 * CandidateJobDetailActivity. Each card shows the job, company and recruiter fields plus the entry
 * time, hides an empty job type or degree, and styles itself by the job's status code. Unlike
 * JobseekerSavedAdapter, taps send no analytics event and no request marking the entry as seen.
 */
package in.obtelin.jobseeker.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.view.BaseRefreshAndLoadMoreAdapter;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.bean.CandidateInteractiveBean;

import java.util.ArrayList;

public class JobseekerSavedJobsAdapter extends BaseRefreshAndLoadMoreAdapter<CandidateInteractiveBean.ListBean> {

    /**
     * Holds no data of its own: each bind points it at the base adapter's items list.
     */
    ArrayList<CandidateInteractiveBean.ListBean> jobList = new ArrayList<>();
    /**
     * Same avatar options as JobseekerSavedAdapter: center crop, with the default avatar while
     * loading and on failure.
     */
    RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default);
    /**
     * Null until setSourceOrigin receives a known page name. openJobDetail passes whatever value
     * it holds at the moment of the tap.
     */
    private String sourceOrigin;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_jobseeker_savedjobs, parent, false);
        return new SavedJobViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: items must be an ArrayList at runtime, or this line throws
        // ClassCastException.
        this.jobList = (ArrayList<CandidateInteractiveBean.ListBean>) items;

        SavedJobViewHolder itemViewHolder = (SavedJobViewHolder) holder;
        CandidateInteractiveBean.ListBean bean = jobList.get(position);
        CandidateInteractiveBean.ListBean.JobBean jobBean = bean.getJob();
        // Text and visibility are set only for a non-null job; with a null job the holder keeps
        // its previous row's content.
        if (jobBean != null) {
            itemViewHolder.titleText.setText(jobBean.getTitle());

            if (TextUtils.isEmpty(jobBean.getType())) {
                itemViewHolder.jobTypeText.setVisibility(View.GONE);
            } else {
                itemViewHolder.jobTypeText.setVisibility(View.VISIBLE);
                itemViewHolder.jobTypeText.setText(jobBean.getType());
            }
            itemViewHolder.experienceText.setText(jobBean.getExperience());
            itemViewHolder.cityText.setText(jobBean.getCity());
            // An empty degree hides the education label instead of showing a blank one.
            if (TextUtils.isEmpty(jobBean.getDegree())) {
                itemViewHolder.educationText.setVisibility(View.GONE);
            } else {
                itemViewHolder.educationText.setVisibility(View.VISIBLE);
                itemViewHolder.educationText.setText(jobBean.getDegree());
            }

            CandidateInteractiveBean.ListBean.JobBean.RecruiterBean recruiterBean = jobBean.getRecruiter();
            CandidateInteractiveBean.ListBean.JobBean.CompanyBean companyBean = jobBean.getCompany();

            // Short name "X" and strength "S" give "X ⋅ S". With a null company the builder stays
            // unused and companyText keeps its earlier value.
            StringBuilder builder = new StringBuilder();
            if (companyBean != null) {
                builder.append(companyBean.getSimpleName()).append(" ⋅ ")
                        .append(companyBean.getStrength());
                itemViewHolder.companyText.setText(builder.toString());
            }

            if (recruiterBean != null) {
                itemViewHolder.companyNameText.setText(recruiterBean.getName() + " ⋅ " + recruiterBean.getDesignation());
                // Unlike JobseekerSavedAdapter, there is no empty-URL branch: the avatar URL goes
                // straight to Glide, and requestOptions shows the default avatar if the load
                // fails.
                Glide.with(AppController.appContext).load(recruiterBean.getAvatar()).apply(requestOptions).into(itemViewHolder.portraitView);
            }

            // The time comes from the list entry, not from the job.
            itemViewHolder.timeText.setText(bean.getTime());

            if (jobBean.isWorkFromHome()) {
                itemViewHolder.homeworkText.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.homeworkText.setVisibility(View.GONE);
            }
        }


        // Status 0 and 1 get the salary and active colors, and status 2 shows "Closed" in grey. A
        // null job or any other status leaves the salary text and colors unchanged. cityText is
        // recolored in neither branch.
        if (jobBean != null && (jobBean.getStatus() == 1 || jobBean.getStatus() == 0)) {
            itemViewHolder.salaryText.setText(jobBean.getSalary());
            itemViewHolder.companyText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
            itemViewHolder.salaryText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary1));
            itemViewHolder.titleText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
            itemViewHolder.companyNameText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary2));
            itemViewHolder.educationText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary1));
            itemViewHolder.experienceText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary1));
            itemViewHolder.jobTypeText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary1));
            itemViewHolder.timeText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary1));

            itemViewHolder.homeworkText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary3));
            itemViewHolder.homeworkText.setBackground(AppController.appContext.getDrawable(R.drawable.bg_remote));
            Drawable drawableStart1 = AppController.appContext.getResources().getDrawable(R.drawable.ic_remote);
            // Bounds must be set before setCompoundDrawables, or the remote icon would draw at no
            // size.
            drawableStart1.setBounds(0, 0, drawableStart1.getMinimumWidth(), drawableStart1.getMinimumHeight());
            itemViewHolder.homeworkText.setCompoundDrawables(drawableStart1, null, null, null);
        } else if (jobBean != null && jobBean.getStatus() == 2) {
            itemViewHolder.salaryText.setText("Closed");
            itemViewHolder.companyText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
            itemViewHolder.salaryText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
            itemViewHolder.titleText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
            itemViewHolder.companyNameText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
            itemViewHolder.timeText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
            itemViewHolder.jobTypeText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
            itemViewHolder.educationText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
            itemViewHolder.experienceText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));

            itemViewHolder.homeworkText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
            itemViewHolder.homeworkText.setBackground(AppController.appContext.getDrawable(R.drawable.bg_remote_disabled));
            Drawable drawableStart1 = AppController.appContext.getResources().getDrawable(R.drawable.ic_remote_disabled);
            drawableStart1.setBounds(0, 0, drawableStart1.getMinimumWidth(), drawableStart1.getMinimumHeight());
            itemViewHolder.homeworkText.setCompoundDrawables(drawableStart1, null, null, null);
        }

        // The listener captures both the job and its list entry: the job supplies the id and the
        // entry supplies the preference id.
        itemViewHolder.itemLayout.setOnClickListener(v -> openJobDetail(jobBean, bean, v));
        // Unlike JobseekerSavedAdapter, the tag holds the job rather than the list entry.
        itemViewHolder.itemLayout.setTag(jobBean);

        // The premium badge is updated only when a recruiter is present; otherwise it keeps its
        // previous visibility.
        if (jobBean != null && jobBean.getRecruiter() != null) {
            itemViewHolder.premiumText.setVisibility(jobBean.getRecruiter().isIfPremium() ? View.VISIBLE : View.GONE);
            itemViewHolder.premiumIcon.setVisibility(jobBean.getRecruiter().isIfPremium() ? View.VISIBLE : View.GONE);
        }
    }

    class SavedJobViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;

        TextView titleText; //title
        TextView salaryText; //salary
        TextView cityText;

        TextView experienceText;
        TextView educationText;
        TextView companyNameText; //recruiter name + designation

        TextView timeText;
        CircleImageView portraitView;

        TextView companyText; //company simple name + strength

        TextView jobTypeText;
        TextView homeworkText;
        TextView premiumText;
        ImageView premiumIcon;

        public SavedJobViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_jobseeker_layout);
            titleText = itemView.findViewById(R.id.title);
            salaryText = itemView.findViewById(R.id.salary);
            cityText = itemView.findViewById(R.id.city);
            experienceText = itemView.findViewById(R.id.experience_years);
            educationText = itemView.findViewById(R.id.education);
            companyNameText = itemView.findViewById(R.id.company_name);
            timeText = itemView.findViewById(R.id.time_text);
            portraitView = itemView.findViewById(R.id.portrait);
            companyText = itemView.findViewById(R.id.company_text);
            jobTypeText = itemView.findViewById(R.id.job_type);
            homeworkText = itemView.findViewById(R.id.homework_ll);
            premiumText = itemView.findViewById(R.id.tv_premium);
            // Searched from itemLayout rather than itemView, so iv_premium must sit inside
            // item_jobseeker_layout; otherwise premiumIcon ends up null.
            premiumIcon = itemLayout.findViewById(R.id.iv_premium);
        }
    }

    /**
     * Maps a page name to an origin string, with one origin each for "chat", "saved_job",
     * "shared_resume" and "visited_job". Any other value, including null, leaves the current
     * origin in place, because equals is called on the constant.
     */
    public void setSourceOrigin(String page) {
        if ("chat".equals(page)) {
            sourceOrigin = "candidateMeJobChatsViewedOrigin";
        } else if ("saved_job".equals(page)) {
            sourceOrigin = "candidateMeSavedJobsViewedOrigin";
        } else if ("shared_resume".equals(page)) {
            sourceOrigin = "candidateMeSendResumeViewedOrigin";
        } else if ("visited_job".equals(page)) {
            sourceOrigin = "candidateMeViewedJobsViewedOrigin";
        }
    }

    /**
     * The parameter names are crossed: bean is the job and supplies the id, while jobBean is the
     * list entry and supplies the preference id.
     */
    private void openJobDetail(CandidateInteractiveBean.ListBean.JobBean bean, CandidateInteractiveBean.ListBean jobBean, View v) {
        CandidateJobDetailActivity.launchByJobId(bean.getId(), jobBean.getPreferenceId(), sourceOrigin);
    }
}
