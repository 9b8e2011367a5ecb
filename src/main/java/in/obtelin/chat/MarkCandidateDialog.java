/*
 * Lets a recruiter mark a chat candidate as rejected, shortlisted, hired or saved for future (mark
 * types 1 to 4), from a dialog pinned to the bottom of the screen. A mark button either shows the
 * reject reason chips or starts a mark directly. A reason chip also starts a reject mark. Each
 * mark runs as a chain of callbacks: a 500 ms delay, a server post, a channel type update, an
 * optional chat message taken from stored preferences, and finally dismissal. Views are looked up
 * in onCreate, so every handler assumes the layout has been set and initViews has run.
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

import app.common.screen.DensityUtils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.ReasonItem;
import in.obtelin.common.view.HighLightAndClickTextView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The constructor only stores its arguments, and views are bound later in onCreate, so no method
 * that touches a view field can run before show().
 */
public class MarkCandidateDialog extends Dialog {

    private BaseActivity activity;
    private GroupChannel channel;
    private String candidateId;
    private String preferenceId;
    private String jobId;
    private String algTraceId;
    private MarkListener markListener;

    private ImageView closeButton;
    private HighLightAndClickTextView setupText;
    private TextView rejectButton;
    private TextView shortButton;
    private TextView hiredButton;
    private TextView saveButton;
    /**
     * Holds the four mark buttons in reject, short, hired, save order, so selection styling and
     * enabling can loop over them as one group.
     */
    private ArrayList<TextView> markButtons = new ArrayList<>();

    private LinearLayout reasonLayout;
    private FlexboxLayout reasonFlexbox;
    /**
     * Fills only when reasons load, and is never cleared, so the chips are built once for the
     * dialog's lifetime.
     */
    private ArrayList<TextView> reasonViews = new ArrayList<>();

    private GroupChatAdapter adapter;

    /**
     * Shown while a reason request or a mark request is in flight, and hidden again on every
     * failure path and in onMarkDone.
     */
    private ProgressBar loadingBar;

    /**
     * 初始化 dialog
     */
    public MarkCandidateDialog(BaseActivity activity, GroupChannel channel, String candidateId, String preferenceId, String jobId, String algTraceId,
                               GroupChatAdapter adapter, MarkListener markListener ) {
        super(activity, R.style.BottomDialog);

        this.activity = activity;
        this.channel = channel;
        this.candidateId = candidateId;
        this.preferenceId = preferenceId;
        this.markListener = markListener;
        this.jobId = jobId;
        this.algTraceId = algTraceId;

        this.adapter = adapter;

    }

    /**
     * Gives the mark buttons single-choice behaviour: the tapped button is selected with white
     * text and the other three go back to the primary2 colour.
     */
    private View.OnClickListener markClickListener = view -> {
        for (TextView v : markButtons) {
            v.setSelected(view == v);
            v.setTextColor(getContext().getResources().getColor(view == v ? R.color.white : R.color.color_primary2));
        }
        switch (view.getId()) {
            // Reject posts nothing here, because a reject mark needs a reason; the mark is only
            // sent once a chip is tapped in reasonClickListener.
            case R.id.button_reject:
                loadReasons();
                break;
            case R.id.button_short:
                reasonLayout.setVisibility(View.GONE);
                scheduleMark(2, null);
                break;
            case R.id.button_hired:
                reasonLayout.setVisibility(View.GONE);
                scheduleMark(3, null);
                break;
            case R.id.button_save_for_future:
                // Unlike the short and hired cases, the reason panel is hidden after the mark is
                // scheduled, but both calls run on the same UI pass, so the order has no visible
                // effect.
                scheduleMark(4, null);
                reasonLayout.setVisibility(View.GONE);
                break;
        }
    };

