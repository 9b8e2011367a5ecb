/*
 * Shows saved candidates as rows with avatar, name, time, advantage text, an optional job title
 * and a degree, identity and salary summary, and opens the candidate's online resume when a row is
 * tapped. Rows come from the base refresh-and-load-more adapter's items list: createItemViewHolder
 * builds a SavedJobViewHolder and bindItemViewHolder fills it from the entry at the given
 * position. The constructor flag decides whether job titles appear. setViewedOrigin stores the
 * origin value that openResume reads when a row is tapped, so it takes effect for any tap that
 * happens after it is called.
 */
package in.obtelin.recruiter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.view.BaseRefreshAndLoadMoreAdapter;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.bean.RecruiterInteractiveBean;

import java.util.ArrayList;

public class RecruiterSavedJobsAdapter extends BaseRefreshAndLoadMoreAdapter<RecruiterInteractiveBean.ListBean> {
    /**
     * Copy of the base adapter's items reference, refreshed on every bind; the cast there only
     * succeeds while items is an ArrayList.
     */
    ArrayList<RecruiterInteractiveBean.ListBean> items4 = new ArrayList<>();
    /**
     * Stays null until setViewedOrigin receives one of its three recognised keys.
     */
    private String viewedOrigin;
    /**
     * Shared by every avatar load: crops the image to fill the circle and shows the default avatar
     * while loading and when loading fails.
     */
    RequestOptions avatarOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default);

    private boolean showJobTitle;

    public RecruiterSavedJobsAdapter(boolean showJobTitle) {
        super();
        this.showJobTitle = showJobTitle;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recruiter_savedjobs, parent, false);
        return new SavedJobViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder1, int position) {
        // Re-read on every bind so that position indexes the list currently held by the base
        // adapter.
        items4 = (ArrayList<RecruiterInteractiveBean.ListBean>)items;

        SavedJobViewHolder viewHolder = (SavedJobViewHolder) viewHolder1;

        RecruiterInteractiveBean.ListBean item = items4.get(position);
        RecruiterInteractiveBean.ListBean.CandidateBean candidate = item.getCandidate();
        // May be null; it is read only in the identity 1 branch, behind a null check.
        ExperienceBean experenceBean = candidate.getExperience();

        // With no avatar, any pending Glide load on this recycled view is cancelled first, so an
        // earlier candidate's image cannot replace the default avatar once that load finishes.
        if (candidate.getAvatar() != null) {
            Glide.with(AppController.appContext)
                    .load(candidate.getAvatar())
                    .apply(avatarOptions)
                    .into(viewHolder.portraitView);
        } else {
            Glide.with(AppController.appContext).clear(viewHolder.portraitView);
            viewHolder.portraitView.setImageResource(R.drawable.ic_avatar_default);
        }
        viewHolder.titleView.setText(candidate.getName());
        viewHolder.timeView.setText(item.getTime());
        viewHolder.detailView.setText(candidate.getAdvantage());

        // The job title needs both the constructor flag and a job on the entry; otherwise GONE
        // removes the view so it takes no space.
        if (showJobTitle && item.getJob() != null) {
            viewHolder.jobTitleView.setText(item.getJob().getTitle());
            viewHolder.jobTitleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.jobTitleView.setVisibility(View.GONE);
        }

        // Joined with " · ", e.g. degree "B.Tech", identity text "Fresher" and salary "5 LPA" give
        // "B.Tech · Fresher · 5 LPA".
        StringBuilder personalInfo = new StringBuilder();
        personalInfo.append(candidate.getDegree()).append(" · ")
                .append(candidate.getIdentityShow() + " · ");
        // Identity 1 shows company and designation, and the line stays visible but empty when
        // there is no experience; other identities use INVISIBLE, which keeps the row height
        // unchanged.
        if (candidate.getIdentity() == 1) {
            StringBuilder exp = new StringBuilder();
            if (experenceBean != null) {
                exp.append(experenceBean.getCompanyName());
                exp.append(" · ");
                exp.append(experenceBean.getDesignation());
            }
            viewHolder.companyInfoView.setText(exp.toString());

            viewHolder.companyInfoView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.companyInfoView.setVisibility(View.INVISIBLE);
        }
        personalInfo.append(candidate.getSalary());
        viewHolder.personalInfoView.setText(personalInfo.toString());
        // Set again on every bind, replacing the previous item's listener, so a recycled row
        // always opens the candidate it currently shows.
        viewHolder.itemLayout.setOnClickListener(view -> {
            openResume(item, candidate, view);
        });
        // Lets code holding only the row view get back the candidate it shows.
        viewHolder.itemLayout.setTag(candidate);
    }

    /**
     * Passes null for both job id and job title when the entry has no job, and passes viewedOrigin
     * as it stands when the tap happens.
     */
    private void openResume(RecruiterInteractiveBean.ListBean item, RecruiterInteractiveBean.ListBean.CandidateBean candidate, View view) {
        String id = null;
        if (item.getJob() != null) {
            id = item.getJob().getId();
        }
        OnlineResumeActivity.launchWithCandidate(
                candidate.getId(),
                candidate.getPreferenceId(),
                id,
                item.getJob() != null ? item.getJob().getTitle() : null,
                viewedOrigin,
                ""
        );
    }

    class SavedJobViewHolder extends RecyclerView.ViewHolder {
        View itemLayout;
        TextView titleView;
        TextView personalInfoView;
        TextView companyInfoView;
        TextView detailView;
        TextView timeView;
        CircleImageView portraitView;
        TextView jobTitleView;


        public SavedJobViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_recruiter_layout);
            titleView = itemView.findViewById(R.id.title);
            personalInfoView = itemView.findViewById(R.id.personal_information);
            companyInfoView = itemView.findViewById(R.id.company_information);
            detailView = itemView.findViewById(R.id.detail);
            timeView = itemView.findViewById(R.id.time);
            portraitView = itemView.findViewById(R.id.portrait);
            jobTitleView = itemView.findViewById(R.id.jobTitle);
        }
    }

    /**
     * Maps "chat", "interview" and "saved_profiles" to their origin keys; any other value,
     * including null, leaves the previous origin unchanged.
     */
    public void setViewedOrigin(String viewedOrigin) {
        if ("chat".equals(viewedOrigin)) {
            this.viewedOrigin = "recruiterMeChatsViewedOrigin";
        } else if ("interview".equals(viewedOrigin)) {
            this.viewedOrigin = "recruiterMeInterviewsViewedOrigin";
        } else if ("saved_profiles".equals(viewedOrigin)) {
            this.viewedOrigin = "recruiterMeSavedProfilesViewedOrigin";
        }
    }
}
