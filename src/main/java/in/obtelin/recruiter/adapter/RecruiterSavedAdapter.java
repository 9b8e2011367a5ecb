/*
 * Binds RecruiterInteractiveBean rows for a candidate interaction list on top of
 * BaseRefreshAndLoadMoreAdapter, which holds items and calls createItemViewHolder and
 * bindItemViewHolder. whoViewedMode, fixed at construction, chooses between the viewed-list and
 * saved-list click behavior. Within viewed mode, whoViewedMe, set through setWhoViewedMe, picks
 * the event page and resume origin. A tap opens the candidate's online resume, sends a mark-read
 * call and clears the row's unread dot locally.
 */
package in.obtelin.recruiter.adapter;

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

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.view.BaseRefreshAndLoadMoreAdapter;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.bean.RecruiterInteractiveBean;
import in.obtelin.utils.EventRecorder;

import java.util.ArrayList;
import java.util.HashMap;

import in.obtelin.network.ApiClient;

import app.rx2.ApiRequests;

public class RecruiterSavedAdapter extends BaseRefreshAndLoadMoreAdapter<RecruiterInteractiveBean.ListBean> {

    /**
     * Reassigned from items on every bind, so items must be an ArrayList or the cast throws
     * ClassCastException.
     */
    ArrayList<RecruiterInteractiveBean.ListBean> candidates = new ArrayList<>();
    /**
     * Center-cropped avatar with the default avatar as placeholder and error image.
     */
    RequestOptions avatarOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default);
    /**
     * Set only by the constructor.
     */
    boolean whoViewedMode;
    /**
     * Defaults to false until setWhoViewedMe is called.
     */
    boolean whoViewedMe;

    public RecruiterSavedAdapter(boolean whoViewedMode) {
        this.whoViewedMode = whoViewedMode;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        candidates = (ArrayList<RecruiterInteractiveBean.ListBean>) items;
        CandidateViewHolder holder = (CandidateViewHolder) viewHolder;
        RecruiterInteractiveBean.ListBean item = candidates.get(position);

        // getCandidate() is dereferenced without a check here, so every item must carry a
        // candidate.
        Glide.with(AppController.appContext).load(item.getCandidate().getAvatar()).apply(avatarOptions).into(holder.portrait);
        holder.title.setText(item.getCandidate().getName());
        // identityShow is always appended; degree and salary follow only when non-empty. For
        // example, identity "Fresher", no degree and salary "3-5L" give "Fresher · 3-5L".
        StringBuilder sb = new StringBuilder();
        sb.append(item.getCandidate().getIdentityShow());
        if (item.getCandidate().getEducation() != null && !TextUtils.isEmpty(item.getCandidate().getEducation().getDegree())) {
            sb.append(" · ");
            sb.append(item.getCandidate().getEducation().getDegree());
        }
        if (!TextUtils.isEmpty(item.getCandidate().getSalary())) {
            sb.append(" · ");
            sb.append(item.getCandidate().getSalary());
        }
        holder.positionWorking.setText(sb.toString());
        // "Company · Designation" needs both parts non-null; otherwise the channel is shown if
        // non-empty, and the line is hidden when neither exists.
        if (item.getCandidate().getExperience() != null && item.getCandidate().getExperience().getCompanyName() != null && item.getCandidate().getExperience().getDesignation() != null) {
            holder.candidatesPosition.setVisibility(View.VISIBLE);
            holder.candidatesPosition.setText(item.getCandidate().getExperience().getCompanyName() + " · " + item.getCandidate().getExperience().getDesignation());
        } else {
            if (!TextUtils.isEmpty(item.getCandidate().getChannel())) {
                holder.candidatesPosition.setVisibility(View.VISIBLE);
                holder.candidatesPosition.setVisibility(View.VISIBLE);
                holder.candidatesPosition.setText(item.getCandidate().getChannel());
            } else {
                holder.candidatesPosition.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(item.getCandidate().getAdvantage())) {
            holder.advantage.setVisibility(View.VISIBLE);
            holder.advantage.setText(item.getCandidate().getAdvantage());
        } else {
            holder.advantage.setVisibility(View.GONE);
        }
        // A row without a job title shows none. The "Viewed your job" text is only written when
        // it applies; nothing here clears it for other rows.
        if (item.getJob() != null && !TextUtils.isEmpty(item.getJob().getTitle())) {
            holder.fromPosition.setText(item.getJob().getTitle());
        } else {
            holder.fromPosition.setText("");
        }
        if (whoViewedMode) {
            holder.fromText.setText("Viewed your job");
        }

        // The red dot marks a row not yet viewed.
        if (item.isViewed()) {
            holder.redDot.setVisibility(View.GONE);
        } else {
            holder.redDot.setVisibility(View.VISIBLE);
        }

        // The listener captures this bind's item and position.
        holder.root.setOnClickListener(v -> onCandidateClick(item, position, v));
        holder.root.setTag(item);
    }

    /**
     * An item without a job opens the resume without one, as its row shows no job title.
     * whoViewedMode picks which endpoint gets the mark-read call. whoViewedMe only picks the
     * origin and page name within the viewed mode.
     */
    private void onCandidateClick(RecruiterInteractiveBean.ListBean item, int position, View v) {
        // A missing job passes null id and title onward; in the events, String.valueOf turns a
        // null jobId into "null".
        String jobId = item.getJob() != null ? item.getJob().getId() : null;
        String jobTitle = item.getJob() != null ? item.getJob().getTitle() : null;
        if (whoViewedMode) {
            String origin;
            if (whoViewedMe) {
                origin = "recruiterEnhancePageViewedOrigin";

                EventRecorder.logModularEvent(false, "MC", "p_re_chats_whoviewedme", "e_re_info_flow_profile_card", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", String.valueOf(jobId));
                    put("preference_id", item.getCandidate().getPreferenceId());
                    put("alg_trace_id", item.getAlg_trace_id());
                    put("candidate_id", item.getCandidate().getId());
                    // is_new is 1 for a row not yet viewed. It is computed before setViewed(true)
                    // below, so it reflects the state before this tap.
                    put("is_new", String.valueOf(!item.isViewed() ? 1 : 0));
                }});
            } else {
                origin = "recruiterWhoViewedMeViewedOrigin";

                EventRecorder.logModularEvent(false, "MC", "p_re_interactions_whoviewedme", "e_re_info_flow_profile_card", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", String.valueOf(jobId));
                    put("preference_id", item.getCandidate().getPreferenceId());
                    put("alg_trace_id", item.getAlg_trace_id());
                    put("candidate_id", item.getCandidate().getId());
                    put("is_new", String.valueOf(!item.isViewed() ? 1 : 0));
                }});
            }
            OnlineResumeActivity.launchWithTrace(item.getCandidate().getId(), item.getCandidate().getPreferenceId(), jobId,
                    jobTitle, origin, "", item.getAlg_trace_id());
            // The mark-read call uses the interaction item's id, not the candidate id.
            ApiClient.getInstance().getApi().putRecruiterVisitedMe(item.getId())
                    .compose(ApiRequests.jsonTransformer())
                    .subscribe();
        } else {
            OnlineResumeActivity.launchWithTrace(item.getCandidate().getId(), item.getCandidate().getPreferenceId(), jobId,
                    jobTitle, "recruiterWhoSavedMeViewedOrigin", "", item.getAlg_trace_id());
            ApiClient.getInstance().getApi().putRecruiterSavedMe(item.getId())
                    .compose(ApiRequests.jsonTransformer())
                    .subscribe();
        }

        // Updates local state so the dot disappears without a refetch; notifyDataSetChanged
        // rebinds every visible row.
        item.setViewed(true);
        items.set(position, item);
        this.notifyDataSetChanged();
    }

    /**
     * Only one row layout is used, whatever the view type.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recruiter_interactive, parent, false);
        return new CandidateViewHolder(itemView);
    }

    /**
     * Affects the next click, since onCandidateClick reads the field at tap time.
     */
    public void setWhoViewedMe(boolean bWho) {
        whoViewedMe = bWho;
    }

    /**
     * Looks each child view up once per holder so binds reuse the references.
     */
    class CandidateViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView positionWorking;
        TextView candidatesPosition;
        TextView title;
        TextView fromPosition;
        ImageView portrait;
        TextView fromText;
        TextView advantage;
        View redDot;
        public CandidateViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.list_item_recruiter_interactive);
            positionWorking = v.findViewById(R.id.position_working);
            candidatesPosition = v.findViewById(R.id.candidates_position);
            title = v.findViewById(R.id.title);
            advantage = v.findViewById(R.id.advantage);
            fromPosition = v.findViewById(R.id.from_position);
            portrait = v.findViewById(R.id.portrait);
            fromText = v.findViewById(R.id.from_text);
            redDot = v.findViewById(R.id.redot);
        }
    }
}