    /**
     * Reason chips behave like single-choice options, and tapping one immediately logs the reject
     * event and schedules mark type 1 with that chip's ReasonItem.
     */
    private View.OnClickListener reasonClickListener = view -> {
        for (TextView v : reasonViews) {
            v.setSelected(view == v);
            v.setTextColor(getContext().getResources().getColor(view == v ? R.color.color_primary1 : R.color.color_primary2));
        }
        // The tag is the ReasonItem stored by addReasonViews, so its code and name travel with the
        // view.
        ReasonItem reasonItem = (ReasonItem) view.getTag();
        EventRecorder.logModularEvent(true, "MC", "p_re_chat", "e_re_chat_reject_button", new HashMap<String, String>() {
            {
                put("reject_reason", reasonItem != null ? reasonItem.getDictItemName() : null);
                put("preference_id", preferenceId);
                put("recruiter_id", AppController.recruiterRoleId);
                put("candidate_id", candidateId);
                put("job_id", UserSessionManager.getJobId());
                put("channel_url", channel != null ? channel.getUrl() : "");
                put("alg_trace_id", algTraceId);
            }
        });
        scheduleMark(1, reasonItem);
    };

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Maps the mark type to the status name sent with the success event, so type 3 is sent as
     * "Hired". An unknown type is sent as an empty status.
     */
    private void trackMarkSucceed(final int markType, ReasonItem reasonItem) {
        String status = "";
        switch (markType) {
            case 1:
                status = "Rejected";
                break;
            case 2:
                status = "Shortlisted";
                break;
            case 3:
                status = "Hired";
                break;
            case 4:
                status = "Savedforfuture";
                break;
            default:
                break;
        }
        // Copied into an effectively final local so the anonymous HashMap initializer below can
        // capture it.
        String finalStatus = status;
        EventRecorder.logUserEvent("reChatMarkSucceed", new HashMap<String, String>() {
            {
                put("recruiter_id", AppController.recruiterRoleId);
                put("channel_url", channel.getUrl());
                put("mark_status", finalStatus);
                // A missing reason is sent as a single space rather than null.
                put("reject_reason", reasonItem == null ? " " : reasonItem.getDictItemName());
            }
        });

    }

