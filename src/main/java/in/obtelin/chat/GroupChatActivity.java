/*
 * Runs the chat screen for one SendBird group channel between a job candidate and a recruiter,
 * with the role fixed by ChatUtils.isJobseekerMode(). onCreate reads the channel URL and initView
 * binds views, builds the GroupChatAdapter and restores a cached channel. Each onResume connects,
 * refresh() loads or refreshes the channel, and then updateChannelData, refreshChannelUi and
 * handleEntrySource run in that order. The channel's data string is a JSON object shared by both
 * parties: updateChannelData copies its keys into fields, and the action buttons send custom-typed
 * messages through ChatUtils.sendPushMessage and write timestamps and flags back into it. Two
 * static flags, otherPartyClosed and chatFrozen, are set from a server check, gate most actions,
 * and are cleared in onDestroy.
 */
package in.obtelin.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.BaseMessageParams;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;
import com.sendbird.android.UserMessageParams;

import in.obtelin.R;
import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.bean.ChatImageInfo;
import in.obtelin.chat.bean.ChatInfoBean;
import in.obtelin.chat.bean.CheckUserIsClosedBean;
import in.obtelin.chat.bottom.ChatBottomCommonWords;
import in.obtelin.chat.bottom.ChatBottomLayout;
import in.obtelin.chat.messageviewholder.ChatReceiveRequestResumeViewHolder;
import in.obtelin.chat.video.RecruiterVideoCallActivity;
import in.obtelin.chat.voice.RecruiterVoiceCallActivity;
import in.obtelin.common.bean.ChatkeywordBean;
import in.obtelin.common.view.AddPhoneDialog;
import in.obtelin.common.view.AppSettingsDialog;
import in.obtelin.common.view.ConfirmDialog;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.activity.details.ManageResumeActivity;
import in.obtelin.jobseeker.bean.JobViewBean;
import in.obtelin.jobseeker.bean.Resume;
import app.image.glide.GlideImageEngine;
import app.common.screen.DensityUtils;
import in.obtelin.helpers.platform.PermissionUtils;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.bean.UploadPicturesResult;
import in.obtelin.utils.DateUtils;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields lastActiveTime, sourceName and extras are not declared here, so they come from
 * BaseActivity. They hold the open page-view window that trackPageView starts and
 * reportPageDuration closes.
 */
public class GroupChatActivity extends BaseActivity {
    /**
     * Static, so the value is shared by every instance of this activity until onDestroy resets it.
     * checkUserClosed sets it to true when the server returns a non-empty result for the other
     * party.
     */
    private static boolean otherPartyClosed;
    /**
     * Set to true when the server's cancellation check returns a non-empty freeze text. While
     * true, checkChatFrozen blocks sending, sharing, calls and marking.
     */
    private static boolean chatFrozen;
    public LinearLayout rootLayout;
    private Toolbar toolbar;
    private ImageView backButton;
    private TextView nameText;
    private GroupChatAdapter adapter;
    public LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView typingText;
    private EditText messageEdit;
    private ImageView sendButton;
    private GroupChannel channel;
    /** Determines whether user is currently typing. */
    private boolean sendingTyping;
    /**
     * Loaded from channel data under c_have_other_part_reply for a candidate or
     * b_have_other_part_reply for a recruiter. markOtherPartyReplied also sets it. Until it is
     * true, resume, phone, email, call and mark actions only show a "wait for reply" toast, and
     * sendTextMessage skips the keyword check.
     */
    public boolean otherPartyReplied;
    /**
     * Both ever-agreed flags are overwritten on every updateChannelData call. If either is true,
     * updateEmailState puts the email button in state 2.
     */
    public boolean everAgreedEmailRequest;
    public boolean everAgreedResumeRequest;

    /**
     * True when the stored latest-request time parses to a non-zero number. It is re-derived from
     * channel data before each resume-button decision, so the value set here only covers the time
     * before the first read.
     */
    public boolean candidateResumeRequested = false;
    public boolean recruiterResumeRequested = false;

    /**
     * Comes from the intent extra "channel_url_data" or, after recreation, from
     * "STATE_CHANNEL_URL". Every SendBird handler callback compares the event's channel URL with
     * it, so events from other channels are ignored.
     */
    String channelUrl;
    /**
     * Read from the intent extra "is_paid" (default 0) and used only in the one-time page-viewed
     * event.
     */
    private int isPaid;

    // 0: normal input, 1: editing a sent message
    private int inputMode = 0;
    /**
     * Non-null only while inputMode is 1. The send button passes it to editMessage, and
     * setEditMode(0, ...) clears it.
     */
    private BaseMessage editingMessage = null;

    private TextView companyText;
    private TextView jobText;

    /**
     * Raw strings copied from channel data. The share-resume click parses them as epoch
     * milliseconds to decide whether a repeat request may be sent today.
     */
    public String candidateResumeRequestTime;
    public String recruiterResumeRequestTime;
    /**
     * "1" makes exchangePhoneNumber send an agree message instead of a new exchange request.
     */
    public String hasAgreedExchangePhone;
    /**
     * jobId, preferenceId and the titles below are refreshed by updateChannelData. getJobInfo
     * packs four of them into a fixed-order array.
     */
    public String jobId;
    public String preferenceId;
    public String recruiterCompany;
    public String recruiterJobTitle;
    public String jobseekerJobTitle;
    public String initChatPreferenceId;
    public String recruiterRequestedResume;
    public String candidateRequestedResume;
    /**
     * Epoch milliseconds read with JsonUtils.getLong. updateEmailState compares the two values.
     */
    public long emailHandleTime;
    public long emailRequestTime;

    /**
     * Evaluated once, when the activity is constructed. It selects the role-specific views, event
     * names, channel-data keys and greeting.
     */
    boolean isCandidate = ChatUtils.isJobseekerMode();

    LinearLayout exchangePhoneLayout;
    LinearLayout shareResumeLayout;
    LinearLayout requestEmailLayout;

    /**
     * Filled only by refreshChannelUi for a two-member channel. Until then both members are null,
     * and most actions and events return early or skip.
     */
    Member selfMember;
    Member otherMember;

    private TextView resumeText;

    private BottomSheetDialog resumeDialog;

    LinearLayout markLayout;
    private TextView markText;
    private ConstraintLayout blockBannerLayout;
    private TextView notInterestedText;
    private TextView blockChangeButton;
    private TextView logOffText;

    /**
     * Set by loadMarkType. requestEmailFromCandidate reads the candidate's email from it and falls
     * back to "" while it is still null.
     */
    public ChatInfoBean chatInfo;

    /**
     * Counts image uploads that are still running. sendPictures sets it to the number of files,
     * and each upload outcome decrements it once. When it reaches zero the loading view is
     * dismissed. Example: 3 pictures give 3, and the third callback brings it to 0 and calls
     * dismissLoading.
     */
    private AtomicInteger pendingUploads = new AtomicInteger();
    private ConstraintLayout keywordLayout;
    private TextView keywordButton;
    private ImageView closeKeywordButton;
    /**
     * Null until loadChatKeywords answers. While null, checkKeywords matches nothing and hides no
     * layout.
     */
    private List<String> resumeKeywords;
    private List<String> phoneKeywords;
    private TextView cheatInfoText;
    private ConstraintLayout cheatInfoLayout;
    private ImageView closeCheatInfoButton;


    private ImageView videoCallButton;
    private ImageView voiceCallButton;
    private ImageView shareButton;
    private ImageView menuButton;

    private ImageView emailIcon;
    private TextView requestEmailText;
    private ChatBottomLayout bottomLayout;

    /**
     * onActivityResult sets this to false after the image preview (request 30). The next
     * connection then skips refresh() once, only starts a new page view, and sets the flag back to
     * true.
     */
    private boolean refreshOnResume = true;

    /**
     * 0 means not requested, 1 means requesting and 2 means agreed. The request-email click
     * chooses its action from this value.
     */
    private int emailRequestState = 0;

    /**
     * Makes sure the role-specific "chat page viewed" event is sent at most once per activity
     * instance, and only after both members are known.
     */
    private boolean firstPageView = true;

    public ImageView commonWordButton;
    public ImageView pictureButton;
    private ImageView emojiButton;
    public ImageView extendButton;

    public String traceId;

    private AppEventsLogger appEventsLogger;

