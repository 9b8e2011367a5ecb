/*
 * Shows a top-of-screen popup for a new chat message, with the sender's nickname, the message text
 * and the other member's avatar. showDialog creates the window parameters, passes the message and
 * channel to setPushData, which inflates the view, and then adds it to the WindowManager.
 * initViews finds the other member of the group channel and wires a tap that either opens
 * GroupChatActivity or shows a banned toast. Shown and tapped events are logged with names chosen
 * by the inherited isJobseeker flag.
 */
package in.obtelin.chat.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.UserMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;

public class ReplyChatDialog extends BasePushDialog {

    /**
     * Must be a UserMessage, because initViews casts it to one.
     */
    private BaseMessage pushMessage;
    /**
     * Read as a GroupChannel for its members and URL.
     */
    private BaseChannel channel;

    /**
     * Set in initViews and returned by getParentView; it is null before inflation.
     */
    private ConstraintLayout parentLayout;

    /**
     * A single entry from getMembers() shows the banned toast instead of opening the chat. The popup is
     * dismissed either way.
     */
    private void onChatClicked(GroupChannel channel, View v) {
        // The tapped event is logged before the member check, so it is recorded in both branches.
        EventRecorder.logSimpleUserEvent(isJobseeker ? "candidateWithinAppNotificationClicked" : "recruiterWithinAppNotificationClicked");
        if (channel.getMembers().size() == 1) {
            ToastUtils.showCenterToast(parentLayout.getContext().getString(R.string.other_part_has_been_banned));
        } else {
            String channelUrl = channel.getUrl();
            Intent intent = new Intent(getContext(), GroupChatActivity.class);
            intent.putExtra("channel_url_data", channelUrl);
            getContext().startActivity(intent);
        }

        // Both branches end here, so the popup closes after a toast as well as after opening the
        // chat.
        cancelTimer();
        dismiss();
    }

    @Override
    public int getWindowKeepTime() {
        return 5;
    }

    /**
     * Same setup order as the match dialog, minus the vibration: data is bound before addView
     * shows the window.
     */
    public static void showDialog(BaseMessage pushMessage, Activity activity, BaseChannel channel) {
        Pair<WindowManager, WindowManager.LayoutParams> pair = BasePushDialog.createWindowParams(activity);
        ReplyChatDialog dialog = new ReplyChatDialog(activity, pair.first);
        dialog.setPushData(pushMessage, channel);
        pair.first.addView(dialog, pair.second);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reply_chat;
    }

    @Override
    protected void initViews() {
        // Binds sender name, message text and avatar, and wires the listeners.
        parentLayout = (ConstraintLayout) findViewById(R.id.cl_parent);
        TextView senderName = (TextView) findViewById(R.id.sender_name);
        TextView content = (TextView) findViewById(R.id.content);
        CircleImageView avatar = (CircleImageView) findViewById(R.id.avatar);

        // If either value is missing, no click listener is set, but the touch listener below is
        // still attached.
        if (pushMessage != null && channel != null) {
            //set data
            senderName.setText(((UserMessage) pushMessage).getSender().getNickname());
            Member otherMember = null;

            GroupChannel groupChannel = ((GroupChannel) channel);
            // Keeps the member whose getUserId() differs from the user's own id for the current role. If
            // several differ, the last one wins.
            for (Member member : groupChannel.getMembers()) {
                // The own id depends on the role: candidateSid for a job seeker and recruiterSid
                // otherwise.
                String uuid = isJobseeker ? AppController.candidateSid : AppController.recruiterSid;
                if (!TextUtils.equals(member.getUserId(), uuid)) {
                    otherMember = member;
                }
            }

            // When every member matches the own id, the method returns before the touch listener
            // is set, so the popup gets neither a click nor a touch listener.
            if (otherMember == null) {
                return;
            }

            // The text comes from ChatMessageUtils and is formatted with the other member passed
            // in.
            content.setText(ChatMessageUtils.getMessageText((UserMessage) pushMessage, false, otherMember));

            final RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar_default)
                    .error(R.drawable.ic_avatar_default);
            // Glide uses the application context here, and ic_avatar_default is shown while
            // loading and on error.
            Glide.with(AppController.appContext)
                    .load(otherMember.getProfileUrl())
                    .apply(options)
                    .into(avatar);

            // The tap handler gets the group channel so onChatClicked can check its members when
            // tapped.
            GroupChannel finalGroupChannel = groupChannel;
            parentLayout.setOnClickListener((v) -> {
                onChatClicked(finalGroupChannel, v);
            });
        }

        parentLayout.setOnTouchListener(touchListener);
    }

    /**
     * Both fields are assigned before inflate2 so that initViews can read them; the shown event is
     * logged after inflation.
     */
    public void setPushData(BaseMessage pushMessage, BaseChannel channel) {
        this.pushMessage = pushMessage;
        this.channel = channel;
        inflate2();

        //record that the notification was shown
        EventRecorder.logSimpleUserEvent(isJobseeker ? "candidateWithinAppNotificationReceived" : "recruiterWithinAppNotificationReceived");
    }

    @Override
    protected View getParentView() {
        // Returns the root layout found in initViews.
        return parentLayout;
    }

    public ReplyChatDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyChatDialog(Context context, WindowManager windowManager) {
        super(context, windowManager);
    }
}
