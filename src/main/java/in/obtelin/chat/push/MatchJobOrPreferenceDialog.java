/*
 * Shows a top-of-screen popup for a match push, as a job-seeker card or a recruiter card chosen by
 * the jobseeker flag. showDialog builds window parameters, sets the push data, vibrates and adds
 * the view to the WindowManager; setPushData must run before the view is added. The bind methods
 * parse the message's JSON data into display text and into id and title fields that the click
 * handlers read later. Tapping the chat button creates a SendBird group channel with the other
 * party and opens GroupChatActivity, while tapping the card opens a detail screen. On those
 * successful paths the timer is cancelled and the popup dismissed, which also stops the vibration.
 */
package in.obtelin.chat.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.JsonFieldUtils;
import in.obtelin.chat.video.CallInviteHandler;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.utils.EventRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配成功弹窗
 */
public class MatchJobOrPreferenceDialog extends BasePushDialog {

    /**
     * Set by bindJobseekerView only; getParentView returns it when jobseeker is true.
     */
    private ConstraintLayout jobseekerLayout;
    /**
     * Set by bindRecruiterView only, so it stays null on a job-seeker popup.
     */
    private ConstraintLayout recruiterLayout;

    /**
     * Its getData() JSON is the only source for the texts and ids shown here; it must be assigned
     * before inflate2 so the bind methods can read it.
     */
    private BaseMessage pushMessage;
    /**
     * Also picks the layout, the bind method, which own SendBird id joins the channel, the
     * analytics event names and the where_from extra.
     */
    protected boolean jobseeker;//是否是候选人

    /**
     * Chat button on the job-seeker card; it differs from the recruiter handler only in the event
     * name it logs.
     */
    private void onStartChattingClicked(View v) {
        createGroupChannel();
        EventRecorder.logSimpleUserEvent("candidateWithinAppPushChatClicked");
    }

    /**
     * Dismissal is left to openChat, so an error in channel creation leaves the popup on screen.
     */
    private void onRecruiterChatClicked(View v) {
        createGroupChannel();
        EventRecorder.logSimpleUserEvent("recruiterWithinAppPushChatClicked");
    }

    /**
     * Recruiter card tap: opens the candidate's resume using otherUserId, preferenceId, jobId and
     * jobseekerJobTitle from bindRecruiterView; a value stays null if its key was missing from the
     * push.
     */
    private void onRecruiterAvatarClicked(View v) {
        OnlineResumeActivity.launchWithCandidate(otherUserId, preferenceId, jobId, jobseekerJobTitle, "recruiterPopUpCvOrigin", "'");
        cancelTimer();
        dismiss();
        EventRecorder.logSimpleUserEvent("recruiterWithinAppPushAvatarClicked");
    }

    /**
     * Job-seeker card tap: opens the job detail for the jobId and preferenceId parsed from the
     * push.
     */
    private void onJobseekerAvatarClicked(View v) {
        CandidateJobDetailActivity.launchByJobId(jobId, preferenceId, "candidatePopUpJdOrigin");
        cancelTimer();
        dismiss();
        EventRecorder.logSimpleUserEvent("candidateWithinAppPushAvatarClicked");
    }

    /**
     * setPushData runs before addView, so the views are already bound when the window appears; the
     * vibration lasts 2000 ms and is stopped in dismiss.
     */
    public static void showDialog(boolean jobseeker, BaseMessage pushMessage, Activity activity) {
        Pair<WindowManager, WindowManager.LayoutParams> pair = BasePushDialog.createWindowParams(activity);
        MatchJobOrPreferenceDialog dialog = new MatchJobOrPreferenceDialog(activity, pair.first);
        dialog.setPushData(pushMessage, jobseeker);
        CallInviteHandler.vibrate2(activity, 2000L);
        pair.first.addView(dialog, pair.second);
    }

