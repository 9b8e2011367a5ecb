/*
 * Shows a referral popup that can't be dismissed by the back key or an outside touch. Only the
 * close icon and the refer button end it. The banner text is displayed with its price part
 * colored. Both buttons log analytics events whose name prefix and parameters depend on
 * AppConfig.currentRole, and both then call listener.onReferralAction(). The refer button also
 * opens the share page through ShareUtils.openReferPage.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.bean.MessageShowReferralBannerInfoBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.UserSessionManager;
import app.data.AppConfig;

import java.util.HashMap;

public class ReferralBannerDialog extends Dialog {
    private BaseActivity activity;
    private TextView contentText;
    private View closeView;
    private TextView referButton;
    private MessageShowReferralBannerInfoBean bannerInfo;
    /**
     * This field is package-private. Both buttons call it without a null check, so the constructor
     * must receive a non-null listener.
     */
    ReferralListener listener;

    public ReferralBannerDialog(BaseActivity activity, MessageShowReferralBannerInfoBean info, ReferralListener listener) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
        this.bannerInfo = info;
        this.listener = listener;
    }

    private void onCloseClicked(View view) {
        dismiss();
        // A role of 1 logs "re" events with the recruiter id and job id. Any other role logs "ca"
        // events with the candidate id and preference key.
        if(AppConfig.currentRole == 1){
            EventRecorder.logUserEvent("reReferralPopupClosed", new HashMap<String, String>(){{
                put("recruiter_id", AppController.recruiterRoleId);
                put("job_id", UserSessionManager.getJobId());
            }});
        }else {
            EventRecorder.logUserEvent("caReferralPopupClosed", new HashMap<String, String>(){{
                put("candidate_id", AppController.jobseekerRoleId);
                put("preference_id", UserSessionManager.getJsPreferenceKey());
            }});
        }
        // Closing logs a second event right after the closed event, with the same role split and
        // the same parameters.
        if(AppConfig.currentRole == 1){
            EventRecorder.logUserEvent("reReferralPurseViewed", new HashMap<String, String>(){{
                put("recruiter_id", AppController.recruiterRoleId);
                put("job_id", UserSessionManager.getJobId());
            }});
        }else {
            EventRecorder.logUserEvent("caReferralPurseViewed", new HashMap<String, String>(){{
                put("candidate_id", AppController.jobseekerRoleId);
                put("preference_id", UserSessionManager.getJsPreferenceKey());
            }});
        }
        // The listener runs after dismiss() here, but before dismiss() in onReferClicked.
        listener.onReferralAction();
    }

    private void onReferClicked(View view) {
        if(AppConfig.currentRole == 1){
            EventRecorder.logUserEvent("reReferralPopupClickSucceed", new HashMap<String, String>(){{
                put("recruiter_id", AppController.recruiterRoleId);
                put("job_id", UserSessionManager.getJobId());
            }});
        }else {
            EventRecorder.logUserEvent("caReferralPopupClickSucceed", new HashMap<String, String>(){{
                put("candidate_id", AppController.jobseekerRoleId);
                put("preference_id", UserSessionManager.getJsPreferenceKey());
            }});
        }
        // The order here is log, open the share page, notify the listener, then dismiss.
        ShareUtils.openReferPage(activity);

        listener.onReferralAction();
        dismiss();
    }

    public void bindBanner(MessageShowReferralBannerInfoBean bannerInfo) {
        // The price is used as the split pattern, and only "$" is escaped, so the rest of the
        // price is read as a regex. For example, the text "Earn $10 per friend" with the price
        // "$10" splits into "Earn " and " per friend". Index 1 is read below, so the price must
        // appear in the text with at least one character after it, because split drops trailing
        // empty parts. Any part after a second occurrence of the price is dropped.
        String[] splitTips = bannerInfo.getText().split(bannerInfo.getPrice().replace("$", "\\$"));
        SpannableStringBuilder spannable = new SpannableStringBuilder(splitTips[0]);
        SpannableString spannableString = new SpannableString(bannerInfo.getPrice());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF7C5E"));
        // The span covers the whole price string, from 0 to its length.
        spannableString.setSpan(colorSpan, 0, bannerInfo.getPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString endSpanStr = new SpannableString(splitTips[1]);
        // The result is the part before the price, then the colored price, then the part after it.
        spannable.append(spannableString).append(endSpanStr);
        contentText.setText(spannable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refer_main_in);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // These two calls block the outside-touch and back-key routes, which leaves the two
        // buttons as the only way to close the popup.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        contentText = findViewById(R.id.content);
        // bindBanner writes to contentText, so it must run after the findViewById above. Called
        // earlier, it would find the field unset.
        bindBanner(bannerInfo);
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(view -> onCloseClicked(view));
        referButton = findViewById(R.id.refer_btn);
        referButton.setOnClickListener(view -> onReferClicked(view));
    }

    public interface ReferralListener {
        void onReferralAction();
    }
}
