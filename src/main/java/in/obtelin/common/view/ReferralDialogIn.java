/*
 * Shows a non-cancelable referral popup whose message is built from a bean, with the price
 * highlighted in color. Closing it records a 'popup closed' event and a 'purse viewed' event. The
 * refer button records a 'click succeeded' event and opens the referral share page. Each event
 * takes a recruiter or candidate prefix and parameter map chosen by AppConfig.currentRole, and
 * both buttons end by calling the callback and dismissing, in different orders.
 */
package in.obtelin.common.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import app.data.AppConfig;
import in.obtelin.chat.bean.MessageShowReferralBannerInfoBean;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.ShareUtils;

public class ReferralDialogIn extends Dialog {
    private BaseActivity activity;
    private MessageShowReferralBannerInfoBean bean;
    private TextView contentView;
    private View closeButton;
    /**
     * Must be non-null, because both button handlers call it without a check.
     */
    ReferralInCallback callback;
    private TextView referButton;

    public ReferralDialogIn(BaseActivity activity, MessageShowReferralBannerInfoBean bean, ReferralInCallback callback) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
        this.bean = bean;
        this.callback = callback;
    }

    public void setBannerText(MessageShowReferralBannerInfoBean bean) {
        String priceStr = bean.getPrice();
        String contentStr = bean.getText();
        // split takes a regular expression, in which '$' anchors the end of input, so it is
        // escaped to match the literal price. E.g. price '$50' and text 'Earn $50 per friend' give
        // 'Earn ' and ' per friend', which are rebuilt around a colored '$50'. The text must
        // contain the price with at least one character after it, since split drops trailing empty
        // strings and index 1 must exist.
        String content = contentStr.split(priceStr.replace("$", "\\$"))[0];
        String scontent = contentStr.split(priceStr.replace("$", "\\$"))[1];

        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        SpannableString sp = new SpannableString(priceStr);//需要通过spannablestring来包装spancolor
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF7C5E"));
        sp.setSpan(colorSpan, 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString sss = new SpannableString(scontent);
        ssb.append(sp).append(sss);
        contentView.setText(ssb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refer_main_in);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);//点击屏幕或物理返回键，dialog不消失
        // let this window interact with the soft keyboard
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // contentView must be found before setBannerText, which writes into it.
        contentView = findViewById(R.id.content);
        setBannerText(bean);
        closeButton = findViewById(R.id.close);
        // Close dismisses first, then records its two events, then calls the callback. A
        // currentRole of 1 selects the recruiter ('re') event names and parameters; any other
        // value selects the candidate ('ca') ones.
        closeButton.setOnClickListener(view -> {
            dismiss();
            // 弹窗
            if (AppConfig.currentRole == 1) {
                RecordUtils.trackEventWithProps("reReferralPopupClosed", new RecruiterJobParamsOne(this));
            } else {
                RecordUtils.trackEventWithProps("caReferralPopupClosed", new CandidatePreferenceParamsOne(this));
            }
            // 钱包
            if (AppConfig.currentRole == 1) {
                RecordUtils.trackEventWithProps("reReferralPurseViewed", new RecruiterJobParamsTwo(this));
            } else {
                RecordUtils.trackEventWithProps("caReferralPurseViewed", new CandidatePreferenceParamsTwo(this));
            }
            callback.onReferralAction();
        });

        referButton = findViewById(R.id.refer_btn);
        // The refer button records its event, opens the share page from the hosting activity,
        // notifies the callback and only then dismisses.
        referButton.setOnClickListener(view -> {
            // 点击
            if (AppConfig.currentRole == 1) {
                RecordUtils.trackEventWithProps("reReferralPopupClickSucceed", new RecruiterJobParamsThree(this));
            } else {
                RecordUtils.trackEventWithProps("caReferralPopupClickSucceed", new CandidatePreferenceParamsThree(this));
            }
            ShareUtils.openReferPage(activity);
            callback.onReferralAction();
            dismiss();
        });
    }

    public interface ReferralInCallback {
        void onReferralAction();
    }
}
