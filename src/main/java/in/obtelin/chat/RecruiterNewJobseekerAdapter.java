/*
 * Binds each new-jobseeker entry to a row showing avatar, name, time, advantage, job title, a
 * degree, identity and salary line, and an unread dot. Clicking a row opens the candidate's online
 * resume. Rows come from the base adapter's items list, which the activity supplies. Each row
 * layout is tagged with its CandidateBean so the activity can read the preference ids of visible
 * rows for view tracking.
 */
package in.obtelin.chat;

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

public class RecruiterNewJobseekerAdapter extends BaseRefreshAndLoadMoreAdapter<RecruiterInteractiveBean.ListBean> {
    /**
     * Holds the base adapter's items cast to ArrayList, reassigned on every bind.
     */
    ArrayList<RecruiterInteractiveBean.ListBean> items2 = new ArrayList<>();
    /**
     * Shared Glide options: a centre-cropped image with the default avatar used as placeholder and
     * on error.
     */
    RequestOptions avatarOptions = new RequestOptions()
            .centerCrop().placeholder(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default);

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the items being an ArrayList, which is what the activity passes to
        // setData.
        items2 = (ArrayList<RecruiterInteractiveBean.ListBean>) items;
        RecruiterNewJobseekerAdapter.JobseekerViewHolder itemViewHolder = (RecruiterNewJobseekerAdapter.JobseekerViewHolder) holder;
        RecruiterInteractiveBean.ListBean listBean = items2.get(position);
        RecruiterInteractiveBean.ListBean.CandidateBean candidateBean = listBean.getCandidate();
        ExperienceBean experienceBean = candidateBean.getExperience();
        // When the avatar is null, any earlier load is cleared and the default avatar is shown.
        if (candidateBean.getAvatar() != null) {
            Glide.with(AppController.appContext)
                    .load(candidateBean.getAvatar())
                    .apply(avatarOptions).into(itemViewHolder.portraitView);
        } else {
            Glide.with(AppController.appContext).clear(itemViewHolder.portraitView);
            itemViewHolder.portraitView.setImageResource(R.drawable.ic_avatar_default);
        }
        itemViewHolder.titleView.setText(candidateBean.getName());
        itemViewHolder.timeView.setText(listBean.getTime());
        itemViewHolder.detailView.setText(candidateBean.getAdvantage());
        itemViewHolder.jobTitleView.setText(listBean.getJob().getTitle());
        StringBuilder content = new StringBuilder();
        // Example: degree "B.Tech", identity text "Fresher" and salary "3-5 LPA" give "B.Tech ·
        // Fresher · 3-5 LPA". The salary is appended after the identity branch.
        content.append(candidateBean.getDegree()).append(" · ").append(candidateBean.getIdentityShow()).append(" · ");
        // Identity 1 shows the company and designation from experience, or an empty line when
        // experience is null. Other identities hide the view with INVISIBLE, which keeps its
        // space. Both branches set visibility because view holders are recycled.
        if (candidateBean.getIdentity() == 1) {
            StringBuilder identity = new StringBuilder();
            if (experienceBean != null) {
                identity.append(experienceBean.getCompanyName()).append(" · ").append(experienceBean.getDesignation());
            }
            itemViewHolder.companyInfoView.setText(identity.toString());
            itemViewHolder.companyInfoView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.companyInfoView.setVisibility(View.INVISIBLE);
        }
        content.append(candidateBean.getSalary());
        itemViewHolder.personalInfoView.setText(content.toString());
        // Set on every bind so a recycled row does not keep the previous item's dot.
        itemViewHolder.newRedDot.setVisibility(listBean.isViewed() ? View.GONE : View.VISIBLE);
        // 点击事件去查看简历
        itemViewHolder.itemLayout.setOnClickListener(view -> openResume(listBean, candidateBean, view));
        // The activity's reportVisibleCandidates reads this tag from each child view to collect
        // preference ids.
        itemViewHolder.itemLayout.setTag(candidateBean);
    }

    private static void openResume(RecruiterInteractiveBean.ListBean listBean, RecruiterInteractiveBean.ListBean.CandidateBean candidateBean, View view) {
        // jobId becomes null when there is no job. The fixed source string marks this screen as
        // where the resume was opened from.
        String jobId = listBean.getJob() != null ? listBean.getJob().getId() : null;
        OnlineResumeActivity.launchWithCandidate(candidateBean.getId(), candidateBean.getPreferenceId(), jobId, listBean.getJob().getTitle(), "recruiterNewCandidateViewedOrigin", "");
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false, so the RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recruiter_new_jobseeker, parent, false);
        return new RecruiterNewJobseekerAdapter.JobseekerViewHolder(view);
    }

    /**
     * Looks up each row's views once so that later binds reuse them.
     */
    class JobseekerViewHolder extends RecyclerView.ViewHolder {
        View itemLayout;
        TextView titleView;
        TextView personalInfoView;
        TextView companyInfoView;
        TextView detailView;
        TextView timeView;
        CircleImageView portraitView;
        TextView jobTitleView;
        View newRedDot;

        public JobseekerViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_recruiter_layout);
            titleView = view.findViewById(R.id.title);
            personalInfoView = view.findViewById(R.id.personal_information);
            companyInfoView = view.findViewById(R.id.company_information);
            detailView = view.findViewById(R.id.detail);
            timeView = view.findViewById(R.id.time);
            portraitView = view.findViewById(R.id.portrait);
            jobTitleView = view.findViewById(R.id.jobTitle);
            newRedDot = view.findViewById(R.id.new_red);
        }
    }
}
