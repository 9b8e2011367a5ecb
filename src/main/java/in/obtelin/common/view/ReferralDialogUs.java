/*
 * Presents the referral popup with the price picked out in color inside the bean's text, and
 * blocks the back key and outside taps. The close button logs a popup-closed and a purse-viewed
 * event before dismissing. The refer button logs a click event and opens the share page, and both
 * buttons finish by calling the callback. An AppConfig.currentRole of 1 selects recruiter events
 * with recruiter_id and job_id maps; other roles get candidate events with candidate_id and
 * preference_id maps.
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

public class ReferralDialogUs extends Dialog {
    private BaseActivity activity;
    private MessageShowReferralBannerInfoBean bean;
    private TextView contentView;
    private View closeButton;
    /**
     * Called by both buttons without a null check, so it must be supplied.
     */
    private ReferralUsCallback callback;
    private TextView referButton;

    public ReferralDialogUs(BaseActivity activity, MessageShowReferralBannerInfoBean bean, ReferralUsCallback callback) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
        this.bean = bean;
        this.callback = callback;
    }

    public void setBannerText(MessageShowReferralBannerInfoBean bean) {
        String priceStr = bean.getPrice();
        String contentStr = bean.getText();
        // The price has its '$' escaped because split reads a regex, where '$' means end of input.
        // E.g. price '$20' in 'Get $20 now' splits into 'Get ' and ' now'. At least one character
        // must follow the price, because trailing empty parts are dropped and index 1 is read.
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
        setContentView(R.layout.dialog_refer_main_us);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);//点击屏幕或物理返回键，dialog不消失
        // let this window interact with the soft keyboard
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Found before setBannerText, which sets its text.
        contentView = findViewById(R.id.content);
        setBannerText(bean);
        closeButton = findViewById(R.id.close);
        // Here the events are recorded before dismiss. Each call builds a fresh map, so the IDs
        // sent are those current at the moment of the tap.
        closeButton.setOnClickListener(view -> {
            if (AppConfig.currentRole == 1) {
                RecordUtils.trackEventWithProps("reReferralPopupClosed", new ReferralClosedRecruiterParams(this));
            } else {
                RecordUtils.trackEventWithProps("caReferralPopupClosed", new ReferralClosedCandidateParams(this));
            }

            if (AppConfig.currentRole == 1) {
                RecordUtils.trackEventWithProps("reReferralPurseViewed", new ReferralPurseRecruiterParams(this));
            } else {
                RecordUtils.trackEventWithProps("caReferralPurseViewed", new ReferralPurseCandidateParams(this));
            }
            dismiss();
            callback.onReferralAction();
        });

        referButton = findViewById(R.id.refer_btn);
        // Refer reports its event, opens the share page for the activity, notifies the callback,
        // then dismisses.
        referButton.setOnClickListener(view -> {
            if (AppConfig.currentRole == 1) {
                RecordUtils.trackEventWithProps("reReferralPopupClickSucceed", new ReferralClickRecruiterParams(this));
            } else {
                RecordUtils.trackEventWithProps("caReferralPopupClickSucceed", new ReferralClickCandidateParams(this));
            }
            ShareUtils.openReferPage(activity);
            callback.onReferralAction();
            dismiss();
        });
    }

    public interface ReferralUsCallback {
        void onReferralAction();
    }
}