    /**
     * The member list holds the other party's SendBird id plus this user's id for the current
     * role, AppController.candidateSid for a job seeker and recruiterSid for a recruiter.
     */
    private void createGroupChannel(
    ) {
        List<String> userIds = new ArrayList<>();
        userIds.add(otherSendbirdId);
        userIds.add(jobseeker ? AppController.candidateSid : AppController.recruiterSid);
        // Gson writes a null field as JSON null, so a title or company missing from the push still
        // appears as a key in the channel data.
        JsonObject json = new JsonObject();
        json.addProperty("recruiter_company", recruiterCompany);
        json.addProperty("recruiter_job_title", recruiterJobTitle);
        json.addProperty("jobseeker_job_title", jobseekerJobTitle);
        // A newly created channel starts with the phone-exchange agreement set to "0".
        json.addProperty("has_agreed_exchange_phone", "0");
        // The second argument is SendBird's distinct flag; json goes to the callback so it can be
        // written with updateChannel when the returned channel has no data.
        GroupChannel.createChannelWithUserIds(userIds, true, "", "", json.toString(), "", (channel, e) -> {
            onChannelReady(json, channel, e);
        });
    }

    /**
     * On error it returns without opening the chat or dismissing the popup.
     */
    private void onChannelReady(JsonObject json, GroupChannel channel, SendBirdException e) {
        if (e != null) {    // Error.
            return;
        }

        // If the collection from getMembers() holds exactly one entry, no chat is opened; ReplyChatDialog
        // treats the same check as the other side being banned.
        if (channel.getMembers().size() == 1) {
            return;
        }

        // When getData() is empty, updateChannel is called with the same json before the chat opens; otherwise the
        // chat opens at once.
        if (TextUtils.isEmpty(channel.getData())) {
            channel.updateChannel("", "", json.toString(), (channel1, e1) -> openChatAfterCreate(channel, channel1, e1));
        } else {
            openChat(channel.getUrl());
        }
    }

    /**
     * The first parameter receives the outer channel from onChannelReady and the second the one
     * from the updateChannel callback. The URL comes from the outer one. A callback error returns without
     * opening chat or dismissing.
     */
    private void openChatAfterCreate(GroupChannel channel1, GroupChannel channel, SendBirdException e) {
        if (e != null) {    // Error.
            return;
        }
        openChat(channel1.getUrl());
    }

    /**
     * Starts GroupChatActivity from the view's context, which showDialog sets to the Activity;
     * job_id and preference_id are null when the push did not carry them.
     */
    private void openChat(String channelUrl) {
        Intent intent = new Intent(getContext(), GroupChatActivity.class);
        intent.putExtra("channel_url_data", channelUrl);
        // Job seekers get "from_push_preference" and recruiters "from_push_match_job".
        intent.putExtra("where_from", jobseeker ? "from_push_preference" : "from_push_match_job");
        intent.putExtra("job_id", jobId);
        intent.putExtra("preference_id", preferenceId);
        getContext().startActivity(intent);
        cancelTimer();

        dismiss();
    }

