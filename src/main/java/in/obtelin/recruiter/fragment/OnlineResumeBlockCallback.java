/*
 * Handles the block-check response before a chat starts: it records the reason code on the
 * fragment, then opens a payment screen, shows a limit toast, or tells the fragment to start the
 * chat. API errors are ignored, so nothing happens when the check fails.
 */
package in.obtelin.recruiter.fragment;

import in.obtelin.R;
import app.rx2.ApiErrorObserver;
import app.data.AppConfig;
import in.obtelin.common.activity.ChatBenefitsPaymentActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.BlockResultBean;
import in.obtelin.recruiter.commercialize.ChatOrderPaymentActivity;
import in.obtelin.utils.ToastUtils;

class OnlineResumeBlockCallback extends ApiErrorObserver<BlockResultBean> {
    final OnlineResumeFragment fragment;

    OnlineResumeBlockCallback(OnlineResumeFragment outer) {
        this.fragment = outer;
    }

    @Override
    protected void onApiError(ApiException e) {
    }

    @Override
    public void onNext(BlockResultBean blockResultBean2) {
        // Stored before branching, so the fragment holds the reason code even when a payment
        // screen opens.
        fragment.paidStatus = blockResultBean2.getReason();
        if (blockResultBean2.getReason() == 5 || blockResultBean2.getReason() == 7) {
            // Reasons 5 and 7 lead to payment: a config value of exactly 1 picks
            // ChatOrderPaymentActivity, and any other value picks ChatBenefitsPaymentActivity,
            // both with request code 1000.
            if (AppConfig.pageSizeDefault != 1) {
                ChatBenefitsPaymentActivity.startFromFragment(fragment,
                        fragment.profile.getId(),
                        fragment.preferenceId,
                        AppConfig.fromChatSource, 1000);
            } else {
                ChatOrderPaymentActivity.startFromFragment(fragment,
                        fragment.profile.getId(),
                        fragment.preferenceId,
                        AppConfig.fromChatSource, 1000);
            }
        } else if (blockResultBean2.getReason() == 6) {
            ToastUtils.showCenterToast(fragment.getString(R.string.max_chat_limit_reached));
        } else {
            // Every reason other than 5, 6 and 7 goes straight on to starting the chat.
            fragment.onStartChatRequested();
        }
    }
}
