/*
 * Bottom-sheet dialog in which a recruiter marks a chat candidate as rejected (1), shortlisted
 * (2), hired (3) or saved for future (4). Short, hired and save submit at once. Reject first shows
 * reason chips fetched once from the server, and picking a chip submits the reject. submitMark
 * posts the mark, then MarkCandidateCallback toasts and calls reportCandidate. That updates the
 * channel's custom type and runs markCandidate, which sends any stored auto-reply, notifies the
 * listener and dismisses. Mark buttons and reason chips share one enabled state via
 * setButtonsEnabled, and the view fields stay null until onCreate runs.
 */
package in.obtelin.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.UserMessage;
import com.sendbird.android.UserMessageParams;

import in.obtelin.R;
import app.common.screen.DensityUtils;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.common.bean.ReasonItem;
import in.obtelin.common.view.HighLightAndClickTextView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatMarkDialog extends Dialog {
    /**
     * Host activity, used for strings and resources when building chips and to launch the
     * auto-reply screen; it is finished after a reject.
     */
    private BaseActivity activity;
    /**
     * Package-private: RecruiterChatParams and RejectReasonParams read channel, and
     * RejectReasonParams also reads candidateId, preferenceId and algTraceId.
     */
    GroupChannel channel;
    String candidateId;
    String preferenceId;
    private MarkListener markListener;
    /**
     * Sent as jobId in the mark request body, while the reject log in RejectReasonParams takes its
     * job id from UserUtils instead.
     */
    private String jobId;
    /**
     * Passed as alg_trace_id in the reject-reason log built by RejectReasonParams.
     */
    String algTraceId;
    /**
     * Chat list that markCandidate feeds with the auto-reply message while it is sending, and
     * again once it is sent or has failed.
     */
    private GroupChatAdapter adapter;

    private ImageView ivClose;
    private HighLightAndClickTextView setupText;
    private TextView buttonReject;
    private TextView buttonShort;
    private TextView buttonHired;
    private TextView buttonSaveForFuture;
    private LinearLayout llRejectReason;
    private FlexboxLayout flReason;
    /**
     * Package-private so MarkCandidateCallback can hide it on an API error; it is shown while
     * reasons load and while the mark request runs.
     */
    ProgressBar loadingView;
    /**
     * Filled in bindViews in the order reject, short, hired, save; markClickListener uses it for
     * the selected look and setButtonsEnabled for enabling.
     */
    private ArrayList<TextView> buttons = new ArrayList<>();
    /**
     * One entry per chip made by populateReasons; it only grows, since chips are built only while
     * flReason has no children.
     */
    private ArrayList<TextView> reasons = new ArrayList<>();

    public interface MarkListener {
        // 标记完成后调用
        void onMarked(int markType);
    }

    /**
     * Only stores references and touches no view, so any method that uses views must wait until
     * the dialog has been shown and onCreate has run.
     */
    public ChatMarkDialog(BaseActivity activity, GroupChannel groupChannel, String candidateId, String preferenceId, String jobId, String algTraceId, GroupChatAdapter groupChatAdapter, MarkListener markListener) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;
        this.channel = groupChannel;
        this.candidateId = candidateId;
        this.preferenceId = preferenceId;
        this.markListener = markListener;
        this.jobId = jobId;
        this.algTraceId = algTraceId;
        this.adapter = groupChatAdapter;
    }

    /**
     * Passes the channel's current name, cover URL and data back, so of these fields only the
     * custom type takes a new value. It is called from MarkCandidateCallback.onNext after the mark
     * request succeeds.
     */
    final void reportCandidate(int i) {
        // A reject passes "channel_type_not_interest" and other marks pass "". On success a reject
        // raises the stored count by one (e.g. 2 becomes 3) before markCandidate runs. On error
        // the spinner hides and the buttons turn back on.
        this.channel.updateChannel(true, this.channel.getName(), this.channel.getCoverUrl(), this.channel.getData(), i == 1 ? "channel_type_not_interest" : "",
                (channel, e) -> {
                    if (e == null) {
                        if (i == 1) {
                            PreferenceStore.putInt2("recruiter_not_interested_num", PreferenceStore.getIntPref("recruiter_not_interested_num", 0) + 1);
                        }
                        markCandidate(i);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        setButtonsEnabled(true);
                    }
                });
    }

    /**
     * Hides the spinner and closes the dialog. Only a reject (1) also finishes the host activity,
     * so for example a shortlist (2) leaves the chat screen open.
     */
    private void dismissAndFinish(int markType) {
        this.loadingView.setVisibility(View.GONE);
        dismiss();
        if (markType == 1) {
            this.activity.finish();
        }
    }

    /**
     * Maps 1 to as_reject, 2 to as_short, 3 to as_hired, 4 to as_save and anything else to an
     * empty string; MarkCandidateCallback shows the result as a toast.
     */
    final String getMarkLabel(int markType) {
        return markType != 1 ? markType != 2 ? markType != 3 ? markType != 4 ? "" : this.activity.getString(R.string.as_save) : this.activity.getString(R.string.as_hired) : this.activity.getString(R.string.as_short) : this.activity.getString(R.string.as_reject);
    }

    /**
     * Must run after setContentView, or every findViewById returns null. It ends with bindActions
     * so listeners are attached only once all view fields are set.
     */
    private void bindViews() {
        this.ivClose = (ImageView) findViewById(R.id.iv_close);
        this.setupText = (HighLightAndClickTextView) findViewById(R.id.tv_setup);
        this.buttonReject = (TextView) findViewById(R.id.button_reject);
        this.buttonShort = (TextView) findViewById(R.id.button_short);
        this.buttonHired = (TextView) findViewById(R.id.button_hired);
        this.buttonSaveForFuture = (TextView) findViewById(R.id.button_save_for_future);
        this.buttons.add(this.buttonReject);
        this.buttons.add(this.buttonShort);
        this.buttons.add(this.buttonHired);
        this.buttons.add(this.buttonSaveForFuture);
        this.llRejectReason = (LinearLayout) findViewById(R.id.ll_reject_reason);
        this.flReason = (FlexboxLayout) findViewById(R.id.fl_reason);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading);
        this.loadingView = progressBar;
        bindActions();
    }

    /**
     * Fetches reasons only when the flow holds no chips yet, and later reject taps just reveal the
     * panel. On onApiError only the spinner is hidden and the panel stays hidden; with still no
     * chips, the next reject tap requests again.
     */
    private void showReasons() {
        if (this.flReason.getChildCount() != 0) {
            this.llRejectReason.setVisibility(View.VISIBLE);
            return;
        }
        this.loadingView.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getAccountApi().getWithoutInterestReasonList().compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<ReasonItem>>() {
            @Override
            protected void onApiError(ApiException apiException) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(List<ReasonItem> list) {
                loadingView.setVisibility(View.GONE);
                populateReasons(list);
            }
        });
    }

    /**
     * Builds one chip per ReasonItem with 14 dp end and top margins and 21 by 8 dp padding. The
     * item goes in the tag so reasonClickListener can read it back. An empty list still shows the
     * panel, and the next reject tap fetches again.
     */
    private void populateReasons(List<ReasonItem> list) {
        for (ReasonItem reasonItem : list) {
            TextView textView = new TextView(this.activity);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginEnd(DensityUtils.dp2px(this.activity, 14.0f));
            layoutParams.topMargin = DensityUtils.dp2px(this.activity, 14.0f);
            textView.setText(reasonItem.getDictItemName());
            textView.setTag(reasonItem);
            textView.setIncludeFontPadding(false);
            textView.setPadding(DensityUtils.dp2px(this.activity, 21.0f), DensityUtils.dp2px(this.activity, 8.0f),
                    DensityUtils.dp2px(this.activity, 21.0f), DensityUtils.dp2px(this.activity, 8.0f));
            textView.setTextSize(13.0f);
            textView.setBackgroundResource(R.drawable.bg_reject_reason_selector);
            textView.setTextColor(this.activity.getResources().getColor(R.color.color_primary2));
            textView.setOnClickListener(reasonClickListener);
            this.reasons.add(textView);
            this.flReason.addView(textView, layoutParams);
        }
        this.llRejectReason.setVisibility(View.VISIBLE);
    }

    private void trackMarkSucceed(int markType, ReasonItem reasonItem) {
        // Nested conditions map 1 to Rejected, 2 to Shortlisted, 3 to Hired, 4 to Savedforfuture
        // and anything else to an empty string.
        String markStatus = markType != 1 ? markType != 2 ? markType != 3 ? markType != 4 ? "" : "Savedforfuture" : "Hired" : "Shortlisted" : "Rejected";
        RecordUtils.trackEventWithProps("reChatMarkSucceed", new HashMap<String, String>() {
            {
                put("recruiter_id", AppController.recruiterRoleId);
                put("channel_url", channel.getUrl());
                put("mark_status", markStatus);
                // Without a reason, as for a hired mark, the property holds a single space rather
                // than null.
                put("reject_reason", reasonItem == null ? " " : reasonItem.getDictItemName());
            }
        });
    }

    private void submitMark(int markType, ReasonItem reasonItem) {
        // Buttons and chips are disabled at once, blocking another submit during the delay and the
        // request. Only an API error or a failed channel update turns them back on.
        setButtonsEnabled(false);
        // Runs 500 ms later through setupText. The success event is tracked only when the request
        // returns a result.
        setupText.postDelayed(() -> {
            loadingView.setVisibility(View.VISIBLE);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("candidateId", candidateId);
            jsonObject.addProperty("preferenceId", preferenceId);
            jsonObject.addProperty("jobId", jobId);
            jsonObject.addProperty("markType", markType);
            // Only a reject picked from a chip carries a reason. The body sends the item's code,
            // while the tracking event sends its name.
            if (reasonItem != null) {
                jsonObject.addProperty("reason", reasonItem.getDictItemCode());
            }
            jsonObject.addProperty("channelUrl", channel.getUrl());
            // doOnNext runs before MarkCandidateCallback.onNext, so the success event is tracked
            // before the toast and the channel update.
            ApiClient.getInstance().getAccountApi().postMarkData(jsonObject).compose(ApiRequests.jsonTransformer()).doOnNext(result -> trackMarkSucceed(markType, reasonItem)).subscribe(new MarkCandidateCallback(this, markType));
        }, 500);
    }

    private void markCandidate(int markType) {
        // Looks up the stored auto-reply for the type, so for example a hired mark (3) reads
        // mark_hired; an empty value means no message is sent.
        String msg = PreferenceStore.getStringPref(markType != 1 ? markType != 2 ? markType != 3 ? markType != 4 ? "" : "mark_save_for_future" : "mark_hired" : "mark_short" : "mark_reject", "");
        if (!StringUtils.isEmpty(msg)) {
            UserMessageParams paramsV = new UserMessageParams();
            paramsV.setCustomType("recruiter_mark_candidate");
            paramsV.setMessage(msg);
            // The pending message goes into the adapter immediately. On send failure the value of
            // userMessage.getRequestId() goes to addPendingRequest and the dialog stays open. On success it
            // notifies the listener, dismisses, then updates the adapter entry.
            UserMessage sendUserMessage = channel.sendUserMessage(paramsV, (userMessage, sendBirdException) -> {
                if (sendBirdException != null) {
                    adapter.addPendingRequest(userMessage.getRequestId());
                    return;
                }
                if (markListener != null) {
                    markListener.onMarked(markType);
                }
                dismissAndFinish(markType);
                adapter.updateMessage(userMessage);
            });
            adapter.prependMessage(sendUserMessage);
            return;
        }
        // Without a stored auto-reply the listener is notified and the dialog closes at once, with
        // nothing added to the chat.
        if (markListener != null) {
            markListener.onMarked(markType);
        }
        dismissAndFinish(markType);
    }

    /**
     * Applies to the four mark buttons and to every reason chip built so far.
     */
    final void setButtonsEnabled(boolean enabled) {
        for (TextView buttonsTextView : buttons) {
            buttonsTextView.setEnabled(enabled);
        }
        for (TextView reasonsTextView : reasons) {
            reasonsTextView.setEnabled(enabled);
        }
    }

    /**
     * Sets up the subtitle, whose case-sensitive, underlined highlight opens
     * ChatSetMarkAutoReplyActivity for this channel, with applyHighlight called after the setters.
     * It also wires all four mark buttons to one shared listener.
     */
    private void bindActions() {
        this.setupText.setIgnoreCase(false);
        this.setupText.setSourceText(activity.getString(R.string.mark_candidate_sub_title));
        this.setupText.setHighlightText(this.activity.getString(R.string.set_up));
        this.setupText.setUnderlined(true);
        this.setupText.setHighlightClickListener(v -> {
            RecordUtils.trackEventWithProps("reChatMarkAutoReplyPage", new RecruiterChatParams(this));
            Intent intent = new Intent(this.activity, ChatSetMarkAutoReplyActivity.class);
            intent.putExtra("channel_url", this.channel.getUrl());
            this.activity.startActivity(intent);
        });
        this.setupText.applyHighlight();
        // The close icon only dismisses, and the listener is not notified.
        this.ivClose.setOnClickListener(v -> dismiss());

        this.buttonReject.setOnClickListener(this.markClickListener);
        this.buttonShort.setOnClickListener(this.markClickListener);
        this.buttonHired.setOnClickListener(this.markClickListener);
        this.buttonSaveForFuture.setOnClickListener(this.markClickListener);

    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_chat_mark);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        bindViews();
    }

    /**
     * Selects the tapped button in white and resets the rest to color_primary2. Reject only shows
     * reasons and waits for a chip, while short (2), hired (3) and save (4) hide the reason panel
     * and submit with no reason.
     */
    private View.OnClickListener markClickListener = view -> {
        for (TextView button : buttons) {
            button.setSelected(view == button);
            button.setTextColor(getContext().getResources().getColor(
                            (view == button) ? R.color.white : R.color.color_primary2
                    ));
        }

        switch (view.getId()) {
            case R.id.button_reject:
                showReasons();
                return;
            case R.id.button_hired:
                llRejectReason.setVisibility(View.GONE);
                submitMark(3, null);
                return;
            case R.id.button_save_for_future:
                submitMark(4, null);
                llRejectReason.setVisibility(View.GONE);
                return;
            case R.id.button_short:
                llRejectReason.setVisibility(View.GONE);
                submitMark(2, null);
                return;
            default:
                return;
        }
    };

    /**
     * Selects the tapped chip in color_primary1 and resets the others. It then logs the reject
     * reason and submits a reject (1) with the ReasonItem from the chip's tag.
     */
    private View.OnClickListener reasonClickListener = view -> {
        for (TextView reason : reasons) {
            reason.setSelected(view == reason);
            reason.setTextColor(getContext().getResources().getColor(
                            (view == reason) ? R.color.color_primary1 : R.color.color_primary2
                    ));
        }
        ReasonItem reasonItem = (ReasonItem) view.getTag();

        RecordUtils.logModuleRecord(true, "MC", "p_re_chat", "e_re_chat_reject_button", new RejectReasonParams(this, reasonItem));

        submitMark(1, reasonItem);
    };
}