    /**
     * Used only by onRequestPermissionsResult to decide between the settings dialog and a plain
     * toast. callPermissions covers request code 4 and audioPermissions covers code 5.
     */
    String[] callPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};

    public interface ChatCallback {
        void onCallback();
    }

    private void hideNotInterestedBanner() {
        notInterestedText.setVisibility(View.GONE);
    }

    /**
     * Reads fields that updateChannelData fills (company, titles), so refresh() calls
     * updateChannelData before this method.
     */
    private void refreshChannelUi() {
        if (channel != null) {
            // Only a two-member channel is split. The member whose getUserId() equals SendBird.getCurrentUser().getUserId()
            // becomes selfMember and the other becomes otherMember. Any other size shows the toast
            // and leaves both as they were.
            if (channel.getMembers().size() == 2) {
                for (Member member : channel.getMembers()) {
                    if (TextUtils.equals(member.getUserId(), SendBird.getCurrentUser().getUserId())) {
                        selfMember = member;
                    } else {
                        otherMember = member;
                    }
                }
                // The nickname is set only when another member was found. Otherwise the title
                // keeps its previous text.
                if (otherMember != null) {
                    nameText.setText(otherMember.getNickname());
                }
                // A candidate sees the recruiter's company and job title. Example: company "A" and
                // title "Cook" show "A" and " · Cook". An empty company hides the company view and
                // shows the bare title.
                if (isCandidate) {
                    if (TextUtils.isEmpty(recruiterCompany)) {
                        companyText.setVisibility(View.GONE);
                        jobText.setVisibility(View.VISIBLE);
                        jobText.setText(recruiterJobTitle);
                    } else {
                        companyText.setVisibility(View.VISIBLE);
                        jobText.setVisibility(View.VISIBLE);
                        companyText.setText(recruiterCompany);
                        jobText.setText(" · " + recruiterJobTitle);
                    }

                } else {
                    companyText.setVisibility(View.GONE);
                    jobText.setVisibility(View.VISIBLE);
                    jobText.setText(jobseekerJobTitle);

                }
            } else {
                ToastUtils.showToastMessage("Unable to open chat: User may be using old version of Jobly app");
            }
            // These calls run only with a non-null channel; updateRequestButtons reads channel.getCustomType()
            // without its own check.
            updateRequestButtons();
            checkUserClosed();
            updateBannerState();
            updateEmailState();
        }

        // page view event, sent once per activity
        if (firstPageView && selfMember != null && otherMember != null) {
            // Uses both members' "id" metadata, which is why both must be non-null. The recruiter
            // id comes from the other member when this user is a candidate and from this user's
            // own member otherwise. The candidate id is found the same way in reverse.
            RecordUtils.trackEventWithProps(isCandidate ? "caChatPageViewed" : "reChatPageViewed", new HashMap<String, String>(){
                {
                    put("channel_url", channelUrl);
                    String recruiterId = isCandidate ? otherMember.getMetaData("id") : selfMember.getMetaData("id");
                    put("recruiter_id", recruiterId);
                    put("job_id", jobId);
                    put("preference_id", preferenceId);
                    String candidateId = isCandidate ? selfMember.getMetaData("id") : otherMember.getMetaData("id");
                    put("candidate_id", candidateId);
                    put("is_paid", String.valueOf(isPaid));
                }
            });
            firstPageView = false;
        }

        // Only an entry from the chat list starts a page view here. The JD, CV and push entries
        // start theirs inside handleEntrySource after the channel data is updated.
        String whereFrom = getIntent().getStringExtra("where_from");
        if (selfMember != null && otherMember != null && "from_list".equals(whereFrom)) {
            trackPageView();
        }


    }

    /**
     * Returns true and shows a toast when either side has blocked the other; the block by this
     * user is checked first. With no other member known it returns false, so actions are not
     * blocked before the members load.
     */
    private boolean checkBlocked() {
        if (otherMember == null) {
            return false;
        }
        if (otherMember.isBlockedByMe()) { // you have blocked B
            ToastUtils.showCenterToast(getString(R.string.have_blocked_the_other_party));
            return true;
        } else if (otherMember.isBlockingMe()) { // B have blocked you
            ToastUtils.showCenterToast(getString(R.string.have_been_blocked_the_other_party));
            return true;
        }
        return false;
    }

    /**
     * Static, so it takes the toast text from the application context rather than from an
     * activity.
     */
    public static boolean checkOtherPartyClosed() {
        if (otherPartyClosed) {
            ToastUtils.showCenterToast(AppController.getGlobalContext().getString(R.string.other_part_has_closed));
            return true;
        }
        return false;
    }

    /**
     * Returns the flag in both cases and shows the toast only when it is true.
     */
    public static boolean checkChatFrozen() {
        if (chatFrozen) {
            ToastUtils.showCenterToast(AppController.getGlobalContext().getString(R.string.frozen_info));
        }
        return chatFrozen;
    }

    /**
     * Fetches the chat info for this channel and keeps it in chatInfo. Mark types 1 to 4 map to
     * rejected, shortlisted, hired and saved-for-future; any other value, including 0, shows the
     * plain "mark" label. API errors are ignored, so the label keeps its earlier text.
     */
    private void loadMarkType() {
        ApiClient.getInstance().getAccountApi().getChatInfoBean(channelUrl).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<ChatInfoBean>() {
            @Override
            public void onNext(ChatInfoBean value) {
                chatInfo = value;
                int markType = value.getMarkType();
                switch (markType) {
                    case 1:
                        markText.setText(getString(R.string.rejectedd));
                        break;
                    case 2:
                        markText.setText(getString(R.string.short_list));
                        break;
                    case 3:
                        markText.setText(getString(R.string.hired));
                        break;
                    case 4:
                        markText.setText(getString(R.string.save_for_future));
                        break;
                    default:
                        markText.setText(getString(R.string.mark));
                        break;
                }
            }

            @Override
            protected void onApiError(ApiException exception) {

            }
        });
    }

    /**
     * Checks frozen, then closed, then whether the other member is known, and opens the settings
     * screen only if all three pass. The screen receives the job, preference and other user ids
     * plus the channel URL.
     */
    private void openChatSettings() {
        if (checkChatFrozen()) {
            return;
        }
        if (checkOtherPartyClosed()) {
            return;
        }
        if (otherMember == null) {
            return;
        }

        RecordUtils.trackEvent(isCandidate ? "candidateChatPageOptionClick" : "recruiterChatPageOptionClick");
        Intent intent = new Intent(this, ChatSettingActiivity.class);
        intent.putExtra("job_id", jobId);
        intent.putExtra("preference_id", preferenceId);
        intent.putExtra("other_user_id", otherMember.getMetaData("id"));
        intent.putExtra("channel_url", channelUrl);
        startActivity(intent);
    }

    /**
     * Applies the "where_from" extra once the channel is known. A JD or CV entry with a new job or
     * preference posts a "show_cv_jd" message, stores the new ids in channel data and, when none
     * were stored before, also writes init_chat_preference_id and sends the greeting. Example:
     * stored jobId "12" and extra job_id "15" log candidateChatJobChanged and post
     * "preference/15".
     */
    private void handleEntrySource() {

        if (channel == null) {
            return;
        }
        if (getIntent().getExtras() != null) {
            String whereFrom = getIntent().getExtras().getString("where_from");
            // channel.getData() must hold JSON object text here, or parsing throws. The same object is
            // reused and extended in the callbacks below.
            final JsonObject jsonObj = new JsonParser().parse(channel.getData()).getAsJsonObject();
            // Only this branch and the CV branch compare against the current fields. The push
            // branches hand off to handleJobChange, which compares both ids.
            if (TextUtils.equals(whereFrom, "from_jd_page")) {

                final String newJobId = getIntent().getExtras().getString("job_id");
                // An empty stored jobId means the channel data never held one, so this is the
                // first time a job is attached to the chat.
                final boolean firstInitialize = TextUtils.isEmpty(jobId);

                // The same job as before needs no message or update, only a new page view.
                if (!firstInitialize && TextUtils.equals(newJobId, jobId)) {
                    trackPageView();
                } else {
                    if (!firstInitialize) {
                        RecordUtils.trackEvent("candidateChatJobChanged");
                    }

                    // The message body is "preferenceId/jobId", and both come from the intent
                    // extras.
                    ChatUtils.sendPushMessage("show_cv_jd", getIntent().getExtras().getString("preference_id") + "/" + newJobId, channel, "", (message, e) -> {
                        if (e == null) {
                            adapter.prependMessage(message);

                            jsonObj.addProperty("job_id", newJobId);
                            jsonObj.addProperty("preference_id", getIntent().getExtras().getString("preference_id"));
                            // The second update is made on the channel returned by the first one,
                            // and it reuses jsonObj, which already holds the new ids.
                            channel.updateChannel(channel.getName(), channel.getCoverUrl(), jsonObj.toString(), (groupChannel, e1) -> {
                                if (null == e1) {
                                    channel = groupChannel;

                                    if (firstInitialize) {
                                        jsonObj.addProperty("init_chat_preference_id", getIntent().getExtras().getString("preference_id"));
                                        channel.updateChannel(channel.getName(), channel.getCoverUrl(), jsonObj.toString(), null);

                                        sendInitMessage(newJobId);
                                    }
                                }
                                // Runs whether or not the update failed. trackPageView first
                                // re-reads the channel data, so its extras hold whatever ids the
                                // channel now has.
                                trackPageView();
                            });
                        }
                    });
                }

            } else if (TextUtils.equals(whereFrom, "from_cv_page")) {

                // Mirrors the JD branch but keys on preference_id. Here the init update and the
                // greeting run after the channel update whether or not it succeeded.
                final String newPreferenceId = getIntent().getExtras().getString("preference_id");
                final boolean firstInitialize = TextUtils.isEmpty(preferenceId);

                if (!firstInitialize && TextUtils.equals(newPreferenceId, preferenceId)) {
                    trackPageView();
                } else {
                    if (!firstInitialize) {
                        RecordUtils.trackEvent("recruiterChatJobChanged");
                    }

                    ChatUtils.sendPushMessage("show_cv_jd", newPreferenceId + "/" + getIntent().getExtras().getString("job_id"), channel, "", (message, e) -> {
                        if (e == null) {
                            adapter.prependMessage(message);

                            jsonObj.addProperty("preference_id", newPreferenceId);
                            jsonObj.addProperty("job_id", getIntent().getExtras().getString("job_id"));
                            channel.updateChannel(channel.getName(), channel.getCoverUrl(), jsonObj.toString(), (groupChannel, e1) -> {
                                if (null == e1) {
                                    channel = groupChannel;
                                }
                                trackPageView();
                                if (firstInitialize) {
                                    jsonObj.addProperty("init_chat_preference_id", newPreferenceId);
                                    channel.updateChannel(channel.getName(), channel.getCoverUrl(), jsonObj.toString(), null);

                                    sendInitMessage(getIntent().getExtras().getString("job_id"));
                                }
                            });
                        }
                    });
                }

            } else if (TextUtils.equals(whereFrom, "from_list")) {
                // nothing to do
            } else if (TextUtils.equals(whereFrom, "from_push_match_job")) {
                // Both push sources pass the currently stored ids, which handleJobChange compares
                // with the intent extras.
                handleJobChange(preferenceId, jobId, jsonObj);

            } else if (TextUtils.equals(whereFrom, "from_push_preference")) {
                handleJobChange(preferenceId, jobId, jsonObj);

            }

        }


    }

    /**
     * Duration is the time since trackPageView last set lastActiveTime. It is logged under the
     * same sourceName and extras as the matching "PV" record. Example: a view started at 1,000 ms
     * and paused at 61,000 ms logs 60,000 ms.
     */
    private void reportPageDuration() {
        long duration = System.currentTimeMillis() - lastActiveTime;
        RecordUtils.logPageView(true, "PD", isCandidate ? "p_ca_chat" : "p_re_chat", sourceName, duration, extras);
    }

    /**
     * Posts a "start_interview_audio" marker carrying the channel URL, deletes it from the channel
     * in the send callback, and opens the voice call screen from that same callback.
     */
    final void startVoiceCall() {
        JsonObject voiceObject = new JsonObject();
        voiceObject.addProperty("channel_url", channelUrl);

        ChatUtils.sendPushMessage("start_interview_audio", channelUrl, channel, voiceObject.toString(), (baseMessage, e) -> {
            channel.deleteMessage(baseMessage, null);
            RecruiterVoiceCallActivity.start(this, channelUrl);
        });
    }

    /**
     * Starts a new duration window: lastActiveTime and sourceName are renewed here and read by
     * reportPageDuration on pause.
     */
    private void trackPageView() {
        // Re-reads the channel data first so that jobId and preferenceId in the new extras are
        // current.
        updateChannelData();

        lastActiveTime = System.currentTimeMillis();
        sourceName = StringHelper.generateUniqueId();
        extras = new HashMap<String, String>() {
            {
                put("channel_url", channelUrl);
                // Either id stays null when the matching member is not loaded yet. The event is
                // still logged in that case, unlike the one-time event in refreshChannelUi.
                String recruiterId = null;
                if (isCandidate) {
                    if (otherMember != null) {
                        recruiterId = otherMember.getMetaData("id");
                    }
                } else {
                    if (selfMember != null) {
                        recruiterId = selfMember.getMetaData("id");
                    }
                }
                put("recruiter_id", recruiterId);
                put("job_id", jobId);
                put("preference_id", preferenceId);

                String candidateId = null;
                if (isCandidate) {
                    if (selfMember != null) {
                        candidateId = selfMember.getMetaData("id");
                    }
                } else {
                    if (otherMember != null) {
                        candidateId = otherMember.getMetaData("id");
                    }
                }
                put("candidate_id", candidateId);
                put("alg_trace_id", traceId);
            }
        };
        RecordUtils.logPageView(true, "PV", isCandidate ? "p_ca_chat" : "p_re_chat", sourceName, 0, extras);
    }

    private void requestResume() {
        // Sends a "custom_message" whose text is a single space. On success it stores the
        // message's creation time as b_request_c_send_resume_latest_time, so a later
        // updateChannelData makes recruiterResumeRequested true.
        ChatUtils.sendPushMessage("custom_message", " ", channel, "", (message, e) -> {
            if (e != null) {
                ToastUtils.showToastMessage("Failed, Please try again later");
            } else {

                // The data is changed only when the channel already has data. The "requesting"
                // label and the message are shown in either case.
                if (!TextUtils.isEmpty(channel.getData())) {

                    final JsonObject jsonObj = new JsonParser().parse(channel.getData()).getAsJsonObject();
                    jsonObj.addProperty("b_request_c_send_resume_latest_time", ""+message.getCreatedAt());
                    jsonObj.addProperty("b_have_requested_resume", "1");
                    recruiterRequestedResume = "1";
                    channel.updateChannel(channel.getName(), channel.getCoverUrl(), jsonObj.toString(), null);
                }

                resumeText.setText(R.string.requesting);
                adapter.prependMessage(message);
            }
        });
    }

    /**
     * Does nothing without a channel. On success it shows the message, switches the button to
     * "requesting" and records b_request_email_time, which updateEmailState compares with the
     * candidate's handle time.
     */
    private void requestEmail() {
        if (channel == null ) {
            return;
        }

        ChatUtils.sendPushMessage("b_request_email", "", channel, "", (message, e) -> {
            if (e == null) {

                adapter.prependMessage(message);
                adapter.notifyDataSetChanged();
                requestEmailText.setText(getString(R.string.requesting));
                emailIcon.setImageResource(R.drawable.ic_requesting);

                final JsonObject jsonObj = new JsonParser().parse(channel.getData()).getAsJsonObject();
                // The time is stored as a JSON number here, while the resume timestamps are stored
                // as strings. JsonUtils.getLong reads this one.
                jsonObj.addProperty("b_request_email_time", message.getCreatedAt());
                channel.updateChannel(channel.getName(), channel.getCoverUrl(), jsonObj.toString(), null);

                emailRequestState = 1;
            }
        });

    }

    private void resendImageMessage(UserMessage userMessage) {
        // Builds a fresh message from the failed one's custom type, data and text, so the retried
        // image keeps its URL, local path and size.
        UserMessageParams params = new UserMessageParams();
        params.setCustomType("image_message");
        params.setData(userMessage.getData());
        params.setMessage(userMessage.getMessage());
        // The message returned by sendUserMessage is shown at once. The callback either swaps in
        // the sent copy or records its request id as pending, so tapping it opens the resend
        // dialog again.
        UserMessage message = channel.sendUserMessage(params, (sentMessage, e) -> {
            if (e == null) {
                adapter.updateMessage(sentMessage);
            } else {
                adapter.addPendingRequest(sentMessage.getRequestId());
            }
        });
        adapter.prependMessage(message);
    }

    /**
     * On confirm, an image message goes through resendImageMessage and any other user message is
     * sent again with its original custom type. The failed original is then removed from the list,
     * which also happens for a FileMessage even though nothing is resent for it.
     */
    private void showResendDialog(BaseMessage message) {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(true).create();

        final View layout = LayoutInflater.from(this).inflate(R.layout.chat_resend_message_dialog, null);
        dialog.setView(layout);

        layout.findViewById(R.id.cancel_button).setOnClickListener((View v) -> {
            dialog.dismiss();
        });

        layout.findViewById(R.id.sure_button).setOnClickListener((View v) -> {
            if (message instanceof UserMessage) {
                UserMessage userMessage = (UserMessage) message;
                String messageStr = userMessage.getMessage();
                String messageTag = userMessage.getCustomType();
                if (TextUtils.equals("image_message", messageTag)) {
                    resendImageMessage(userMessage);
                } else {
                    sendTextMessage(messageStr, messageTag);
                }

            } else if (message instanceof FileMessage) {
                // file messages are not resent
            }
            adapter.removeMessage(message);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Results come back with PictureConfig.CHOOSE_REQUEST. At most 9 images can be picked, with
     * compression and a file-size limit of 10 as passed.
     */
    private void openGalleryPicker() {
        PictureWindowAnimationStyle pictureWindowAnimationStyle = new PictureWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .theme(R.style.AlbumStyle)
                .setPictureWindowAnimationStyle(pictureWindowAnimationStyle)
                .isWeChatStyle(true)
                .imageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(9)
                .isCamera(false)
                .isCompress(true)
                .minimumCompressSize(100)
                .isMaxSelectEnabledMask(true)
                .queryMaxFileSize(10)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void sendImageMessage(List<UploadPicturesResult> result, ChatImageInfo chatImageInfo) {
        // Only the first upload result is used. uploadImage sends one file per request, so each
        // call here handles one picture.
        UploadPicturesResult picture = result.get(0);
        // The data JSON keeps the remote URL and the local path. The tap handler in
        // setAdapterListeners prefers the local file while it still exists.
        JsonObject imageInfo = new JsonObject();
        imageInfo.addProperty("image_url", picture.getUrl());
        imageInfo.addProperty("local_path", chatImageInfo.getLocalPath());
        imageInfo.addProperty("height", chatImageInfo.getHeight());
        imageInfo.addProperty("width", chatImageInfo.getWidth());

        UserMessageParams params = new UserMessageParams();
        params.setCustomType("image_message");
        params.setData(imageInfo.toString());
        params.setMessage("You received a photo");

        UserMessage message = channel.sendUserMessage(params, (message1, e) -> {
            if (e == null) {
                adapter.updateMessage(message1);
            } else {
                adapter.addPendingRequest(message1.getRequestId());
            }
        });
        adapter.prependMessage(message);
        // The layout is reversed, so position 0 is the newest message at the bottom.
        layoutManager.scrollToPosition(0);

        RecordUtils.trackEventWithProps("sendPictureSucceed", new HashMap<String, String>(){
            {
                put("role", isCandidate ? "2" : "1");
                put("channel_url", channelUrl);
                put("pic_url", picture.getUrl());
            }
        });
    }

    /**
     * 0 -> 没有申请 1->已申请 2->已通过
     * @param state
     */
    private void updateEmailButton(int state) {
        // The state is stored before the switch, so a value outside 0 to 2 is kept even though the
        // views stay unchanged.
        emailRequestState = state;
        switch (state) {
            case 0:
                requestEmailText.setText(R.string.request_email);
                emailIcon.setImageResource(R.drawable.ic_request_email);
                break;
            case 1:
                requestEmailText.setText(R.string.requesting);
                emailIcon.setImageResource(R.drawable.ic_requesting);
                break;
            case 2:
                requestEmailText.setText(R.string.get_email);
                emailIcon.setImageResource(R.drawable.ic_request_email);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing without a channel. sendingTyping lets the text watcher call startTyping only on
     * the first change after a stop, not on every keystroke.
     */
    private void setTypingState(boolean isTyping) {
        if (channel == null) {
            return;
        }
        if (isTyping) {
            sendingTyping = true;
            channel.startTyping();
        } else {
            sendingTyping = false;
            channel.endTyping();
        }
    }

    private void registerChannelHandler() {
        // Registered under a fixed id that onDestroy removes. onResume calls this after each
        // successful connection.
        SendBird.addChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_CHAT", new SendBird.ChannelHandler() {
            @Override
            public void onMessageDeleted(BaseChannel channel, long messageId) {
                super.onMessageDeleted(channel, messageId);
                if (channel.getUrl().equals(channelUrl)) {
                    adapter.removeMessageById(messageId);
                }
            }

            // A non-admin message for this channel marks the channel read and is added to the
            // list. The first user message whose sender is not the current user calls
            // markOtherPartyReplied. Admin messages are not listed, but their custom types still
            // go through the checks below.
            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
                if (baseChannel.getUrl().equals(channelUrl)) {
                    if (!(baseMessage instanceof AdminMessage)) {
                        adapter.markAsRead();
                        if (!otherPartyReplied) {
                            if (baseMessage instanceof UserMessage) {
                                String sender = ((UserMessage) baseMessage).getSender().getUserId();
                                if (!sender.equals(SendBird.getCurrentUser().getUserId())) {
                                    markOtherPartyReplied();
                                }
                            }
                        }
                        adapter.prependMessage(baseMessage);
                    }
                }

                if (!baseChannel.getUrl().equals(channelUrl)) {
                    return;
                }
                String messageTag = baseMessage.getCustomType();

                // Custom types update the role's buttons. Example: a recruiter who receives
                // "c_agree_email_request" gets email state 2, and a candidate who receives
                // "b_agree_c_request_send_resume" sees the share-resume label again.
                if (!TextUtils.isEmpty(messageTag)) {
                    // b_refuse_c_request_send_resume -> candidate 收到了商家的拒绝 | b_agree_c_request_send_resume 收到商家同意
                    if (isCandidate && (TextUtils.equals(messageTag, "b_refuse_c_request_send_resume") || TextUtils.equals(messageTag, "b_agree_c_request_send_resume"))) {
                        resumeText.setText(R.string.chat_share_resume);
                    }

                    if (!isCandidate && (TextUtils.equals(messageTag, "c_agree_b_request_resume") || TextUtils.equals(messageTag, "reject_send_resume"))) {
                        resumeText.setText(R.string.request_resume);
                    }

                    if (TextUtils.equals(messageTag, "image_message")) {
                        if (null != layoutManager) {
                            layoutManager.scrollToPosition(0);
                        }
                    }

                    if (!isCandidate && TextUtils.equals("c_refuse_email_request", messageTag)) {
                        updateEmailButton(0);
                    }

                    if  (!isCandidate && (TextUtils.equals("c_agree_email_request", messageTag)
                            || TextUtils.equals("b_agree_c_request_send_resume", messageTag) ||
                            TextUtils.equals("c_agree_b_request_resume", messageTag))) {
                        updateEmailButton(2);

                    }

                }
                // Only plain user messages without a custom type are checked for sensitive
                // content. The received variant makes reportSensitiveMessage add 100 to the type.
                if (baseMessage instanceof UserMessage && TextUtils.isEmpty(messageTag)) {
                    Pair<Integer, String> pair = SendBirdHelper.getNotificationPair(((UserMessage) baseMessage).getMessage(), false);
                    reportSensitiveMessage(pair.first, false);
                }
            }

            @Override
            public void onMessageUpdated(BaseChannel channel, BaseMessage message) {
                super.onMessageUpdated(channel, message);
                if (channel.getUrl().equals(channelUrl)) {
                    adapter.replaceMessageById(message);
                }
            }

            @Override
            public void onReadReceiptUpdated(GroupChannel channel) {
                if (channel.getUrl().equals(channelUrl)) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTypingStatusUpdated(GroupChannel channel) {
                if (channel.getUrl().equals(channelUrl)) {
                    List<Member> typingUsers = channel.getTypingMembers();
                    showTypingIndicator(typingUsers);
                }
            }
        });
    }

    private void setAdapterListeners() {
        // A tap on a failed (pending) message opens the resend dialog. A tap on an image message
        // opens the full-screen preview.
        adapter.setRequestListener((UserMessage message) -> {
            if (adapter.isPendingRequest(message)) {
                showResendDialog(message);
                return;
            }
            // The preview loads the local file if it still exists and otherwise the remote URL.
            // Example: a local_path that still exists becomes load_url, while remote_url is always
            // passed as well. Request code 30 makes onActivityResult skip the next refresh.
            if ("image_message".equals(message.getCustomType())) {
                String remoteUrl = "";
                String localPath = "";
                String result = "";
                if (!TextUtils.isEmpty(message.getData())) {
                    JsonObject jsonResponse = new JsonParser().parse(message.getData()).getAsJsonObject();
                    Pair<Boolean, JsonElement> pairLocal = JsonUtils.getElementPair(jsonResponse, "local_path");
                    localPath = pairLocal.first ? pairLocal.second.getAsString() : "";
                    Pair<Boolean, JsonElement> pairUrl = JsonUtils.getElementPair(jsonResponse, "image_url");
                    remoteUrl = pairUrl.first ? pairUrl.second.getAsString() : "";
                    result = remoteUrl;
                    if (!TextUtils.isEmpty(localPath)) {
                        File file = new File(localPath);
                        if (file.exists()) {
                            result = localPath;
                        }
                    }
                }
                Intent previewIntent = new Intent(GroupChatActivity.this, ChatImageReviewActivity.class);
                previewIntent.putExtra("load_url", result);
                previewIntent.putExtra("remote_url", remoteUrl);

                startActivityForResult(previewIntent, 30);


            }
        });


        // A long press on one's own sent message edits it (setEditMode case 1).
        adapter.setResumeListener((UserMessage message, int position) -> {
            // A long press edits only the user's own messages; others' messages are ignored.
            if (TextUtils.equals(message.getSender().getUserId(), SendBird.getCurrentUser().getUserId())) setEditMode(1, message, position);
        });

        adapter.setRetryListener(new GroupChatAdapter.OnRetryListener() {

            @Override
            public void onRetry() {
                if (checkChatFrozen()) {
                    return;
                }
                if (checkOtherPartyClosed()) {
                    return;
                }
                String[] jobInfo = getJobInfo();
                if (jobInfo == null) {
                    return;
                }

                if (isCandidate) {
                    CandidateJobDetailActivity.launchByJobId(jobInfo[0],null, "from_mini_jd");

                    RecordUtils.trackEvent("CandidateRecruiterAvatarClicked");
                } else {
                    String targetPreferenceId = "";
                    if (!TextUtils.isEmpty(jobInfo[3]) && !TextUtils.equals(jobInfo[3], "null") && TextUtils.isDigitsOnly(jobInfo[3])) {
                        targetPreferenceId = jobInfo[3];
                    } else {
                        if (!TextUtils.isEmpty(jobInfo[2]) && !TextUtils.equals(jobInfo[2], "null") && TextUtils.isDigitsOnly(jobInfo[2]))  {
                            targetPreferenceId = jobInfo[2];
                        } else {
                            targetPreferenceId = preferenceId;
                        }
                    }
                    if (TextUtils.isEmpty(targetPreferenceId)) {
                        return;
                    }
                    if (otherMember == null) {
                        return;
                    }


                    OnlineResumeActivity.launchWithCandidate(otherMember.getMetaData("id"), targetPreferenceId,
                            "", null, "from_mini_cv", channel.getUrl());

                    RecordUtils.trackEvent("RecruiterJobseekerAvatarClicked");
                }
            }
        });
    }

    /**
     * bindViews must run first because every later step uses the bound views. loadMarkType and
     * loadChatKeywords only start network calls that fill their fields later.
     */
    private void initView() {
        bindViews();
        loadMarkType();
        bottomLayout.setKeyBoardListener(rootLayout);
        loadChatKeywords();
        setupRecyclerView();
        setupClickListeners();
    }

    /**
     * If this user's member metadata already has a phone number, the exchange is sent directly.
     * Otherwise a dialog collects the number, stores it in member metadata, and
     * exchangePhoneNumber runs from that update's callback. The loading view shown here is
     * dismissed in exchangePhoneNumber's send callbacks.
     */
    private void exchangePhone() {
        if (channel == null){
            return;
        }

        if (selfMember == null) {
            return;
        }
        if (!TextUtils.isEmpty(selfMember.getMetaData("phone"))) {
            exchangePhoneNumber();
            return;
        }

        AddPhoneDialog addPhoneDialog = new AddPhoneDialog(this, AddPhoneDialog.FROM_EXCHANGE);
        addPhoneDialog.setResultListener(phone -> {
            showLoading();
            Map<String, String> updatedProps = selfMember.getMetaData();
            updatedProps.put("phone", phone);
            selfMember.updateMetaData(updatedProps, (metaData, e) -> {
                RecordUtils.trackEventWithProps(isCandidate ? "caChatPageNumberSend" : "reChatPageNumberSend", new GroupChatValueParams(GroupChatActivity.this));
                exchangePhoneNumber();
            });
        });
        addPhoneDialog.show();

    }
    private void setupRecyclerView() {
        // The adapter is created and its listeners are set before the channel is restored from the
        // adapter's cache. refresh() fetches the channel from the server when this leaves it null.
        this.adapter = new GroupChatAdapter(this);
        setAdapterListeners();
        // The list stays hidden until the restore callback has scrolled to the newest message, so
        // the screen does not show a jump.
        recyclerView.setVisibility(View.GONE);
        channel = adapter.restoreChannel(channelUrl, () -> recyclerView.post(() -> {
            if (adapter.messages.size() != 0) layoutManager.scrollToPosition(0);
            recyclerView.setVisibility(View.VISIBLE);
        }));
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout with stack-from-end puts item 0, the newest message, at the bottom. That
        // is why every scroll to the latest message uses position 0.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollDy;

            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, int newState) {
                // Loads 30 older messages when the oldest item (itemCount - 1) is visible and the
                // last scroll delta was negative. Example: with 40 items, last visible position 39
                // and dy = -12, a page is loaded.
                final int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisiblePosition == adapter.getItemCount() - 1) {
                    if (scrollDy < 0) {
                        adapter.loadPreviousMessages(30, null);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.scrollDy = dy;
            }
        });
    }

    // Shows a shortcut button when the sent text mentions a resume or a phone number
    private void checkKeywords(String message) {
        // Matching is a case-insensitive substring test. Example: the keyword "CV" matches "please
        // send your cv".
        if (TextUtils.isEmpty(message)) {
            return;
        }
        boolean matchResumeKeywords = false;
        boolean matchPhoneKeywords = false;
        if (null != resumeKeywords && resumeKeywords.size() != 0) {
            for (String keyword : resumeKeywords) {
                if (message.toLowerCase().contains(keyword.toLowerCase())) {
                    matchResumeKeywords = true;
                    break;
                }
            }
        }
        if (null != phoneKeywords && phoneKeywords.size() != 0) {
            for (String keyword : phoneKeywords) {
                if (message.toLowerCase().contains(keyword.toLowerCase())) {
                    matchPhoneKeywords = true;
                    break;
                }
            }
        }
        boolean showResumeButton;

        // The resume shortcut appears only if this role has not yet requested a resume, meaning
        // the stored flag is empty or "0".
        if (isCandidate) {
            showResumeButton = matchResumeKeywords && (TextUtils.isEmpty(candidateRequestedResume) || TextUtils.equals(candidateRequestedResume, "0"));
        } else {
            showResumeButton = matchResumeKeywords && (TextUtils.isEmpty(recruiterRequestedResume) || TextUtils.equals(recruiterRequestedResume, "0"));
        }
        // The resume button wins when both lists match, and the phone button is set up only when
        // the resume button is not shown.
        keywordLayout.setVisibility(!showResumeButton && !matchPhoneKeywords ? View.GONE : View.VISIBLE);
        if (showResumeButton) {
            keywordButton.setText(isCandidate ? getString(R.string.share_resume) : getString(R.string.request_resume));
            keywordButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_resume), null, null, null);
            keywordButton.setCompoundDrawablePadding(DensityUtils.dp2px(this, 3));
            keywordButton.setOnClickListener(v -> {
                keywordLayout.setVisibility(View.GONE);
                if (isCandidate) {
                    bottomLayout.closeKeyboard(this, false);
                    loadResumes(null);
                } else {
                    requestResume();
                }
                RecordUtils.trackEvent(isCandidate ? "candidateSendbirdResumeClick" : "recruiterSendbirdResumeClick");
            });
        } else {
            if (matchPhoneKeywords) {
                keywordButton.setText(getString(R.string.chat_exchange_phone));
                keywordButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_phone), null, null, null);
                keywordButton.setCompoundDrawablePadding(DensityUtils.dp2px(this, 3));
                keywordButton.setOnClickListener(v -> {
                    keywordLayout.setVisibility(View.GONE);
                    exchangePhoneNumber();
                    RecordUtils.trackEvent(isCandidate ? "candidateSendbirdNumberClick" : "recruiterSendbirdNumberClick");
                });
            }
        }
    }

    private void setupClickListeners() {
        // Only recruiters see the email request and the mark controls.
        requestEmailLayout.setVisibility(isCandidate ? View.GONE : View.VISIBLE);
        markLayout.setVisibility(!isCandidate ? View.VISIBLE : View.GONE);

        backButton.setOnClickListener((View view) -> {
            bottomLayout.closeKeyboard(this, false);
            GroupChatActivity.this.onBackPressed();
        });


        // Set EditText listeners
        sendingTyping = false;
        // Sending starts disabled, and afterTextChanged enables it only while the input is not
        // empty.
        this.sendButton.setEnabled(false);
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first change starts typing. Clearing the field sends endTyping, and the next
                // keystroke starts typing again.
                if (!sendingTyping) {
                    setTypingState(true);
                }
                if (s.length() == 0) {
                    setTypingState(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });


        this.sendButton.setOnClickListener((View view) -> {
            RecordUtils.trackEvent("messageSent");
            String currentUserInput = messageEdit.getText().toString();

            // Editing mode skips the frozen and closed checks and edits editingMessage in place.
            // Normal mode sends new text and clears the field. Empty input is ignored in both
            // modes.
            switch (inputMode) {
                case 1: // editing a sent message
                    if (currentUserInput.length() <= 0) {
                        return;
                    }
                    if (editingMessage != null) {
                        editMessage(editingMessage, currentUserInput);
                    }
                    break;
                default:
                    if (currentUserInput.length() <= 0) {
                        return;
                    }
                    if (checkChatFrozen()) {
                        messageEdit.setText("");
                        return;
                    }
                    if (checkOtherPartyClosed()) {
                        messageEdit.setText("");
                        return;
                    }


                    sendTextMessage(currentUserInput, "");
                    layoutManager.scrollToPosition(0);
                    messageEdit.setText("");
                    break;
            }


        });

        shareResumeLayout.setOnClickListener(v -> {
            // The shared order of checks is frozen, then closed, then blocked, then whether the
            // other party has replied. Each check shows its own toast.
            if (checkChatFrozen()) {
                return;
            }
            if (checkOtherPartyClosed()) {
                return;
            }

            if (checkBlocked()) {
                return;
            }
            if (otherPartyReplied) {

                if (isCandidate) {

                    RecordUtils.logModuleRecord(true, "MC", "p_ca_chat", "e_ca_send_resume_button", new ChannelTrackingParams(this));


                    // Re-reads channel data so candidateResumeRequested and its timestamp reflect
                    // the latest stored request.
                    updateChannelData();
                    if (candidateResumeRequested) {
                        ToastUtils.showCenterToast(getString(R.string.for_reply));
                        // repeat the request only if the last one was not made today
                        if (TextUtils.isDigitsOnly(candidateResumeRequestTime) && !DateUtils.isSameDay(System.currentTimeMillis(), Long.parseLong(candidateResumeRequestTime))) {
                            // Requires the stored time to be all digits before parsing it.
                            // Example: a request stored yesterday sends
                            // "c_repeat_request_send_resume" and moves the stored time to the new
                            // message's creation time, while one stored today only shows the
                            // toast.
                            ChatUtils.sendPushMessage("c_repeat_request_send_resume", "", channel, "", (message, exception) -> {
                                if (!TextUtils.isEmpty(channel.getData())) {
                                    final JsonObject jsonObj = new JsonParser().parse(channel.getData()).getAsJsonObject();
                                    jsonObj.addProperty("c_request_send_resume_latest_time", "" + message.getCreatedAt());
                                    channel.updateChannel(channel.getName(), channel.getCoverUrl(), jsonObj.toString(), null);
                                }
                                adapter.prependMessage(message);
                            });
                        }

                    } else {
                        loadResumes(null);
                    }

                    // Facebook Analytics - C send resume
                    appEventsLogger.logEvent("Send_resume");
                    RecordUtils.logFirebaseEvent("Send_resume");
                    if (otherMember != null && selfMember != null) {
                        updateChannelData();
                        RecordUtils.trackEventWithProps("caResumeClick",
                                new GroupChatUserIdParams(this));
                    }

                } else {

                    RecordUtils.logModuleRecord(true, "MC", "p_re_chat", "e_re_request_resume_button", new AltChannelTrackingParams(this));


                    // Facebook Analytics - B request cv
                    if (otherMember != null && selfMember != null) {
                        RecordUtils.trackEventWithProps("reResumeRequest",
                                new JobChatParams(GroupChatActivity.this));
                    }
                    // Same flow for a recruiter: a pending request shows a toast and may be
                    // repeated once per day, and otherwise requestResume sends the first request.
                    updateChannelData();
                    if (recruiterResumeRequested) {
                        ToastUtils.showCenterToast(getString(R.string.for_reply_candidate));

                        // repeat the request only if the last one was not made today
                        if (TextUtils.isDigitsOnly(recruiterResumeRequestTime) && !DateUtils.isSameDay(System.currentTimeMillis(), Long.parseLong(recruiterResumeRequestTime))) {
                            ChatUtils.sendPushMessage("b_repeat_request_send_resume", "", channel, "", (message, exception) -> {

                                if (!TextUtils.isEmpty(channel.getData())) {
                                    final JsonObject jsonObj = new JsonParser().parse(channel.getData()).getAsJsonObject();
                                    jsonObj.addProperty("b_request_c_send_resume_latest_time", "" + message.getCreatedAt());
                                    channel.updateChannel(channel.getName(), channel.getCoverUrl(), jsonObj.toString(), null);
                                }
                                adapter.prependMessage(message);

                            });
                        }

                    } else {
                        requestResume();
                    }

                }
            } else {
                ToastUtils.showToastMessage(getString(R.string.wait_for_reply, isCandidate ? "recruiter" : "the candidate"));
            }
        });


        exchangePhoneLayout.setOnClickListener(v -> {
            if (checkChatFrozen()) {
                return;
            }
            if (checkOtherPartyClosed()) {
                return;
            }
            if (checkBlocked()) {
                return;
            }


            // Facebook Analytics - Exchange Phone Numbers

            RecordUtils.trackEvent("havePhoneNumClick");
            if (otherMember != null && selfMember != null) {
                RecordUtils.trackEventWithProps(isCandidate ? "candidatePhoneNumberExchanged" : "recruiterPhoneNumberExchanged",
                        new ChannelParams(GroupChatActivity.this));
            }



            appEventsLogger.logEvent(isCandidate ? "Exchange_phone_candidate" : "Exchange_phone_recruiter");
            RecordUtils.logFirebaseEvent(!isCandidate ? "Exchange_phone_recruiter" : "Exchange_phone_candidate");

            if (otherPartyReplied) {
                exchangePhone();
            } else {
                ToastUtils.showToastMessage(getString(R.string.wait_for_reply, isCandidate ? "recruiter" : "the candidate"));
            }
        });


        requestEmailLayout.setOnClickListener(v -> {


            if (checkChatFrozen()) {
                return;
            }

            if (checkOtherPartyClosed()) {
                return;
            }
            if (checkBlocked()) {
                return;
            }

            if (otherPartyReplied) {

                // State 0 sends the request, state 1 only reminds that a reply is pending, and
                // state 2 sends the stored candidate email as a message.
                switch (emailRequestState) {
                    case 0:
                        requestEmail();

                        // Facebook Analytics - B request email

                        if (otherMember != null) {
                            RecordUtils.trackEventWithProps("reRequestEmailClick", new JobChatParams(GroupChatActivity.this));
                        }

                        break;
                    case 1:
                        ToastUtils.showCenterToast(getString(R.string.for_reply));

                        break;
                    case 2:
                        requestEmailFromCandidate();
                        break;
                }

            } else {
                ToastUtils.showToastMessage(getString(R.string.wait_for_reply, isCandidate ? "recruiter" : "the candidate"));
            }
        });



        videoCallButton.setOnClickListener((View v) -> {
            if (checkChatFrozen()) {
                return;
            }

            if (checkOtherPartyClosed()) {
                return;
            }
            if (checkBlocked()) {
                return;
            }

            if (otherPartyReplied) {
                // The confirm dialog's ChatPermissionListener is built from this activity and the
                // dialog. The result of permission request code 4 starts the video interview in
                // onRequestPermissionsResult.
                ConfirmDialog confirmDialog = new ConfirmDialog(GroupChatActivity.this);
                confirmDialog.setShowCancel(true);
                confirmDialog.setConfirmText(getString(R.string.yes)).setCancelText(getString(R.string.no)).setTitleText(getString(R.string.start_video_call));
                confirmDialog.setCallback(new ChatPermissionListener(GroupChatActivity.this, confirmDialog));
                confirmDialog.show();
            } else {
                ToastUtils.showToastMessage(getString(R.string.wait_for_reply, isCandidate ? "recruiter" : "the candidate"));
            }

        });

        voiceCallButton.setOnClickListener((View v) -> {
            if (checkChatFrozen()) {
                return;
            }

            if (checkOtherPartyClosed()) {
                return;
            }
            if (checkBlocked()) {
                return;
            }


            if (otherPartyReplied) {
                // The result of permission request code 5 starts the voice call in
                // onRequestPermissionsResult.
                ConfirmDialog confirmDialog = new ConfirmDialog(GroupChatActivity.this);
                confirmDialog.setShowCancel(true);
                confirmDialog.setConfirmText(getString(R.string.yes)).setCancelText(getString(R.string.no)).setTitleText(getString(R.string.start_voice_call));
                confirmDialog.setCallback(new VoiceInterviewListener(GroupChatActivity.this, confirmDialog));
                confirmDialog.show();
            } else {
                ToastUtils.showToastMessage(getString(R.string.wait_for_reply, isCandidate ? "recruiter" : "the candidate"));
            }

        });



        markLayout.setOnClickListener(v -> {
            if (checkChatFrozen()) {
                return;
            }

            if (checkOtherPartyClosed()) {
                return;
            }
            if (checkBlocked()) {
                return;
            }


            // The keyboard or emoji panel is closed before the mark dialog opens.
            bottomLayout.closeKeyboard(this, false); // hide Emoji keyboard

            if (otherPartyReplied) {
                markCandidate();
            } else {
                ToastUtils.showToastMessage(getString(R.string.wait_for_reply, isCandidate ? "recruiter" : "the candidate"));
            }
        });

        closeKeywordButton.setOnClickListener(v -> {
            keywordLayout.setVisibility(View.GONE);
            RecordUtils.trackEvent(isCandidate ? "candidateSendbirdCanceled" : "recruiterSendbirdCanceled");
        });

        shareButton.setOnClickListener((View view) -> handleShare());

        commonWordButton.setOnClickListener((View view) -> {
            RecordUtils.trackEvent(isCandidate ? "DRCChat" : "DRBChat");
            // Panel 10 is the common-words panel, which onActivityResult refreshes after words are
            // added or managed. Panel 11 below is the emoji panel.
            bottomLayout.openPanel(10, this);
        });

        pictureButton.setOnClickListener((View view) -> {
            // The click event is logged before the checks. Without read-storage permission,
            // request code 6 is raised and the picker opens from onRequestPermissionsResult.
            RecordUtils.trackEventWithProps("pictureIconClick", new GroupChatRoleParams(this));
            if (checkChatFrozen()) {
                return;
            }
            if (checkOtherPartyClosed()) {
                return;
            }
            if (checkBlocked()) {
                return;
            }
            if (PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, GroupChatActivity.this)) {
                openGalleryPicker();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 6);
            }
        });

        emojiButton.setOnClickListener(v -> {
            RecordUtils.trackEvent(isCandidate ? "candidateEmojiClick" : "recruiterEmojiClick");
            bottomLayout.openPanel(11, this);
        });

        extendButton.setOnClickListener(v -> {
            bottomLayout.closeKeyboard(this, false);
        });

        closeCheatInfoButton.setOnClickListener(view -> hideSensitiveBanner());

        menuButton.setOnClickListener((View v) -> {
            openChatSettings();
        });
        // Unlike openChatSettings, this has no frozen or closed checks. The block banner is shown
        // only by updateBannerState after otherMember is known, so otherMember is set when this
        // runs.
        blockChangeButton.setOnClickListener((View v) -> {
            Intent intent = new Intent(this, ChatSettingActiivity.class);
            intent.putExtra("job_id", jobId);
            intent.putExtra("preference_id", preferenceId);
            intent.putExtra("other_user_id", otherMember.getMetaData("id"));
            intent.putExtra("channel_url", channelUrl);
            startActivity(intent);
        });

    }

    private void reportSensitiveMessage(int type, boolean isSend) {
        // Type 0 means nothing was found. A sent message keeps types 1 to 7 and logs the matching
        // event, and a received one is shifted by 100. The resulting type is stored per channel
        // only if a banner was actually shown. Example: received type 3 becomes 103, shows its
        // banner and stores 103, while sent type 3 has no banner text and stores nothing.
        if (type == 0) {
            return;
        }
        String event = "";
        switch (type) {
            case 1:
                type = isSend ? 1 : 101;
                event = "chatSendTerribleOne";
                break;
            case 2:
                type = isSend ? 2 : 102;
                event = "chatSendTerribleTwo";
                break;
            case 3:
                type = isSend ? 3 : 103;
                event = "chatSendCheatOne";
                break;
            case 4:
                type = isSend ? 4 : 104;
                event = "chatSendCheatTwo";
                break;
            case 5:
                type = isSend ? 5 : 105;
                event = "chatSendCheatThree";
                break;
            case 6:
                type = isSend ? 6 : 106;
                event = "chatSendMoneyOne";
                break;
            case 7:
                type = isSend ? 7 : 107;
                event = "chatSendPersonalOne";
                break;
            default:
                break;
        }
        if (isSend) {
            RecordUtils.trackEventWithProps(event, new HashMap<String, String>() {
                {
                    put("channel_url", channelUrl);
                    put("job_id", jobId);
                    put("preference_id", preferenceId);
                }
            });
        }
        if (showSensitiveBanner(type)) {
            PreferenceStore.putInt2("chat_sensitive_priority" + channelUrl, type);
        }
    }

    private void handleShare() {
        // A candidate shares the job posting. A recruiter shares the candidate's profile for the
        // resolved preference. Both log a module click with the trace id.
        if (checkChatFrozen()) {
            return;
        }
        if (checkOtherPartyClosed()) {
            return;
        }
        if (isCandidate) {
            RecordUtils.logModuleRecord(true, "MC", "p_ca_chat", "e_ca_share_button", new HashMap<String, String>() {
                {
                    put("job_id", jobId);
                    put("recruiter_id", otherMember != null ? otherMember.getMetaData("id") : null);
                    put("candidate_id", AppController.jobseekerRoleId);
                    put("preference_id", preferenceId);
                    put("channel_url", channelUrl);
                    put("alg_trace_id", traceId);
                }
            });
            shareJob();
        } else {
            RecordUtils.logModuleRecord(true, "MC", "p_re_chat", "e_re_share_button", new HashMap<String, String>() {
                {
                    put("preference_id", preferenceId);
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("candidate_id", otherMember != null ? otherMember.getMetaData("id") : null);
                    put("channel_url", channelUrl);
                    put("alg_trace_id", traceId);
                }
            });
            shareJobWithCandidate();
        }
    }

    private void showTypingIndicator(List<Member> typingUsers) {
        // One typist shows "<nick> is typing", two show both nicknames, and three or more show a
        // generic line. The text hides itself 2000 ms after it is posted.
        if (typingUsers.size() > 0) {
            String string;

            if (typingUsers.size() == 1) {
                string = typingUsers.get(0).getNickname() + " is typing";
            } else if (typingUsers.size() == 2) {
                string = typingUsers.get(0).getNickname() + " " + typingUsers.get(1).getNickname() + " is typing";
            } else {
                string = "Multiple users are typing";
            }

            typingText.setText(string);
            typingText.setVisibility(View.VISIBLE);
            typingText.postDelayed(() -> typingText.setVisibility(View.GONE), 2000);
        } else {
            typingText.setVisibility(View.GONE);
        }
    }

    private void shareJobWithCandidate() {
        // Resolves the preference id with the same fallback chain as the retry listener. It
        // returns early when no member or preference is known, and otherwise loads the profile
        // together with the recruiter job title (index 1).
        if (otherMember == null) {
            return;
        }
        String userId = otherMember.getMetaData("id");
        String[] jobInfo = getJobInfo();
        if (jobInfo == null) {
            return;
        }
        String targetPreferenceId = "";
        if (!TextUtils.isEmpty(jobInfo[3])
                && !TextUtils.equals(jobInfo[3], "null")
                && TextUtils.isDigitsOnly(jobInfo[3])) {
            targetPreferenceId = jobInfo[3];
        } else {
            if (!TextUtils.isEmpty(jobInfo[2])
                    && !TextUtils.equals(jobInfo[2], "null")
                    && TextUtils.isDigitsOnly(jobInfo[2]))  {
                targetPreferenceId = jobInfo[2];
            } else {
                targetPreferenceId = preferenceId;
            }
        }
        if (TextUtils.isEmpty(targetPreferenceId)) {
            return;
        }
        if (selfMember == null) {
            return;
        }

        loadUserProfile(userId, jobInfo[1], targetPreferenceId);

    }

    private void editMessage(final BaseMessage message, final String editedMessage) {
        // On success it leaves edit mode and reloads 30 messages before marking the channel read.
        // On error it stays in edit mode so the text can be sent again.
        BaseChannel groupChannel = channel;

        if (groupChannel == null) {
            return;
        }

        groupChannel.updateUserMessage(message.getMessageId(), editedMessage, null, null, (userMessage, e) -> {
            if (e != null) {    // error
                return;
            }

            setEditMode(0, null, -1);

            adapter.loadPreviousMessages(30, (list, e1) -> adapter.markAsRead());
        });
    }

    private void shareJob() {
        // The loading view is shown before the job id is checked, and an empty id dismisses it
        // again.
        showLoading();
        String[] jobInfo = getJobInfo();
        if (jobInfo == null) {
            return;
        }
        String sharedJobId = jobInfo[0];
        if (TextUtils.isEmpty(sharedJobId)) {
            dismissLoading();
            return;
        }
        ApiClient.getInstance().getAccountApi().getJobDetail(sharedJobId).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<JobViewBean>() {
            @Override
            protected void onApiError(ApiException exception) {
                dismissLoading();
                ToastUtils.showToastMessage(exception.getDisplayMessage());
            }

            @Override
            public void onNext(JobViewBean value) {
                dismissLoading();

                final String jobTypeText;
                // IDs 1 and 2, plus 8 in the US region, are shown as "Any Experience", and any
                // other id uses the job's own experience text. Example: id 8 outside the US shows
                // the experience text.
                if (UserUtils.isUsRegion()) {
                    if (value.getExperienceId() == 1 ||
                            value.getExperienceId() == 2 ||
                            value.getExperienceId() == 8
                    ) {
                        jobTypeText = "Any Experience";
                    } else {
                        jobTypeText = value.getExperience();
                    }
                } else {
                    if (value.getExperienceId() == 1 ||
                            value.getExperienceId() == 2) {
                        jobTypeText = "Any Experience";
                    } else {
                        jobTypeText = value.getExperience();
                    }
                }

                ShareUtils.shareJobPosting(GroupChatActivity.this, sharedJobId,
                        value.getCompany().getSimpleName(),
                        value.getRecruiter().getName(),
                        value.getTitle(),
                        jobTypeText);

                RecordUtils.trackEventWithProps("caShareJob", new HashMap<String, String>(){
                    {
                        put("sharedJD", sharedJobId);
                        put("shareWay", "chatPage");
                        put("regionId", ""+UserUtils.getRegionIndex());
                        put("candidateId", ""+AppController.jobseekerRoleId);
                        put("jobId", sharedJobId);
                        put("recruiterId", otherMember.getMetaData("id"));
                        String shareUrl = ShareUtils.buildJobLink(sharedJobId,
                                value.getCompany().getSimpleName(),
                                value.getTitle());
                        put("share_url", shareUrl);
                    }
                });

            }
        });
    }

    private void exchangePhoneNumber() {
        // Re-reads channel data so hasAgreedExchangePhone is current. If the other party already
        // agreed, an agree message is sent; otherwise a new exchange request is sent.
        updateChannelData();

        // the other party has already agreed to exchange numbers
        if (TextUtils.equals(hasAgreedExchangePhone, "1")) {

            ChatUtils.sendPushMessage("agree_exchange_phone_number", "", channel, "", (message, e) -> {
                dismissLoading();

                if (e != null) {
                    ToastUtils.showToastMessage("Failed, Please try it later");
                } else {
                    adapter.prependMessage(message);
                }
            });
        } else {

            ChatUtils.sendPushMessage("custom_phone_number", "", channel, "", (message, e) -> {
                dismissLoading();
                if (e != null) {
                    ToastUtils.showToastMessage("Failed, Please try again later");
                } else {
                    adapter.prependMessage(message);
                }
            });
        }


    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean shouldShowPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            if (!shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }


    private void bindViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.backButton = (ImageView) findViewById(R.id.back_button);
        this.nameText = (TextView) findViewById(R.id.name);

        videoCallButton = findViewById(R.id.video_call_button);
        voiceCallButton = findViewById(R.id.voice_call_button);

        // Both call buttons are visible only to recruiters.
        voiceCallButton.setVisibility(isCandidate ? View.GONE : View.VISIBLE);
        videoCallButton.setVisibility(!isCandidate ? View.VISIBLE : View.GONE);

        shareButton = findViewById(R.id.share_button);
        menuButton = findViewById(R.id.menu_button);
        requestEmailText = findViewById(R.id.tv_request_email);

        this.shareResumeLayout = (LinearLayout) findViewById(R.id.ll_share_resume);
        this.exchangePhoneLayout = (LinearLayout) findViewById(R.id.ll_exchange_phone);

        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_group_chat);
        this.typingText = (TextView) findViewById(R.id.text_group_chat_current_event);


        this.messageEdit = (EditText) findViewById(R.id.edittext_group_chat_message);
        this.sendButton = (ImageView) findViewById(R.id.send_button);

        emojiButton = findViewById(R.id.emoji_button);

        companyText = findViewById(R.id.tv_company);
        jobText = findViewById(R.id.tv_job);

        resumeText = findViewById(R.id.resume_text);
        requestEmailLayout = findViewById(R.id.ll_request_email);

        markLayout = findViewById(R.id.ll_mark);
        markText = findViewById(R.id.tv_mark);

        notInterestedText = findViewById(R.id.not_interested_click_info);
        notInterestedText.setText(getString(R.string.not_interested_banner));

        keywordLayout = findViewById(R.id.cl_keyword);
        keywordButton = findViewById(R.id.keyword_button);
        closeKeywordButton = findViewById(R.id.close_related_function_button);


        bottomLayout = (ChatBottomLayout)findViewById(R.id.bottom_layout);
        // The bottom panel is given the message input, so its emoji and common-word panels can
        // write into it.
        bottomLayout.bindInput(messageEdit, this);

        this.rootLayout = (LinearLayout) findViewById(R.id.layout_group_chat_root);

        cheatInfoLayout = findViewById(R.id.fl_cheat_info);
        closeCheatInfoButton = findViewById(R.id.close_cheat_info);

        blockBannerLayout = findViewById(R.id.fl_block_banner);
        blockChangeButton = findViewById(R.id.block_change_button);

        logOffText = findViewById(R.id.tv_reminder_log_off);

        cheatInfoText = findViewById(R.id.tv_cheat_info);

        commonWordButton = findViewById(R.id.common_word_button);
        pictureButton = findViewById(R.id.picture_button);
        extendButton = findViewById(R.id.iv_extend);
        emailIcon = findViewById(R.id.iv_email);
    }

    private void updateBannerState() {
        // Priority order is: blocked by me, then a not-interested channel (recruiters only), then
        // a stored sensitive-content priority, then no banner. Example: a blocked chat that also
        // stores priority 103 shows only the block banner.
        if (otherMember == null) {
            return;
        }
        if (otherMember.isBlockedByMe()) { // block
            showBanner("block", "");
            return;
        }

        boolean isNot = channel.getCustomType() != null && TextUtils.equals("channel_type_not_interest", channel.getCustomType());

        if (!isCandidate && isNot) {
            showBanner("not_interest", "");
            return;
        }

        if (PreferenceStore.getIntPref("chat_sensitive_priority" + channelUrl, 0) != 0) {
            showBanner("cheat_info", "");
            return;
        }

        showBanner("", "");
    }

    private void loadUserProfile(final String profileId, final String jobTitle, final String candidatePreferenceId) {
        showLoading();
        Observable observable;
        // A null preference id loads the plain profile, and any other value loads the profile for
        // that preference. shareJobWithCandidate always passes a non-empty id.
        if (candidatePreferenceId == null) {
            observable = ApiClient.getInstance().getAccountApi().getCandidateProfile(profileId);
        } else {
            observable = ApiClient.getInstance().getAccountApi().getCandidateProfileByPreference(profileId, candidatePreferenceId);
        }
        if (observable != null) {
            observable.compose(ApiRequests.commonTransformer()).subscribe(new ShareProfileCallback(this, candidatePreferenceId, profileId, jobTitle));
        }
    }

    private synchronized void showBanner(String type, String reminder) {
        // While the log-off or freeze notice is visible, no other banner replaces it, so that
        // notice stays until the screen is recreated.
        if (logOffText.getVisibility() == View.VISIBLE) {
            return;
        }
        switch (type) {
            case "cheat_info": {
                showSensitiveBanner(PreferenceStore.getIntPref("chat_sensitive_priority" + channelUrl, 0));
                notInterestedText.setVisibility(View.GONE);
                blockBannerLayout.setVisibility(View.GONE);
                break;
            }
            case "not_interest": {
                hideSensitiveBanner();
                notInterestedText.setVisibility(View.VISIBLE);
                blockBannerLayout.setVisibility(View.GONE);
                break;
            }
            case "block": {
                hideSensitiveBanner();
                hideNotInterestedBanner();
                blockBannerLayout.setVisibility(View.VISIBLE);
                break;
            }
            case "log_out_or_freeze": {
                hideSensitiveBanner();
                hideNotInterestedBanner();
                blockBannerLayout.setVisibility(View.GONE);
                logOffText.setText(reminder);
                logOffText.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                hideSensitiveBanner();
                hideNotInterestedBanner();
                blockBannerLayout.setVisibility(View.GONE);
                logOffText.setVisibility(View.GONE);
                break;
            }
        }
    }

    private String[] getJobInfo() {
        // Fixed indexes: 0 jobId, 1 recruiterJobTitle, 2 preferenceId, 3 initChatPreferenceId. The
        // array is always new and non-null, though its entries may be null.
        return new String[]{jobId, recruiterJobTitle, preferenceId, initChatPreferenceId};
    }

    private void checkUserClosed() {
        if (otherMember == null) {
            return;
        }
        JsonObject object = new JsonObject();
        // The role sent is the other party's: 1 for a recruiter when this user is a candidate, 2
        // for a candidate otherwise.
        object.addProperty("userId", otherMember.getMetaData("id"));
        object.addProperty("role", isCandidate ? 1 : 2); // candidate 看 recruiter role 是1 | recruiter 看 candidate 的 role 是2
        ApiClient.getInstance().getAccountApi().postUserCancellation(object).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<CheckUserIsClosedBean>() {
            @Override
            protected void onApiError(ApiException exception) {
                Log.d("chat", "check user is closed error: " + exception.getDisplayMessage());
            }

            @Override
            public void onNext(CheckUserIsClosedBean value) {
                // A freeze text takes precedence over a closed result. Either one sets its static
                // flag and shows the server's text in the log-off banner.
                if (!TextUtils.isEmpty(value.getFreeze())) {
                    chatFrozen = true;
                    showBanner("log_out_or_freeze", value.getFreeze());
                } else if (!TextUtils.isEmpty(value.getResult())) {
                    otherPartyClosed = true;
                    showBanner("log_out_or_freeze", value.getResult());
                }
            }
        });
    }

    private void refresh() {
        // Without a channel it fetches the channel, reads its data, gives it to the adapter, loads
        // 30 messages, refreshes the UI and applies the entry source. With a channel it only
        // refreshes it, re-reads the data, reloads messages and updates the UI. handleEntrySource
        // runs only on the fetch path.
        if (channel == null) {
            GroupChannel.getChannel(channelUrl, (groupChannel, e) -> {
                if (e != null) {    // Error.
                    e.printStackTrace();
                    return;
                }

                channel = groupChannel;

                // Must run before refreshChannelUi, which shows the titles and company this call
                // loads.
                updateChannelData();

                adapter.setChannel(channel);

                if (adapter.messages.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                }

                // After the first page loads, the list scrolls to the newest message and becomes
                // visible again.
                adapter.loadPreviousMessages(30, (list, e1) -> {
                    adapter.markAsRead();
                    recyclerView.post(() -> {
                        layoutManager.scrollToPosition(0);
                        recyclerView.setVisibility(View.VISIBLE);
                    });
                });
                refreshChannelUi();
                handleEntrySource();

            });
        } else {
            channel.refresh(e -> {
                if (e != null) {    // Error.
                    e.printStackTrace();
                    return;
                }

                updateChannelData();

                adapter.loadPreviousMessages(30, (list, e1) -> {
                    adapter.markAsRead();
                    recyclerView.post(() -> layoutManager.scrollToPosition(0));
                });
                refreshChannelUi();
            });
        }



    }

    private void requestEmailFromCandidate() {
        if (channel == null) {
            return;
        }
        // Falls back to an empty email when chat info has not loaded. The value goes into the
        // message data as c_email.
        String email = "";
        if (chatInfo != null && chatInfo.getCandidateBaseInfo() != null) {
            email = chatInfo.getCandidateBaseInfo().getEmail();
        }
        JsonObject object = new JsonObject();
        object.addProperty("c_email", email);
        ChatUtils.sendPushMessage("b_get_email", "", channel, object.toString(), (message, e) -> {
            if (e == null) {
                adapter.prependMessage(message);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private boolean showSensitiveBanner(int priority) {
        // Returns whether any text was shown. reportSensitiveMessage stores the priority only when
        // this returns true.
        String content = getSensitiveBannerText(priority);
        if (!TextUtils.isEmpty(content)) {
            cheatInfoText.setText(content);
            cheatInfoLayout.setVisibility(View.VISIBLE);
        }
        return !TextUtils.isEmpty(content);
    }

    private String getBaseUrl(int type) {
        String baseUrl;
        // Every type gives defaultBaseUrl followed by "/". The upload appends
        // "file/resources/batch" to it.
        switch (type) {
            case 1:
                baseUrl = ApiClient.defaultBaseUrl + "/";
                break;
            default:
                baseUrl = ApiClient.defaultBaseUrl + "/";
        }
        return baseUrl;
    }

    private String getSensitiveBannerText(int priority) {
        // If the log-off, block or not-interested banner is visible, the sensitive banner is
        // hidden, its stored priority is cleared, and no text is returned.
        if (logOffText.getVisibility() == View.VISIBLE || blockBannerLayout.getVisibility() == View.VISIBLE || notInterestedText.getVisibility() == View.VISIBLE) {
            hideSensitiveBanner();
            return "";
        }

        // Sent types 1 and 2 and received types 101 and 102 share one text per direction. Sent 4
        // has its own text, and received 103, 105, 106 and 107 each have one. Every other value,
        // including sent 3, 5, 6, 7 and received 104, returns "", so no banner appears.
        switch (priority) {
            case 1:
            case 2:
                return getString(R.string.chat_sensitive_banner_one_one_send);
            case 3:
                return "";
            case 4:
                return getString(R.string.chat_sensitive_banner_two_two_send);
            case 5:
                return "";
            case 6:
                return "";
            case 7:
                return "";
            case 101:
                return getString(R.string.chat_sensitive_banner_one_one_receive);
            case 102:
                return getString(R.string.chat_sensitive_banner_one_one_receive);
            case 103:
                return getString(R.string.chat_sensitive_banner_two_one_receive);
            case 105:
                return getString(R.string.chat_sensitive_banner_two_three_receive);
            case 106:
                return getString(R.string.chat_sensitive_banner_three_receive);
            case 107:
                return getString(R.string.chat_sensitive_banner_four_receive);
            default:
                return "";
        }
    }

    private void loadChatKeywords() {
        ApiClient.getInstance().getAccountApi().getRelevantWords().compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<ChatkeywordBean>() {
            @Override
            protected void onApiError(ApiException exception) {
                ToastUtils.showToastMessage(exception.getDisplayMessage());
            }

            @Override
            public void onNext(ChatkeywordBean value) {
                // Both lists are replaced whole by the server's answer. A failed request only
                // shows a toast and leaves them null.
                resumeKeywords = value.getResume();
                phoneKeywords = value.getPhone();
            }
        });
    }

    public static void start(Context context, String channelUrl) {
        // An empty URL opens nothing. Only the channel URL is passed, so no "where_from" extra
        // exists and handleEntrySource matches no branch.
        if (TextUtils.isEmpty(channelUrl)) {
            return;
        }
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("channel_url_data", channelUrl);
        context.startActivity(intent);
    }

    private void uploadImage(List<File> files) {
        // Uploads a one-file list. A missing file still counts as finished for pendingUploads, so
        // the loading view can close.
        if (files.get(0) == null || !files.get(0).exists()) {
            ToastUtils.showCenterToast("Failed to send");
            if (pendingUploads.decrementAndGet() == 0) {
                dismissLoading();
            }
            return;
        }
        // The request tag carries the local path and the two sizes from ChatUtils.getImageSize,
        // and onSuccess reads it back to build the image message.
        Pair<Integer, Integer> size = ChatUtils.getImageSize(files.get(0));
        HttpParams params = new HttpParams();
        PostRequest<String> request = OkGo.<String>post(getBaseUrl(1) + "file/resources/batch").tag(new ChatImageInfo(files.get(0).getAbsolutePath(), size.first, size.second))
                .isMultipart(true)
                .params(params)
                .addFileParams("files", files);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Each outcome (error, success, or a JSON parse failure) decrements the counter
                // once, and the last one dismisses the loading view.
                if (pendingUploads.decrementAndGet() == 0) dismissLoading();
                ToastUtils.showCenterToast("Network connection error");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.logInfo(response.body());
                try {
                    JSONObject jsonResult = new JSONObject(response.body());
                    // The response must hold a "data" array of upload results. Only its first
                    // entry is sent, by sendImageMessage.
                    JSONArray jsonList = jsonResult.getJSONArray("data");

                    Gson gson = new Gson();
                    List<UploadPicturesResult> result = gson.fromJson(jsonList.toString(),
                            new com.google.gson.reflect.TypeToken<ArrayList<UploadPicturesResult>>() {}.getType());
                    sendImageMessage(result, (ChatImageInfo)request.getTag());
                    boolean isComplete = pendingUploads.decrementAndGet() == 0;
                    if (isComplete) {
                        dismissLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pendingUploads.decrementAndGet() == 0) dismissLoading();
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
            }
        });
    }
    private void updateRequestButtons() {
        // The label shows "requesting" while this role's resume request flag is set. channel must
        // be non-null because its custom type is read below.
        if (isCandidate) {
            resumeText.setText(!candidateResumeRequested ? R.string.chat_share_resume : R.string.requesting);
        } else {
            resumeText.setText(!recruiterResumeRequested ? R.string.request_resume : R.string.requesting);
        }

        String channelType = channel.getCustomType();
        // A not-interested channel always shows the rejected mark label, whatever loadMarkType
        // set.
        if (channelType != null && !TextUtils.isEmpty(channelType) && TextUtils.equals(channelType, "channel_type_not_interest")) {
            markText.setText(getString(R.string.rejectedd));
        }
    }

    private void sendPictures(List<LocalMedia> result) {
        List<File> files = new ArrayList<>();
        for (LocalMedia media : result) {
            String path = "";
            // Items whose path is already an http URL are skipped, so they add nothing to the
            // upload count. Example: three picks, one of them remote, start two uploads.
            if (!PictureMimeType.isHasHttp(media.getPath())) {
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
                File file;
                if (PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()) {
                    file = FileUtils.uriToFile(this, Uri.parse(path));
                } else {
                    file = new File(path);
                }
                files.add(file);
            }
        }
        // The counter is set before any upload starts, so an early callback cannot reach zero too
        // soon.
        pendingUploads.set(files.size());
        showLoading();
        RecordUtils.trackEventWithProps("sendPictureClick", new HashMap<String, String>(){
            {
                put("role", isCandidate ? "2" : "1");
                put("channel_url", channelUrl);
                put("number", String.valueOf(files.size()));
            }
        });
        for (File file : files) {
            uploadImage(new ArrayList<File>() {{
                add(file);
            }});
        }
    }

    /**
     * 用于不同过来源（push 或者 JD/CV 页面）进行同一页面同步处理
     * @param oldPreferenceId
     * @param oldJobId
     * @param jsonObj
     */
    private void handleJobChange(String oldPreferenceId, String oldJobId, JsonObject jsonObj) {
        // The ids come from the intent extras. The chat counts as uninitialized when the stored
        // job id is empty; then the greeting is sent and init_chat_preference_id is written after
        // the channel update. Example: stored "5"/"9" and pushed "5"/"10" post the message "5/10"
        // and update both ids.
        final String newPreferenceId = getIntent().getExtras().getString("preference_id");
        final String newJobId = getIntent().getExtras().getString("job_id");

        final boolean needInitUpdate = TextUtils.isEmpty(oldJobId);
        if (!needInitUpdate && TextUtils.equals(newPreferenceId, oldPreferenceId) && TextUtils.equals(newJobId, oldJobId)) {
            trackPageView();
            return;
        }

        ChatUtils.sendPushMessage("show_cv_jd", newPreferenceId + "/" + newJobId, channel, "", (message, e) -> {
            if (e == null) {
                adapter.prependMessage(message);

                jsonObj.addProperty("preference_id", newPreferenceId);
                jsonObj.addProperty("job_id", newJobId);
                this.channel.updateChannel(this.channel.getName(), this.channel.getCoverUrl(), jsonObj.toString(), (groupChannel, e1) -> {
                    if (null == e1) {
                        this.channel = groupChannel;
                    }
                    trackPageView();
                    if (needInitUpdate) {
                        sendInitMessage(newJobId);

                        jsonObj.addProperty("init_chat_preference_id", newPreferenceId);
                        channel.updateChannel(channel.getName(), channel.getCoverUrl(), jsonObj.toString(), null);
                    }
                });
            }
        });



    }



    final void startVideoInterview() {
        // Logs both call events, posts a "start_interview_video" marker, deletes it, and opens the
        // video call screen from the send callback.
        RecordUtils.trackEvent("B-VideoCall");
        RecordUtils.trackEvent("B-InterviewNow");

        ChatUtils.sendPushMessage("start_interview_video", channelUrl, channel, "", (message, e) -> {

            channel.deleteMessage(message, null);
            RecruiterVideoCallActivity.launch(this, channelUrl);
        });
    }

    private void setEditMode(final int mode, final BaseMessage message, final int position) {
        // Mode 1 fills the input with the message text and selects all of it. It shows the
        // keyboard after 100 ms and scrolls to the edited item 500 ms after that. The message must
        // be a UserMessage, which is the type the long-press listener supplies. Mode 0 clears both
        // the text and the edit state.
        switch (mode) {
            case 1: // edit a sent message
                inputMode = 1;
                editingMessage = message;
                String sendingMessageStr = ((UserMessage) message).getMessage();
                String messageStr = sendingMessageStr != null ? sendingMessageStr : "";
                messageEdit.setText(messageStr);
                if (messageStr.length() > 0) {
                    messageEdit.setSelection(0, messageStr.length());
                }
                messageEdit.requestFocus();
                messageEdit.postDelayed(() -> {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageEdit, 0);
                    recyclerView.postDelayed(() -> recyclerView.scrollToPosition(position), 500);
                }, 100);
                break;
            case 0:
                inputMode = 0;
                editingMessage = null;
                messageEdit.setText("");
                break;
            default:
                break;
        }
    }
    private void markCandidate() {
        // In a not-interested channel the mark is removed on the server. The channel's custom type
        // is then cleared to "", the local not-interested counter drops by one, and the label
        // returns to "mark". Any other channel opens the mark dialog, whose callback relabels
        // types 1 to 4.
        if (channel == null || otherMember == null) {
            return;
        }
        if (TextUtils.equals("channel_type_not_interest", channel.getCustomType())) {
            // cancel
            RecordUtils.trackEvent("recruiterNotInterestedCanceled");
            showLoading();
            ApiClient.getInstance().getAccountApi().deleteMarkData(otherMember.getMetaData("id")).compose(ApiRequests.jsonTransformer()).subscribe(new ApiErrorObserver<JsonObject>() {
                @Override
                protected void onApiError(ApiException exception) {
                    dismissLoading();
                }

                @Override
                public void onNext(JsonObject value) {
                    channel.updateChannel(true, channel.getName(), channel.getCoverUrl(), channel.getData(), "", (groupChannel, e) -> {
                        channel = groupChannel;
                        dismissLoading();
                        updateBannerState();
                        PreferenceStore.putInt2("recruiter_not_interested_num", PreferenceStore.getIntPref("recruiter_not_interested_num", 0) - 1);
                        ToastUtils.showToastMessage(getString(R.string.cancelled));
                        markText.setText(getString(R.string.mark));
                    });
                }
            });
        } else {
            RecordUtils.trackEventWithProps("reChatMarkClick", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("channel_url", channelUrl);
                }
            });
            new ChatMarkDialog(this, channel, otherMember.getMetaData("id"), preferenceId, jobId, traceId, adapter, markType -> {
                switch (markType) {
                    case 1:
                        markText.setText(getString(R.string.rejectedd));
                        break;
                    case 2:
                        markText.setText(getString(R.string.short_list));
                        break;
                    case 3:
                        markText.setText(getString(R.string.hired));
                        break;
                    case 4:
                        markText.setText(getString(R.string.save_for_future));
                        break;
                }
            }).show();
        }
    }

    @RequiresApi(api = 23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 4 is the video call (camera and audio), 5 is the voice call, and 6 is the
        // gallery. All granted starts the action; otherwise the settings dialog or the "rejected"
        // toast is shown.
        if (requestCode == 4) {
            if (PermissionUtils.hasAllPermissions(permissions, GroupChatActivity.this)) {
                startVideoInterview();
            } else {
                if (shouldShowPermissionRationale(callPermissions)) {
                    String textInfo;
                    boolean cameraNeed = !PermissionUtils.hasPermission(Manifest.permission.CAMERA, this);
                    boolean audioNeed = !PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO, this);
                    // If both are missing, the audio text replaces the camera text, so only one
                    // hint is shown.
                    if (cameraNeed) {
                        textInfo = getString(R.string.camera_to_setting);
                    } else {
                        textInfo = "";
                    }
                    if (audioNeed) {
                        textInfo = getString(R.string.audio_to_setting);
                    }

                    new AppSettingsDialog(this, textInfo).show();
                } else {
                    Toast.makeText(GroupChatActivity.this, R.string.permissions_rejected, Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 5) {
            if (PermissionUtils.hasAllPermissions(permissions, GroupChatActivity.this)) {
                startVoiceCall();
            } else {
                if (shouldShowPermissionRationale(audioPermissions)) {
                    new AppSettingsDialog(this, getString(R.string.phone_to_setting)).show();
                } else {
                    Toast.makeText(GroupChatActivity.this, R.string.permissions_rejected, Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 6) {
            if (PermissionUtils.hasAllPermissions(permissions, GroupChatActivity.this)) {
                openGalleryPicker();
            } else {
                if (shouldShowPermissionRationale(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    new AppSettingsDialog(this, getString(R.string.photo_permission_info)).show();
                } else {
                    Toast.makeText(GroupChatActivity.this, R.string.permissions_rejected, Toast.LENGTH_LONG).show();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void dismissResumeDialog() {
        // Safe to call before any dialog exists, since it checks for null and only dismisses a
        // dialog that is showing.
        if (resumeDialog != null && resumeDialog.isShowing()) {
            resumeDialog.dismiss();
        }
    }

    public void hideSensitiveBanner() {
        cheatInfoLayout.setVisibility(View.GONE);
        // Clearing the stored priority keeps updateBannerState from showing the closed banner
        // again on the next refresh.
        PreferenceStore.putInt2("chat_sensitive_priority" + channelUrl, 0); // 当关闭的时候，清空本地；
    }

    public void updateEmailState() {

        // An agreement from the candidate (email or resume) gives state 2. Otherwise a request
        // newer than the last handle time and under three days old (3 * 24 * 3600 * 1000 =
        // 259,200,000 ms) gives state 1, and everything else gives 0. Example: requested two days
        // ago and never handled shows "requesting", and four days ago shows "request email".
        updateChannelData();
        if (everAgreedResumeRequest || everAgreedEmailRequest) {
            requestEmailText.setText(R.string.get_email);
            emailRequestState = 2;
            emailIcon.setImageResource(R.drawable.ic_request_email);
        } else {
            // a pending email request stays "requesting" for three days
            if (emailRequestTime > emailHandleTime && (emailRequestTime + (3 * 24 * 3600 * 1000)) > System.currentTimeMillis()) {
                requestEmailText.setText(R.string.requesting);
                emailIcon.setImageResource(R.drawable.ic_requesting);

                emailRequestState = 1;


            } else {
                requestEmailText.setText(R.string.request_email);
                emailIcon.setImageResource(R.drawable.ic_request_email);
                emailRequestState = 0;
            }

        }
    }

    public void resumeSelectionDialog(ArrayList<Resume> resumes, ChatReceiveRequestResumeViewHolder holder) {
        // Set dialog of resume list
        View bottomSheetView = getLayoutInflater().inflate(R.layout.resumes_bottom_sheet_dialog, null);
        // A new bottom sheet is built on each call and kept in resumeDialog so dismissResumeDialog
        // can close it.
        resumeDialog = new BottomSheetDialog(GroupChatActivity.this);
        resumeDialog.setContentView(bottomSheetView);

        RecyclerView resumeRecyclerView = resumeDialog.findViewById(R.id.recyclerView);
        TextView tvDialog1 = resumeDialog.findViewById(R.id.tvDialog1);
        TextView tvDialog2 = resumeDialog.findViewById(R.id.tvDialog2);

        Button btnDialog = resumeDialog.findViewById(R.id.btnDialog);
        btnDialog.setOnClickListener(v -> {
            startActivity(new Intent(GroupChatActivity.this, ManageResumeActivity.class));
            resumeDialog.dismiss();
        });

        // An empty list shows the second text and a button that opens resume management. A
        // non-empty list shows the first text and the selectable resumes.
        if (resumes.isEmpty()) {
            tvDialog1.setVisibility(View.GONE);

            tvDialog2.setVisibility(View.VISIBLE);
            btnDialog.setVisibility(View.VISIBLE);
        } else {
            tvDialog1.setVisibility(View.VISIBLE);

            tvDialog2.setVisibility(View.GONE);
            btnDialog.setVisibility(View.GONE);
        }

        resumeRecyclerView.setHasFixedSize(true);
        resumeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resumeRecyclerView.setAdapter(new SendResumeInChatAdapter(this, resumes, holder));
        // The sheet is shown only while the activity is still alive, because this runs from a
        // network callback.
        if (!this.isDestroyed() && !this.isFinishing()) {
            resumeDialog.show();
        }
    }

    public void updateChannelData() {
        // Parses the channel data as a JSON object. Keys read through getElementPair are copied
        // only when present, so absent keys keep their previous values. The booleans and longs at
        // the end are overwritten on every call. Example:
        // {"job_id":"7","b_request_c_send_resume_latest_time":"0"} sets jobId to "7" and
        // recruiterResumeRequested to false.
        if (null == channel) {
            return;
        }
        if (!TextUtils.isEmpty(channel.getData())) {
            final JsonObject jsonObj = new JsonParser().parse(channel.getData()).getAsJsonObject();

            if (jsonObj != null) {

                Pair<Boolean, JsonElement> c_request_send_resume_latest_time_pair = JsonUtils.getElementPair(jsonObj, "c_request_send_resume_latest_time");

                if (c_request_send_resume_latest_time_pair.first) {
                    // The stored time must be a numeric string, because Long.parseLong turns it
                    // into the requested flag.
                    candidateResumeRequestTime = c_request_send_resume_latest_time_pair.second.getAsString();
                    candidateResumeRequested = Long.parseLong(c_request_send_resume_latest_time_pair.second.getAsString()) != 0;
                }

                Pair<Boolean, JsonElement> c_request_send_resume_id_pair = JsonUtils.getElementPair(jsonObj, "c_request_send_resume_id");
                Pair<Boolean, JsonElement> c_request_send_resume_name_pair = JsonUtils.getElementPair(jsonObj, "c_request_send_resume_name");
                if (c_request_send_resume_id_pair.first) {
                    c_request_send_resume_id_pair.second.getAsString();
                }

                if (c_request_send_resume_name_pair.first) {
                    c_request_send_resume_name_pair.second.getAsString();
                }

                Pair<Boolean, JsonElement> b_request_c_send_resume_latest_time_pair = JsonUtils.getElementPair(jsonObj, "b_request_c_send_resume_latest_time");
                if (b_request_c_send_resume_latest_time_pair.first) {
                    recruiterResumeRequestTime = b_request_c_send_resume_latest_time_pair.second.getAsString();
                    recruiterResumeRequested = Long.parseLong(recruiterResumeRequestTime) != 0;
                }

                Pair<Boolean, JsonElement> has_agreed_exchange_phone = JsonUtils.getElementPair(jsonObj, "has_agreed_exchange_phone");
                if (has_agreed_exchange_phone.first) {
                    hasAgreedExchangePhone = has_agreed_exchange_phone.second.getAsString();
                }

                Pair<Boolean, JsonElement> job_id = JsonUtils.getElementPair(jsonObj, "job_id");
                if (job_id.first) {
                    jobId = job_id.second.getAsString();
                }

                Pair<Boolean, JsonElement> preference_id = JsonUtils.getElementPair(jsonObj, "preference_id");
                if (preference_id.first) {
                    preferenceId = preference_id.second.getAsString();
                }

                Pair<Boolean, JsonElement> recruiter_company = JsonUtils.getElementPair(jsonObj, "recruiter_company");
                if (recruiter_company.first) {
                    recruiterCompany = recruiter_company.second.getAsString();
                }

                Pair<Boolean, JsonElement> recruiter_job_title = JsonUtils.getElementPair(jsonObj, "recruiter_job_title");
                if (recruiter_job_title.first) {
                    recruiterJobTitle = recruiter_job_title.second.getAsString();
                }

                Pair<Boolean, JsonElement> jobseeker_job_title = JsonUtils.getElementPair(jsonObj, "jobseeker_job_title");
                if (jobseeker_job_title.first) {
                    jobseekerJobTitle = jobseeker_job_title.second.getAsString();
                }

                Pair<Boolean, JsonElement> cheat_info = JsonUtils.getElementPair(jsonObj, "show_cheat_info");
                if (cheat_info.first) {
                    cheat_info.second.getAsString();
                }

                Pair<Boolean, JsonElement> init_preference_id = JsonUtils.getElementPair(jsonObj, "init_chat_preference_id");
                if (init_preference_id.first) {
                    initChatPreferenceId = init_preference_id.second.getAsString();
                }

                Pair<Boolean, JsonElement> b_have_requested_resume = JsonUtils.getElementPair(jsonObj, "b_have_requested_resume");
                if (b_have_requested_resume.first) {
                    recruiterRequestedResume = b_have_requested_resume.second.getAsString();
                }

                Pair<Boolean, JsonElement> c_have_requested_resume = JsonUtils.getElementPair(jsonObj, "c_have_requested_resume");
                if (c_have_requested_resume.first) {
                    candidateRequestedResume = c_have_requested_resume.second.getAsString();
                }

                // The key depends on this user's role, and each side stores its own flag in
                // markOtherPartyReplied.
                otherPartyReplied = JsonUtils.getBoolean(jsonObj, isCandidate ? "c_have_other_part_reply" : "b_have_other_part_reply");

                everAgreedEmailRequest = JsonUtils.getBoolean(jsonObj, "ever_agreed_email_request");
                everAgreedResumeRequest = JsonUtils.getBoolean(jsonObj, "ever_agreed_resume_request");

                // These two feed updateEmailState's comparison between the request time and the
                // handle time.
                emailHandleTime = JsonUtils.getLong(jsonObj, "c_handle_email_request_time");
                emailRequestTime = JsonUtils.getLong(jsonObj, "b_request_email_time");

            }
        }
    }

    @Override
    protected boolean canShowMatchJobDialog(BaseMessage message) {
        // Returns false only when the message data names other_user_id equal to the current other
        // member's id. Missing members, data or key return true.
        if (otherMember != null) {
            String otherMemberId = otherMember.getMetaData("id");
            if(message != null) {
                String messageCustomData = message.getData();
                if (!TextUtils.isEmpty(messageCustomData)) {
                    JsonObject jsonData = new JsonParser().parse(messageCustomData).getAsJsonObject();
                    if (jsonData != null) {
                        Pair<Boolean, JsonElement> refer_user_id = JsonUtils.getElementPair(jsonData, "other_user_id");
                        if (refer_user_id.first) {
                            String userId = refer_user_id.second.getAsString();
                            return !TextUtils.equals(otherMemberId, userId);
                        }
                    }
                }
            }
        }
        return true;
    }



    public void loadResumes(final ChatReceiveRequestResumeViewHolder holder) {
        // holder is null when the candidate shares on their own and non-null when answering a
        // recruiter's request row. It is passed through unchanged to the selection dialog.
        ApiClient.getInstance().getAccountApi().getResumes().compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<Resume>>() {
            @Override
            protected void onApiError(ApiException exception) {
                ToastUtils.showToastMessage("Error: " + exception + "  Please Try again.");
            }

            @Override
            public void onNext(List<Resume> value) {
                ArrayList<Resume> resumes = new ArrayList<>(value);
                resumeSelectionDialog(resumes, holder);
            }
        });
    }

    public void sendInitMessage(String newJobId) {
        // Fetches the job's title and sends the role's greeting, tagged candidate_init_message or
        // recruiter_init_message. A failed fetch sends nothing.
        ApiClient.getInstance().getAccountApi().getJobDetail(newJobId).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<JobViewBean>() {
            @Override
            public void onNext(JobViewBean value) {
                if (isCandidate) {
                    sendTextMessage(ChatUtils.getJobseekerGreeting(otherMember, getIntent().getStringExtra("other_part_first_name"), value.getTitle()), "candidate_init_message");
                } else {
                    sendTextMessage(ChatUtils.getRecruiterGreeting(otherMember, getIntent().getStringExtra("other_part_first_name"), value.getTitle()), "recruiter_init_message");
                }
            }

            @Override
            protected void onApiError(ApiException exception) {

            }
        });
    }

    public void sendResume(String url, String name, String resumeId, ChatReceiveRequestResumeViewHolder holder) {
        if (channel == null) {
            return;
        }

        // with a holder the candidate is answering a recruiter's resume request
        if (holder != null) {
            // Sends "c_agree_b_request_resume" with the resume id and name, and then lets the
            // request row mark itself handled with the message's creation time.
            final JsonObject jsonObjParams = new JsonObject();
            jsonObjParams.addProperty("resume_id", resumeId);
            jsonObjParams.addProperty("resume_name", name);
            ChatUtils.sendPushMessage("c_agree_b_request_resume", "", channel, jsonObjParams.toString(), (message, e) -> {
                if (e != null) {
                    return;
                }
                adapter.prependMessage(message);
                holder.markResumeHandled(channel, adapter, true, message.getCreatedAt(), this);
            });

        } else {

            // An unrequested share sends "custom_file" whose text is the URL and the name joined
            // by "||||". On success it stores the time, id and name, and sets
            // c_have_requested_resume to "1" in channel data.
            final JsonObject jsonObjParams = new JsonObject();
            jsonObjParams.addProperty("resume_id", resumeId);
            jsonObjParams.addProperty("resume_name", name);
            ChatUtils.sendPushMessage("custom_file", url + "||||" + name, channel, jsonObjParams.toString(), (message, e) -> {

                if (e != null) {
                    ToastUtils.showToastMessage("Failed, Please try it again");
                } else {
                    if (!TextUtils.isEmpty(channel.getData())) {
                        final JsonObject jsonObj = new JsonParser().parse(channel.getData()).getAsJsonObject();
                        jsonObj.addProperty("c_request_send_resume_latest_time", "" + message.getCreatedAt());
                        jsonObj.addProperty("c_request_send_resume_id", resumeId);
                        jsonObj.addProperty("c_request_send_resume_name", name);

                        jsonObj.addProperty("c_have_requested_resume", "1");
                        candidateRequestedResume = "1";
                        this.channel.updateChannel(channel.getName(), this.channel.getCoverUrl(), jsonObj.toString(), null);
                    }

                    resumeText.setText(getString(R.string.requesting));

                    adapter.prependMessage(message);
                }
            });
        }

    }
    public void sendTextMessage(String message, String messageTag) {
        // Sends nothing until both the channel and the other member are known. A block by this
        // user only logs an event and does not stop the send.
        if (channel == null) {
            return;
        }

        if (otherMember == null) {
            return;
        }
        if (otherMember.isBlockedByMe()) {
            RecordUtils.trackEvent(isCandidate ? "candidateSendAfterBlock" : "recruiterSendAfterBlock");
        }
        if (otherPartyReplied) {
            checkKeywords(message);
        }

        UserMessageParams params = new UserMessageParams();

        if (!TextUtils.isEmpty(messageTag)) {
            params.setCustomType(messageTag);
        }

        // a candidate writing in a "not interested" channel sends without push notification
        String channelType = channel.getCustomType();
        // Push is suppressed only for a candidate writing in a not-interested channel.
        final boolean isNotInterestChannel = channelType != null && !TextUtils.isEmpty(channelType)
                && TextUtils.equals(channelType, "channel_type_not_interest");

        params.setPushNotificationDeliveryOption(isCandidate && isNotInterestChannel ? BaseMessageParams.PushNotificationDeliveryOption.SUPPRESS
                : BaseMessageParams.PushNotificationDeliveryOption.DEFAULT);

        // Type 1 swaps the visible text for pair.second and keeps the original text in the data
        // under "originMessage". All non-zero types are reported for events and banners.
        Pair<Integer, String> pair = SendBirdHelper.getNotificationPair(message, true);
        reportSensitiveMessage(pair.first, true);
        if (pair.first == 1) {
            JsonObject object = new JsonObject();
            object.addProperty("originMessage", message);
            params.setData(object.toString());
            message = pair.second;
        }
        params.setMessage(message);
        // The returned message is shown at once. The callback replaces it with the sent copy or
        // records it as pending so a tap offers a resend.
        UserMessage m = channel.sendUserMessage(params, (userMessage, e) -> {
            if (e != null) {
                Log.e("GroupChatActivity", e.toString());
                adapter.addPendingRequest(userMessage.getRequestId());
            } else {
                Log.d("GroupChatActivity", "Message has been sent  " + userMessage.getMessageId() + "  " + userMessage.getMessage());
                adapter.updateMessage(userMessage);
            }
        });
        Log.d("GroupChatActivity", "Message Sending..  " + m.getMessageId() + "   " + m.getMessage());
        adapter.prependMessage(m);

    }

    public void markOtherPartyReplied() {

        if (channel == null) {
            return;
        }
        // The flag is written to channel data at most once per activity. A parse of channel.getData()
        // follows, so the data must be a JSON object.
        if (otherPartyReplied) {
            // Later calls return here. jsonObj is rebuilt from the current channel data, so other
            // stored keys survive the update.
            return;
        }
        final JsonObject jsonObj = new JsonParser().parse(channel.getData()).getAsJsonObject();
        jsonObj.addProperty(isCandidate ? "c_have_other_part_reply" : "b_have_other_part_reply", true);
        channel.updateChannel(channel.getName(), channel.getCoverUrl(), jsonObj.toString(), null);

        otherPartyReplied = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Both common-word screens refresh panel 10. A gallery result with at least one item
            // starts the upload.
            if (requestCode == ChatBottomCommonWords.addRequestCode || requestCode == ChatBottomCommonWords.manageRequestCode) {
                bottomLayout.refreshPanel(10);
            }
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result.size() > 0) {
                    sendPictures(result);
                }
            }
        }

        // returning from the image preview does not need a full refresh
        if (requestCode == 30) {
            // Request code 30 is the image preview started from the adapter's tap handler. This
            // check runs regardless of resultCode.
            refreshOnResume = false;
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_chat);

        // After recreation only the channel URL is restored. isPaid and traceId are read from the
        // intent only on a fresh start and otherwise keep their defaults.
        if (savedInstanceState != null) {
            this.channelUrl = savedInstanceState.getString("STATE_CHANNEL_URL");
        } else {
            if (getIntent().getExtras() != null) {
                this.channelUrl = getIntent().getExtras().getString("channel_url_data");
                isPaid = getIntent().getIntExtra("is_paid", 0);
                traceId = getIntent().getStringExtra("trace_id");
            }
        }
        appEventsLogger = AppEventsLogger.newLogger(this);
        initView();


    }


    @Override
    protected boolean canShowReplyDialog(BaseMessage message) {
        return false;
    }

    @Override
    protected boolean canShowUploadResumeStatus() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Removes the handlers under the same ids used in onResume and registerChannelHandler. It
        // then saves the adapter's channel cache for the next restoreChannel and clears the static
        // flags so the next chat starts unfrozen.
        SendBird.removeConnectionHandler("CONNECTION_HANDLER_GROUP_CHAT");
        SendBird.removeChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_CHAT");

        adapter.saveChannelCache();

        otherPartyClosed = false;
        chatFrozen = false;

        bottomLayout.removeKeyboardListener(getWindow().getDecorView());

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Ends typing, closes the keyboard, and logs the page duration for the window
        // trackPageView started.
        setTypingState(false);
        bottomLayout.closeKeyboard(this, false);
        reportPageDuration();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connects on every resume. A successful connection either refreshes the channel, or,
        // right after the image preview, skips one refresh and only starts a new page view. A
        // failed connection does nothing.
        SendBirdHelper.connect("CONNECTION_HANDLER_GROUP_CHAT", new SendBirdHelper.ConnectionListener() {
            @Override
            public void onConnected(boolean isActive) {
                if (refreshOnResume) {
                    refresh();
                } else {
                    refreshOnResume = true;
                    trackPageView();
                }
                // Registered under the same id that onDestroy passes to SendBird.removeChannelHandler.
                registerChannelHandler();
            }

            @Override
            public void onConnectFailed() {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the channel URL is saved, and onCreate reads it back under the same key.
        outState.putString("STATE_CHANNEL_URL", channelUrl);
        super.onSaveInstanceState(outState);
    }


}