    /**
     * Sends the mark to the server and, on success, continues the chain through updateChannelType.
     * The reason code goes into the body only for a reject, because the other mark buttons pass
     * null.
     */
    private void postMark(final int markType, ReasonItem reasonItem) {

        loadingBar.setVisibility(View.VISIBLE);

        JsonObject body = new JsonObject();
        body.addProperty("candidateId", candidateId);
        body.addProperty("preferenceId", preferenceId);
        body.addProperty("jobId", jobId);
        body.addProperty("markType", markType);
        if(reasonItem != null)
        {
            body.addProperty("reason", reasonItem.getDictItemCode());
        }
        body.addProperty("channelUrl", channel.getUrl());
        // This event is logged only when the request returns a result.
        ApiClient.getInstance()
                .getApiService()
                .postMarkData(body)
                .compose(ApiRequests.jsonTransformer())
                .doOnNext(result -> trackMarkSucceed(markType, reasonItem))
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // Failure ends the chain here, so the buttons disabled by scheduleMark are
                        // enabled again to allow a retry.
                        setMarkButtonsEnabled(true);
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The toast text comes from markLabel, for example mark type 2 shows the
                        // as_short string.
                        ToastUtils.showCenterToast(markLabel(markType));

                        // The dialog stays open at this point and is only dismissed after the
                        // channel update and the optional message complete.
                        updateChannelType(markType);
                    }
                });
    }

    /**
     * Returns an empty label for any type outside 1 to 4.
     */
    private String markLabel(int markType) {
        String label = "";
        switch (markType) {
            case 1:
                label = activity.getString(R.string.as_reject);
                break;
            case 2:
                label = activity.getString(R.string.as_short);
                break;
            case 3:
                label = activity.getString(R.string.as_hired);
                break;
            case 4:
                label = activity.getString(R.string.as_save);
                break;
        }
        return label;
    }

    private void updateChannelType(int markType) {
        // Passes the channel's current name, cover and data back unchanged and only changes the
        // custom type. A reject sets "channel_type_not_interest", and every other mark sets an
        // empty type.
        channel.updateChannel(true, channel.getName(), channel.getCoverUrl(), channel.getData(), markType == 1 ? "channel_type_not_interest" : "", (t, e1) -> {
            onNotInterestedUpdated(markType, t, e1);
        });
    }

    private void bindListeners() {
        // Highlights the set_up text inside the subtitle, and tapping that highlight opens the
        // auto-reply settings page.
        setupText.setIgnoreCase(false)
                .setSourceText(activity.getString(R.string.mark_candidate_sub_title))
                .setHighlightText(activity.getString(R.string.set_up))
                .setUnderlined(true)
                .setHighlightClickListener(this::openAutoReplyPage)
                .applyHighlight();

        closeButton.setOnClickListener(this::onCloseClicked);

        // 绑定 click listener
        rejectButton.setOnClickListener(markClickListener);
        shortButton.setOnClickListener(markClickListener);
        hiredButton.setOnClickListener(markClickListener);
        saveButton.setOnClickListener(markClickListener);
    }

    /**
     * All mark and reason buttons are disabled before the 500 ms delay, so a second tap cannot
     * queue another request. They are enabled again only when a request fails; on success the dialog is
     * dismissed. setupText only serves as the handler host for the delayed post.
     */
    private void scheduleMark(final int markType, ReasonItem reasonItem) {
        setMarkButtonsEnabled(false);

        // postDelayed runs the Runnable on the UI thread, so postMark and its loading bar change
        // happen on the main thread after 500 ms.
        setupText.postDelayed(() -> {
            postMark(markType, reasonItem);
        }, 500L);
    }

    /**
     * Covers both the mark buttons and any reason chips built so far, because either kind can
     * start a mark.
     */
    private void setMarkButtonsEnabled(boolean enabled) {
        for (TextView b : markButtons) {
            b.setEnabled(enabled);
        }
        for (TextView v: reasonViews) {
            v.setEnabled(enabled);
        }
    }

    /**
     * Ends every successful chain: it hides the spinner and dismisses the dialog, and for a reject
     * it also closes the hosting chat activity.
     */
    private void onMarkDone(final int markType) {
        loadingBar.setVisibility(View.GONE);

        dismiss();

        // 拒绝后退出聊天界面
        if (markType == 1) {
            activity.finish();
        }
    }

    /**
     * Callback for the mark message sent by submitMark. On a send error it hands the message's
     * request id to the adapter and returns without notifying the listener or dismissing the
     * dialog.
     */
    private void onChannelMarked(int markType, UserMessage t, SendBirdException e) {
        if (e != null) {
            // Error!
            adapter.addPendingRequest(t.getRequestId());
            return;
        }

        if (markListener != null) {
            markListener.onMark(markType);
        }

        onMarkDone(markType);

        // Passes the message reported as sent to the adapter after the dialog has closed.
        adapter.updateMessage(t);
    }

    /**
     * Looks up the stored chat text for this mark type, for example the "mark_hired" preference
     * for type 3. If text is present, it is sent to the channel and completion waits for
     * onChannelMarked. If it is empty, the listener and onMarkDone run at once.
     */
    private void submitMark(final int markType) {
        String markMsg = "";
        switch (markType) {
            case 1:
                markMsg = PreferenceStore.getStringPref("mark_reject", "");
                break;
            case 2:
                markMsg = PreferenceStore.getStringPref("mark_short", "");
                break;
            case 3:
                markMsg = PreferenceStore.getStringPref("mark_hired", "");
                break;
            case 4:
                markMsg = PreferenceStore.getStringPref("mark_save_for_future", "");
                break;
            default:
                markMsg = PreferenceStore.getStringPref("", "");
                break;
        }
        if (!StringUtils.isEmpty(markMsg)) {
            UserMessage t = ChatMessageUtils.sendUserMessage("recruiter_mark_candidate",
                    markMsg, channel, "", (sentMessage, e) -> {
                        onChannelMarked(markType, sentMessage, e);
                    });
            // The message returned by sendUserMessage is added to the adapter straight away,
            // before the send callback fires.
            adapter.prependMessage(t);
        } else {
            if (markListener != null) {
                markListener.onMark(markType);
            }

            onMarkDone(markType);
        }
    }

    /**
     * Callback for the channel type update. Success leads on to submitMark, and failure re-enables
     * the buttons just as a failed post does.
     */
    private void onNotInterestedUpdated(final int markType, GroupChannel c, SendBirdException e) {
        if (e == null) {
            if (markType == 1) {
                // Keeps a running count of reject marks in preferences, incremented only after the
                // channel update succeeds. It starts from 0 when the preference is absent.
                int num = PreferenceStore.getIntPref("recruiter_not_interested_num", 0);
                PreferenceStore.putInt2("recruiter_not_interested_num", num + 1);
            }

            submitMark(markType);
        } else {
            setMarkButtonsEnabled(true);
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the
     * dialog_chat_mark layout being inflated.
     */
    private void initViews() {
        closeButton = this.findViewById(R.id.iv_close);
        setupText = this.findViewById(R.id.tv_setup);

        rejectButton = this.findViewById(R.id.button_reject);
        shortButton = this.findViewById(R.id.button_short);
        hiredButton = this.findViewById(R.id.button_hired);
        saveButton = this.findViewById(R.id.button_save_for_future);

        markButtons.add(rejectButton);
        markButtons.add(shortButton);
        markButtons.add(hiredButton);
        markButtons.add(saveButton);

        reasonLayout = this.findViewById(R.id.ll_reject_reason);
        reasonFlexbox = this.findViewById(R.id.fl_reason);

        loadingBar = this.findViewById(R.id.loading);

        bindListeners();
    }

    /**
     * 加载 被拒原因
     * 如果已经加载过，直接展示即可
     */
    private void loadReasons() {
        // An empty flexbox means no reasons have been added yet. If a load fails, the flexbox
        // stays empty, so the next reject tap asks the server again.
        if (reasonFlexbox.getChildCount() == 0) {
            // not yet loaded!
            loadingBar.setVisibility(View.VISIBLE);

            ApiClient.getInstance()
                    .getApiService()
                    .getWithoutInterestReasonList()
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<List<ReasonItem>>() {
                        @Override
                        public void onNext(List<ReasonItem> reasonItems) {
                            loadingBar.setVisibility(View.GONE);

                            // The reason panel becomes visible only through addReasonViews. If the
                            // load fails, the panel stays hidden and only the spinner is cleared.
                            addReasonViews(reasonItems);
                        }

                        @Override
                        protected void onApiError(ApiException e) {
                            loadingBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            reasonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one styled chip per reason. Each chip gets 14 dp end and top margins and 21 dp by 8
     * dp padding, converted to pixels for the current screen density, so at a density of 2.0 the
     * horizontal padding is 42 px.
     */
    private void addReasonViews(List<ReasonItem> reasonItems) {
        for (ReasonItem item : reasonItems) {
            TextView tv = new TextView(activity);

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(DensityUtils.dp2px(activity, 14F));
            params.topMargin = DensityUtils.dp2px(activity, 14F);

            tv.setText(item.getDictItemName());
            // reasonClickListener reads this tag back to find which ReasonItem was chosen.
            tv.setTag(item);
            tv.setIncludeFontPadding(false);
            tv.setPadding(DensityUtils.dp2px(activity, 21F), DensityUtils.dp2px(activity, 8F),
                    DensityUtils.dp2px(activity, 21F), DensityUtils.dp2px(activity, 8F));
            tv.setTextSize(13F);
            tv.setBackgroundResource(R.drawable.bg_reject_reason_selector);

            tv.setTextColor(activity.getResources().getColor(R.color.color_primary2));
            tv.setOnClickListener(reasonClickListener);

            // The chip is added to reasonViews as well as the layout, so selection styling and
            // setMarkButtonsEnabled reach it.
            reasonViews.add(tv);
            reasonFlexbox.addView(tv, params);
        }

        reasonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 打开自动回复设置页面
     * 此时需要传递 channelURL 过去
     */
    private void openAutoReplyPage(View view) {

        EventRecorder.logUserEvent("reChatMarkAutoReplyPage", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("channel_url", channel.getUrl());
        }});

        // The settings page receives the channel URL under the "channel_url" extra.
        Intent intent = new Intent(activity, ChatSetMarkAutoReplyActivity.class);
        intent.putExtra("channel_url", channel.getUrl());
        activity.startActivity(intent);
    }

    /**
     * 创建 dialog
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载 layout
        setCanceledOnTouchOutside(true);
        // Touching outside the sheet dismisses it, even while a mark request is still pending.
        setContentView(R.layout.dialog_chat_mark);

        // 窗口底部对齐
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With the bottom gravity, the sheet spans the full width at the height of its content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // 加载 view 以及设置相关事件
        initViews();
    }

    /**
     * Called with the final mark type (1 to 4) once a mark completes, before the dialog is
     * dismissed. It is not called on the send-error path in onChannelMarked.
     */
    public interface MarkListener {
        void onMark(final int markType);
    }
}