    /**
     * Looks up the job-seeker layout's views, fills them from the push JSON and stores ids for the
     * click handlers; the fields read here also feed createGroupChannel.
     */
    private void bindJobseekerView() {
        TextView jobTitle = (TextView) findViewById(R.id.jobTitle);
        TextView salary = (TextView) findViewById(R.id.salary);
        TextView locationAndWorkYearsAndDegree = (TextView) findViewById(R.id.locationAndWorkYearsAndDegree);
        CircleImageView avatar = (CircleImageView) findViewById(R.id.avatar);
        TextView name = (TextView) findViewById(R.id.name);
        TextView jobAndCompany = (TextView) findViewById(R.id.jobAndCompany);
        TextView tvStartChatting = (TextView) findViewById(R.id.tv_start_chatting);
        jobseekerLayout = (ConstraintLayout) findViewById(R.id.cl_layout);

        //bind
        if (pushMessage != null) {
            String data = pushMessage.getData();
            if (!TextUtils.isEmpty(data)) {
                Log.d("JobOrPreferenceDialog", "push message data :" + data);
                // Gson throws if data is not valid JSON, and getAsJsonObject throws if the top
                // level is not a JSON object.
                JsonElement jsonElement = new JsonParser().parse(data);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null) {
                    // Each field is applied only when the pair's Boolean is true, and its value is
                    // read with getAsString.
                    Pair<Boolean, JsonElement> pair0 = JsonFieldUtils.getJsonElementPair(jsonObject, "jobseeker_job_title");
                    if (pair0.first) {
                        // Kept for the channel data and the resume launch as well as shown as the
                        // title.
                        jobseekerJobTitle = pair0.second.getAsString();
                        jobTitle.setText(pair0.second.getAsString());
                    }

                    Pair<Boolean, JsonElement> pair1 = JsonFieldUtils.getJsonElementPair(jsonObject, "recruiter_job_salary");
                    if (pair1.first) {
                        salary.setText(pair1.second.getAsString());
                    }

                    // Joins city, experience and level with " · ". Example: "Pune", "2 years",
                    // "Senior" gives "Pune · 2 years · Senior"; if the city is missing the text
                    // becomes " · 2 years · Senior".
                    StringBuffer buffer0 = new StringBuffer();
                    Pair<Boolean, JsonElement> pair2 = JsonFieldUtils.getJsonElementPair(jsonObject, "recruiter_job_city");
                    if (pair2.first) {
                        buffer0.append(pair2.second.getAsString());
                    }
                    Pair<Boolean, JsonElement> pair3 = JsonFieldUtils.getJsonElementPair(jsonObject, "recruiter_job_experience");
                    if (pair3.first) {
                        buffer0.append(" · " + pair3.second.getAsString());
                    }

                    Pair<Boolean, JsonElement> pair5 = JsonFieldUtils.getJsonElementPair(jsonObject, "recruiter_job_level");
                    if (pair5.first) {
                        buffer0.append(" · " + pair5.second.getAsString());
                    }

                    locationAndWorkYearsAndDegree.setText(buffer0);

                    // Without recruiter_avatar, Glide is never called and the avatar keeps its
                    // layout image; a failed load shows ic_avatar_default.
                    Pair<Boolean, JsonElement> pair6 = JsonFieldUtils.getJsonElementPair(jsonObject, "recruiter_avatar");
                    if (pair6.first) {
                        final RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.ic_avatar_default)
                                .error(R.drawable.ic_avatar_default);
                        Glide.with(getContext())
                                .load(pair6.second.getAsString())
                                .apply(options)
                                .into(avatar);
                    }

                    Pair<Boolean, JsonElement> pair7 = JsonFieldUtils.getJsonElementPair(jsonObject, "recruiter_name");
                    if (pair7.first) {
                        name.setText(pair7.second.getAsString());
                    }

                    // Builds "title · company", for example "Manager · Alpha"; a missing title
                    // leaves a leading " · ".
                    StringBuffer buffer1 = new StringBuffer();
                    Pair<Boolean, JsonElement> pair8 = JsonFieldUtils.getJsonElementPair(jsonObject, "recruiter_job_title");
                    if (pair8.first) {
                        recruiterJobTitle = pair8.second.getAsString();
                        buffer1.append(pair8.second.getAsString());
                    }
                    Pair<Boolean, JsonElement> pair9 = JsonFieldUtils.getJsonElementPair(jsonObject, "recruiter_company");
                    if (pair9.first) {
                        recruiterCompany = pair9.second.getAsString();
                        buffer1.append(" · " + pair9.second.getAsString());
                    }
                    jobAndCompany.setText(buffer1);

                    // The ids below are not displayed; they are read by the click handlers,
                    // createGroupChannel and openChat.
                    Pair<Boolean, JsonElement> pair10 = JsonFieldUtils.getJsonElementPair(jsonObject, "preference_id");
                    if (pair10.first) {
                        preferenceId = pair10.second.getAsString();
                    }

                    Pair<Boolean, JsonElement> pair11 = JsonFieldUtils.getJsonElementPair(jsonObject, "job_id");
                    if (pair11.first) {
                        jobId = pair11.second.getAsString();
                    }

                    Pair<Boolean, JsonElement> pair12 = JsonFieldUtils.getJsonElementPair(jsonObject, "other_sendbird_id");
                    if (pair12.first) {
                        otherSendbirdId = pair12.second.getAsString();
                    }

                    Pair<Boolean, JsonElement> pair13 = JsonFieldUtils.getJsonElementPair(jsonObject, "other_user_id");
                    if (pair13.first) {
                        otherUserId = pair13.second.getAsString();
                    }
                }
            }
        }

        //listeners
        jobseekerLayout.setOnClickListener(this::onJobseekerAvatarClicked);
        // The start-chatting button creates the channel, while a tap anywhere else on the card
        // opens the job detail.
        tvStartChatting.setOnClickListener(this::onStartChattingClicked);

        // The card uses the base class's touchListener as well as its click listener.
        jobseekerLayout.setOnTouchListener(touchListener);
    }

    /**
     * Filled by whichever bind method runs and null until its key is found in the push JSON.
     */
    String otherSendbirdId;
    String otherUserId;
    String recruiterCompany;
    String recruiterJobTitle;
    String jobseekerJobTitle;
    String jobId;
    String preferenceId;

    /**
     * Recruiter counterpart of bindJobseekerView; unlike it, this method reads
     * pushMessage.getData() directly, so pushMessage must be non-null.
     */
    private void bindRecruiterView() {
        CircleImageView avatar = (CircleImageView) findViewById(R.id.avatar);
        TextView name = (TextView) findViewById(R.id.name);
        TextView someInfo = (TextView) findViewById(R.id.someInfo);
        TextView description = (TextView) findViewById(R.id.description);
        TextView tvStartChatting = (TextView) findViewById(R.id.tv_start_chatting);
        recruiterLayout = (ConstraintLayout) findViewById(R.id.cl_layot);

        //bind
        String data = pushMessage.getData();
        if (!TextUtils.isEmpty(data)) {
            Log.d("JobOrPreferenceDialog", "push message data :" + data);
            JsonElement jsonElement = new JsonParser().parse(data);
            JsonObject jsonObj = jsonElement.getAsJsonObject();
            if (jsonObj != null) {
                // These three values are not shown on the recruiter card but go into the channel
                // data in createGroupChannel.
                Pair<Boolean, JsonElement> job1 = JsonFieldUtils.getJsonElementPair(jsonObj, "jobseeker_job_title");
                if (job1.first) {
                    jobseekerJobTitle = job1.second.getAsString();
                }
                Pair<Boolean, JsonElement> job2 = JsonFieldUtils.getJsonElementPair(jsonObj, "recruiter_job_title");
                if (job2.first) {
                    recruiterJobTitle = job2.second.getAsString();
                }
                Pair<Boolean, JsonElement> job3 = JsonFieldUtils.getJsonElementPair(jsonObj, "recruiter_company");
                if (job3.first) {
                    recruiterCompany = job3.second.getAsString();
                }
                Pair<Boolean, JsonElement> pair10 = JsonFieldUtils.getJsonElementPair(jsonObj, "preference_id");
                if (pair10.first) {
                    preferenceId = pair10.second.getAsString();
                }

                Pair<Boolean, JsonElement> pair11 = JsonFieldUtils.getJsonElementPair(jsonObj, "job_id");
                if (pair11.first) {
                    jobId = pair11.second.getAsString();
                }
                Pair<Boolean, JsonElement> pair12 = JsonFieldUtils.getJsonElementPair(jsonObj, "other_sendbird_id");
                if (pair12.first) {
                    otherSendbirdId = pair12.second.getAsString();
                }
                Pair<Boolean, JsonElement> pair13 = JsonFieldUtils.getJsonElementPair(jsonObj, "other_user_id");
                if (pair13.first) {
                    otherUserId = pair13.second.getAsString();
                }

                // The card shows the job seeker's avatar, with ic_avatar_default as placeholder
                // and error image.
                Pair<Boolean, JsonElement> pair0 = JsonFieldUtils.getJsonElementPair(jsonObj, "jobseeker_avatar");
                if (pair0.first) {
                    final RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.ic_avatar_default)
                            .error(R.drawable.ic_avatar_default);
                    Glide.with(getContext())
                            .load(pair0.second.getAsString())
                            .apply(options)
                            .into(avatar);
                }

                Pair<Boolean, JsonElement> pair1 = JsonFieldUtils.getJsonElementPair(jsonObj, "jobseeker_name");
                if (pair1.first) {
                    name.setText(pair1.second.getAsString());
                }

                // Example: experience "3 years", position "Engineer", salary "10 LPA", company
                // "Alpha", title "Developer" gives "3 years · Engineer · 10 LPA" then a newline
                // and "Alpha · Developer"; each missing key drops only its own segment.
                StringBuffer buffer1 = new StringBuffer();
                Pair<Boolean, JsonElement> pair2 = JsonFieldUtils.getJsonElementPair(jsonObj, "jobseeker_experience");
                if (pair2.first) {
                    buffer1.append(pair2.second.getAsString());
                }
                Pair<Boolean, JsonElement> pair3 = JsonFieldUtils.getJsonElementPair(jsonObj, "jobseeker_position");
                if (pair3.first) {
                    buffer1.append(" · " + pair3.second.getAsString());
                }
                Pair<Boolean, JsonElement> pair4 = JsonFieldUtils.getJsonElementPair(jsonObj, "jobseeker_salary");
                if (pair4.first) {
                    buffer1.append(" · " + pair4.second.getAsString());
                }
                Pair<Boolean, JsonElement> pair5 = JsonFieldUtils.getJsonElementPair(jsonObj, "jobseeker_company");
                if (pair5.first) {
                    buffer1.append("\n" + pair5.second.getAsString());
                }
                Pair<Boolean, JsonElement> pair6 = JsonFieldUtils.getJsonElementPair(jsonObj, "jobseeker_job_title");
                if (pair6.first) {
                    buffer1.append(" · " + pair6.second.getAsString());
                }
                someInfo.setText(buffer1);
                Log.d("JobOrPreferenceDialog", "recruiter info :" + buffer1);

                // Without jobseeker_bio the description keeps its layout text.
                Pair<Boolean, JsonElement> pair7 = JsonFieldUtils.getJsonElementPair(jsonObj, "jobseeker_bio");
                if (pair7.first) {
                    description.setText(pair7.second.getAsString());
                }
            }
        }

        //listeners
        tvStartChatting.setOnClickListener(this::onRecruiterChatClicked);
        // Card tap opens the candidate resume, while the start-chatting button creates the chat
        // channel.
        recruiterLayout.setOnClickListener(this::onRecruiterAvatarClicked);

        recruiterLayout.setOnTouchListener(touchListener);
    }

    /**
     * Both fields are assigned before inflate2, so anything it triggers that reads jobseeker or
     * pushMessage sees these values.
     */
    public void setPushData(BaseMessage pushMessage, boolean jobseeker) {
        this.pushMessage = pushMessage;
        this.jobseeker = jobseeker;
        inflate2();
    }

    /**
     * Only one bind method runs per instance, so only one of jobseekerLayout and recruiterLayout
     * is ever set.
     */
    @Override
    protected void initViews() {
        if (jobseeker) {
            bindJobseekerView();
        } else {
            bindRecruiterView();
        }

        //record that the push was shown
        EventRecorder.logSimpleUserEvent(jobseeker ? "candidateReceivedWithinAppPush" : "recruiterReceivedWithinAppPush");
    }

    /**
     * Stops the vibration started in showDialog; the cast needs the view's context to be an
     * Activity, as showDialog provides.
     */
    @Override
    protected void dismiss() {
        CallInviteHandler.stopVibration((Activity) getContext());
        super.dismiss();
    }

    @Override
    protected int getLayoutId() {
        // Depends on jobseeker, so the flag must be set before the layout is requested.
        return jobseeker ? R.layout.dialog_push_jobseeker : R.layout.dialog_push_recruiter;
    }

    @Override
    protected View getParentView() {
        // Returns whichever card layout the bind method stored.
        return jobseeker ? jobseekerLayout : recruiterLayout;
    }

    public MatchJobOrPreferenceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchJobOrPreferenceDialog(Context context, WindowManager windowManager) {
        super(context, windowManager);
    }

    /**
     * Same keep time as ReplyChatDialog.
     */
    @Override
    public int getWindowKeepTime() {
        return 5;
    }
}
