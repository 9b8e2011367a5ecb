/*
 * A banner telling the user whether a resume sent by email was uploaded, built on BasePushDialog
 * with a five-second keep time. show builds the window parameters, creates the dialog with that
 * WindowManager, and calls setup before adding it to the window. setup must store the channel,
 * activity and result before inflate2, because initViews reads the activity and the result flag to
 * pick the title and body strings. A tap on the container marks the channel read, posts a cleared
 * red-dot event, zeroes the stored unread count for the current mode, opens ChatSecretActivity
 * with the other member's avatar, and removes the banner. A swipe or the timeout only removes it.
 */
package in.obtelin.chat.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatSecretActivity;
import in.obtelin.common.bean.ChatRedDotEvent;
import in.obtelin.utils.PreferenceStore;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class EmailUploadResumeStatusDialog extends BasePushDialog {
    private Activity activity;
    private GroupChannel channel;
    private ConstraintLayout containerLayout;
    private boolean isUploadSuccess;
    private TextView titleView;
    private TextView contentView;

    public EmailUploadResumeStatusDialog(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EmailUploadResumeStatusDialog(Context context, WindowManager windowManager) {
        super(context, windowManager);
    }

    @Override
    protected int getWindowKeepTime() {
        return 5;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_email_upload_status;
    }

    @Override
    protected View getParentView() {
        return this.containerLayout;
    }

    @Override
    protected void initViews() {
        this.containerLayout = (ConstraintLayout) findViewById(R.id.cl_parent);
        this.titleView = (TextView) findViewById(R.id.title);
        this.contentView = (TextView) findViewById(R.id.content);
        this.titleView.setText(this.activity.getString(this.isUploadSuccess ? R.string.email_upload_resume_notification_success_title_in_app : R.string.email_upload_resume_notification_failed_title_in_app));
        this.contentView.setText(this.activity.getString(this.isUploadSuccess ? R.string.email_upload_resume_notification_success_info_in_app : R.string.email_upload_resume_notification_failed_info_in_app));
        // The container carries both the swipe-to-dismiss listener and the tap action.
        this.containerLayout.setOnTouchListener(this.touchListener);
        this.containerLayout.setOnClickListener(view -> onContainerClick(view));
    }

    private void onContainerClick(View view) {
        this.channel.markAsRead();
        EventBus.getDefault().post(new ChatRedDotEvent(false));
        // The counter cleared depends on whether the app is in jobseeker or recruiter mode.
        PreferenceStore.putInt2(this.isJobseeker ? "jobseeker_assistant_unread_message_count" : "recruiter_assistant_unread_message_count", 0);
        Intent intent = new Intent(this.activity, ChatSecretActivity.class);
        Iterator<Member> iterator = this.channel.getMembers().iterator();
        String avatarUrl = "";
        // The avatar shown is that of the other member in the channel
        while (iterator.hasNext()) {
            Member member = iterator.next();
            if (!TextUtils.equals(member.getUserId(), this.isJobseeker ? AppController.candidateSid : AppController.recruiterSid)) {
                avatarUrl = member.getProfileUrl();
            }
        }
        intent.putExtra("avatar", avatarUrl);
        this.activity.startActivity(intent);
        // Cancelling first stops a pending tick from starting the slide-out after the view is
        // already removed.
        cancelTimer();
        dismiss();
    }

    public static void show(GroupChannel groupChannel, Activity activity, boolean isSuccess) {
        Pair<WindowManager, WindowManager.LayoutParams> windowPair = createWindowParams(activity);
        EmailUploadResumeStatusDialog emailUploadResumeStatusDialog = new EmailUploadResumeStatusDialog(activity, windowPair.first);
        emailUploadResumeStatusDialog.setup(groupChannel, activity, isSuccess);
        // The countdown started inside setup, so it runs from just before the window is added.
        windowPair.first.addView(emailUploadResumeStatusDialog, windowPair.second);
    }

    public void setup(GroupChannel groupChannel, Activity activity, boolean isSuccess) {
        this.channel = groupChannel;
        this.activity = activity;
        this.isUploadSuccess = isSuccess;
        inflate2();
    }
}
