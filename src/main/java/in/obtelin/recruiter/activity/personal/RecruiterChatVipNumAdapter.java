/*
 * Fills each row of a list of chat-usage records from the base adapter's items. Each row shows an
 * avatar loaded with Glide, the name, an "experience | education | salary" line, the last job
 * (hidden when empty), a formatted time followed by a hint, and a description.
 * createItemViewHolder inflates item_view_vip_chat and caches its views in ChatViewHolder, and
 * bindItemViewHolder fills those views for one position. Tapping a row opens OnlineResumeActivity
 * for that record's candidate.
 */
package in.obtelin.recruiter.activity.personal;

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
import in.obtelin.common.view.BaseRefreshAndLoadMoreAdapter;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.bean.RecruiterUsageChatBean;
import in.obtelin.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecruiterChatVipNumAdapter extends BaseRefreshAndLoadMoreAdapter<RecruiterUsageChatBean.ChatUsageBean> {

    /**
     * Overwritten on every bind with the base adapter's items, so it only mirrors that list.
     */
    private List<RecruiterUsageChatBean.ChatUsageBean> chatUsages = new ArrayList<>();

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
        // The cast requires items to be an ArrayList; any other List type throws
        // ClassCastException here.
        chatUsages = (ArrayList<RecruiterUsageChatBean.ChatUsageBean>) items;
        RecruiterUsageChatBean.ChatUsageBean chatUsageBean = chatUsages.get(position);

        // The default avatar shows while the image loads and stays if the load fails.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);
        // Loads through the application context, so the request is not tied to one activity's
        // lifecycle.
        Glide.with(AppController.appContext).load(chatUsageBean.getAvatarUrl()).apply(requestOptions)
                .into(chatViewHolder.avatarView);
        chatViewHolder.nameView.setText(chatUsageBean.getName());
        // Joins three fields with " | ", for example "3 years | Bachelor | 20k".
        chatViewHolder.infoView.setText(chatUsageBean.getExperience() + " | " + chatUsageBean.getEducation() + " | " + chatUsageBean.getSalary());
        chatViewHolder.jobView.setText(chatUsageBean.getLastJob());
        // An empty last job removes the view from layout, so the row does not keep a blank line.
        chatViewHolder.jobView.setVisibility(StringUtils.isEmpty(chatUsageBean.getLastJob()) ? View.GONE: View.VISIBLE);
        // getRealTime is read as epoch milliseconds and shown in the device time zone, day first.
        // The hint is appended with no separator, so any spacing must come from the hint itself.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String startDate = sdf.format(new Date(chatUsageBean.getRealTime()));
        chatViewHolder.dateView.setText(startDate+chatUsageBean.getHint());
        chatViewHolder.companyView.setText(chatUsageBean.getDescription());

        // The listener is set again on each bind so that a recycled row opens the record it now
        // shows.
        chatViewHolder.itemView.setOnClickListener(v -> {
            openResumeDetail(chatUsageBean, v);
        });
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_vip_chat, parent, false);
        ChatViewHolder holder = new ChatViewHolder(view);
        return holder;
    }

    private static void openResumeDetail(RecruiterUsageChatBean.ChatUsageBean usageBean, View view) {
        // Passes the candidate, preference and job ids, null in the other two slots, and a fixed
        // origin tag naming where the resume was opened from.
        OnlineResumeActivity.launchWithCandidate(usageBean.getCandidateId(),usageBean.getPreferenceId(),usageBean.getJobId(),null, "recruiterVIPUsedPremiumOrigin" ,null);
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView jobView;
        private TextView infoView;
        private TextView dateView;
        private TextView companyView;

        /**
         * Looks up each child view once per inflated row, so binding does no view searches.
         */
        public ChatViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            infoView = itemView.findViewById(R.id.tv_info);
            jobView = itemView.findViewById(R.id.tv_job);
            companyView = itemView.findViewById(R.id.tv_company_info);
            dateView = itemView.findViewById(R.id.date);
        }
    }
}
