/*
 * Binds assistant messages to rows, each with an avatar, a time, an optional day header and text
 * whose highlighted part can be tapped. The hosting activity fills and mutates the public message
 * list directly and calls notify methods itself. Tapping a highlight logs an event outside
 * jobseeker mode, then switches on the message type to open a link, an email draft, a web page, a
 * payment or an editing screen. setup must supply the activity before any click, and types 3 to 5
 * cast it to ChatSecretActivity. For payment types the adapter records jobId, which the activity
 * reads when the payment screen returns.
 */
package in.obtelin.chat;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.view.HighLightAndClickTextView;
import in.obtelin.jobseeker.activity.details.ManageResumeActivity;
import in.obtelin.recruiter.activity.home.ManagerJobsActivity;
import in.obtelin.recruiter.activity.pay.HotJobPaymentActivity;
import in.obtelin.recruiter.activity.pay.VipPayActivity;
import in.obtelin.recruiter.activity.personal.EditCompanyAlbumActivity;
import in.obtelin.recruiter.bean.ChatSecretListBean;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.utils.DateUtils;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatSecretMessageListAdapter extends RecyclerView.Adapter<ChatSecretMessageListAdapter.ChatSecretMessageListViewHolder> {
    /**
     * Owned and changed by ChatSecretActivity, which prepends pages, clears the list and calls
     * notifyDataSetChanged.
     */
    public List<ChatSecretListBean> messages = new ArrayList<>();
    private String avatarUrl;
    private AppCompatActivity activity;
    /**
     * Null until the activity sets a non-empty album. It is handed as is to the album editor for
     * type 8.
     */
    private ArrayList<GetRecruiterCompany.AlbumDTO> albumList;
    /**
     * Set only by types 16 and 19 just before a payment launch, and read by the activity's result
     * handler for request code 10.
     */
    public String jobId;

    @Override
    public void onBindViewHolder(@NonNull ChatSecretMessageListViewHolder holder, int position) {
        ChatSecretListBean msg = messages.get(position);
        // The first row always shows a day header. Later rows show one only when their day differs
        // from the row above. For example, rows at 23:50 and at 00:10 the next day put a header on
        // the second row.
        boolean showDate = position == 0;
        if (position > 0) {
            ChatSecretListBean prev = messages.get(position - 1);
            // XOR with true negates the result, so the header is shown when the two timestamps
            // fall on different days.
            showDate = true ^ DateUtils.isSameDay(msg.getTimestamp(), prev.getTimestamp());
        }
        holder.bind(msg, showDate, avatarUrl);
    }

    @NonNull
    @Override
    public ChatSecretMessageListAdapter.ChatSecretMessageListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_chat_secret_list, parent, false);
        return new ChatSecretMessageListViewHolder(view);
    }

    /**
     * Must be called before any row is clicked, since the click actions start screens from this
     * activity.
     */
    public void setup(String avatarUrl, AppCompatActivity activity) {
        this.avatarUrl = avatarUrl;
        this.activity = activity;
    }
    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setAlbumList(ArrayList<GetRecruiterCompany.AlbumDTO> albumList) {
        this.albumList = albumList;
    }

    public class ChatSecretMessageListViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private HighLightAndClickTextView messageContent;
        private TextView timeView;
        private TextView newDayTimeView;

        public ChatSecretMessageListViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            messageContent = itemView.findViewById(R.id.message_content);
            timeView = itemView.findViewById(R.id.time);
            newDayTimeView = itemView.findViewById(R.id.new_day_time);
        }

        /**
         * Runs when the highlighted span of a row is tapped. It logs the message type as the
         * button code, then maps the type to one action.
         */
        private void onItemButtonClick(ChatSecretListBean listBean, View v) {
            if (!ChatMessageUtils.isJobseekerMode()) {
                EventRecorder.logUserEvent("reAssistantItemsButtomClick", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("uid", AppController.userUid);
                    put("button_code", String.valueOf(listBean.getMessageType()));
                }});
            }
            switch (listBean.getMessageType()) {
                case 1: {
                    // Drops the first character of the highlight, for example "+911234" becomes
                    // "911234", and opens the result as a link with a view intent.
                    String message = "https://wa.me/" + listBean.getHighlight().substring(1, listBean.getHighlight().length());
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
                    activity.startActivity(intent);
                    break;
                }
                case 2: {
                    // Only this branch catches failures; if no app can handle the mailto address,
                    // the exception is printed and the tap does nothing.
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + listBean.getHighlight()));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // These types have no action beyond the logged event.
                case 0:
                case 6:
                case 9:
                    break;
                case 3:
                case 4:
                // For types 3 to 5 the host must be a ChatSecretActivity, because its verification
                // check is called through a cast.
                case 5: {
                    ((ChatSecretActivity)activity).checkVerification();
                    break;
                }
                case 7: {
                    Intent intent = new Intent();
                    intent.setClass(activity, ManagerJobsActivity.class);
                    activity.startActivity(intent);
                    break;
                }
                // albumList may be null here if no response has carried an album.
                case 8: {
                    EditCompanyAlbumActivity.start(activity, albumList);
                    break;
                }
                case 10:
                case 11: {
                    activity.startActivity(new Intent(activity, ManageResumeActivity.class));
                    break;
                }
                case 12: {
                    ObtelinWebViewActivity.start(itemView.getContext(), "https://jobsite-us.example/anti-fraud_guide ", itemView.getContext().getString(R.string.avoid_cheat_title));
                    break;
                }
                case 13: {
                    ShareUtils.openReferPage(activity);
                    break;
                }
                // Type 14 builds a web page URL from the user id and the jobseeker role id, while
                // type 15 uses the recruiter role id instead.
                case 14: {
                    String serverHost = "https://www.jobsite-in.example";
                    String url = serverHost + "/toC?uid=" + AppController.userUid + "&cid=" + AppController.jobseekerRoleId + "&link=1";
                    ObtelinWebViewActivity.start(itemView.getContext(), url, "");
                    break;
                }
                case 15: {
                    String serverHost = "https://www.jobsite-in.example";
                    String url = serverHost + "/toB?uid=" + AppController.userUid + "&rid=" + AppController.recruiterRoleId + "&link=1";
                    ObtelinWebViewActivity.start(itemView.getContext(), url, "");
                    break;
                }
                // Runs only when the metadata has a non-empty job id. jobId is stored before the
                // launch so the activity can open that job after a successful payment. Type 19
                // uses the same launch with "31" and false in place of "" and true.
                case 16:
                    if (listBean.getMetadata() != null && !TextUtils.isEmpty(listBean.getMetadata().getJobId())) {
                        jobId = listBean.getMetadata().getJobId();
                        HotJobPaymentActivity.launch(activity, listBean.getMetadata().getJobId(),
                                listBean.getMetadata().getConfigId(),
                                "", 10, "3",
                                true);
                    }
                    break;
                // Opens the VIP payment screen with fixed arguments.
                case 17:
                    VipPayActivity.start(activity, 3, 0, null, 0, 0);
                    break;
                case 19:
                    if (listBean.getMetadata() != null && !TextUtils.isEmpty(listBean.getMetadata().getJobId())) {
                        jobId = listBean.getMetadata().getJobId();
                        HotJobPaymentActivity.launch(activity, listBean.getMetadata().getJobId(),
                                listBean.getMetadata().getConfigId(),
                                "31", 10, "3",
                                false);
                    }
                    break;
                // Any type not listed, such as 18 or anything above 19, shows a toast asking the
                // user to update.
                default: {
                    ToastUtils.showCenterToast(activity.getString(R.string.update_latest_version));
                    break;
                }
            }
        }

        public void bind(ChatSecretListBean listBean, boolean showDate, String avatarUrl) {
            // Visibility is set on every bind because holders are reused, so a recycled row could
            // otherwise keep a stale day header.
            newDayTimeView.setVisibility(showDate ? View.VISIBLE : View.GONE);
            if (showDate) {
                newDayTimeView.setText(ChatMessageUtils.formatRelativeTime(listBean.getTimestamp()));
            }
            // The same URL, set through setup, is used for every row. An empty URL skips loading,
            // and the default drawable is used as both placeholder and error image.
            if (!TextUtils.isEmpty(avatarUrl)) {
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.ic_avatar_default)
                        .error(R.drawable.ic_avatar_default);

                // Loading through the application context ties the request to the app rather than
                // to this activity's lifecycle.
                Glide.with(AppController.appContext)
                        .load(avatarUrl)
                        .apply(requestOptions)
                        .into(avatarView);
            }
            timeView.setText(ChatMessageUtils.formatTime(listBean.getTimestamp()));
            // The click listener captures this row's bean, so a reused holder always acts on the
            // message it was last bound to.
            messageContent.setSourceText(listBean.getMessage())
                    .setHighlightText(listBean.getHighlight())
                    .setHighlightClickListener(v -> {
                        onItemButtonClick(listBean, v);
                    })
                    .applyHighlight();
        }
    }
}
