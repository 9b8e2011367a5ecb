/*
 * Shows a centered, full-width invite dialog in one of two modes, chosen by inviteCount. In the
 * default mode (-1), the tip text shows the user's name and the stored phone number, and a visible
 * button opens the dialer with that number. With any other count, the tip text shows the name and
 * numbers derived from the count, the button is hidden and the WhatsApp row is shown. An
 * underlined rules link opens InviteHelpActivity. setInviteInfo must be called before the dialog
 * is shown, because onCreate reads both fields once.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.InviteHelpActivity;
import in.obtelin.utils.UserSessionManager;

public class InviteCallDialog extends Dialog {
    private TextView tipsView;
    private String phoneNumber;
    private View actionButton;
    private Context context;
    private TextView rulesTipsView;
    private TextView titleView;
    private LinearLayout whatsappLayout;

    /**
     * -1, passed to setInviteInfo with the contact number, selects the call-for-reward mode in onCreate.
     */
    private int inviteCount = -1;

    public InviteCallDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    private void dialPhone(String number) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. For
        // example, "12345" becomes the URI "tel:12345".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * Both values are only stored here, and they take effect when onCreate runs.
     */
    public InviteCallDialog setInviteInfo(final int count, final String phoneN) {
        this.phoneNumber = phoneN;
        this.inviteCount = count;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_call_layout);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        whatsappLayout = findViewById(R.id.ll_whatsapp);
        titleView = findViewById(R.id.dialog_title);
        rulesTipsView = findViewById(R.id.rules_tips);
        // setFlags replaces the paint's whole flag set with the underline flag alone, rather than
        // adding the flag to the existing ones.
        rulesTipsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rulesTipsView.setOnClickListener(view -> openInviteHelp(view));
        tipsView = findViewById(R.id.dialog_title_tips);
        actionButton = findViewById(R.id.btn);
        if (inviteCount == -1) {
            // A user type of "U", matched without regard to case, takes the job-seeker name, and
            // any other type takes the recruiter name. In this branch the matching login and its
            // role info are dereferenced directly, so they must be non-null.
            String userName = "U".equalsIgnoreCase(UserSessionManager.getUserType()) ? AppController.jobseekerLogin.getRoleInfo().getName() : AppController.recruiterLogin.getRoleInfo().getName();
            // The format arguments are the user name first and the phone number second.
            tipsView.setText(String.format(AppController.instance.getString(R.string.invite_dialog_call_for_reward_tips),
                    userName, phoneNumber));
            actionButton.setVisibility(View.VISIBLE);
            whatsappLayout.setVisibility(View.GONE);
        } else {
            // Here a missing login or missing role info produces an empty name instead.
            String userJobSeekerName = AppController.jobseekerLogin != null && AppController.jobseekerLogin.getRoleInfo() != null ? AppController.jobseekerLogin.getRoleInfo().getName() : "";
            String userReruiteName = AppController.recruiterLogin != null && AppController.recruiterLogin.getRoleInfo() != null ? AppController.recruiterLogin.getRoleInfo().getName() : "";
            String userName = "U".equalsIgnoreCase(UserSessionManager.getUserType()) ? userJobSeekerName : userReruiteName;
            // The format receives the name, then the count, then twice the count two times. For
            // example, a count of 3 supplies 3, 6 and 6.
            tipsView.setText(String.format(AppController.instance.getString(R.string.invite_dialog_tips),
                    userName, inviteCount, inviteCount * 2, inviteCount * 2));
            actionButton.setVisibility(View.GONE);
            whatsappLayout.setVisibility(View.VISIBLE);
        }

        // The listener is attached in both modes, but the button can only be tapped in the -1
        // mode, where it is visible.
        actionButton.setOnClickListener(v -> onCallClicked(v));
    }

    private void openInviteHelp(View view) {
        context.startActivity(new Intent(context, InviteHelpActivity.class));
    }

    private void onCallClicked(View v) {
        dialPhone(phoneNumber);
    }
}
