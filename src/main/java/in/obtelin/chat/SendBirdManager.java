/*
 * Wraps the SendBird SDK calls the chat code uses: connecting with reconnect callbacks, writing
 * user metadata once, disconnecting and unregistering push tokens. Connection outcomes reach
 * callers through ConnectListener, where isReconnection is true only from the reconnect handler.
 * connectUser stores the role and SendBird id in PreferenceStore on success, and disconnect clears
 * both to empty strings. The static custom-type lists, chosen by ChatMessageUtils.isJobseekerMode,
 * decide which GroupChannel custom types count as push channels. lookupPair forwards text to the
 * shared sensitive-word filter.
 */
package in.obtelin.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import in.obtelin.app.AppController;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.SendBirdConnector;
import in.obtelin.utils.SendBirdUserStore;
import in.obtelin.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.obtelin.helpers.sensitive.SensitiveWordFilter;

public class SendBirdManager {
    /**
     * The empty-string entry matches channels whose custom type is empty. These lists are public,
     * static and mutable, so any change is seen by every caller.
     */
    public static List<String> jobseekerChannelTypes = new ArrayList<String>() {{ add(""); add("channel_type_who_viewed_me"); add("channel_type_new_jobseeker"); add("channel_type_assistant"); }};
    public static List<String> recruiterChannelTypes = new ArrayList<String>() {{ add(""); add("channel_type_who_viewed_me"); add("channel_type_not_interest"); add("channel_type_assistant"); }};
    /**
     * isPushChannel uses these lists: for jobseekers only "push_message" counts, while recruiters
     * also count "channel_type_not_interest".
     */
    public static List<String> jobseekerPushChannelTypes = new ArrayList<String>() {{ add("push_message"); }};
    public static List<String> recruiterPushChannelTypes = new ArrayList<String>() {{ add("push_message"); add("channel_type_not_interest"); }};
    public static void connect(String userId, ConnectListener listener) {
        // Registers a connection handler under userId. Only reconnect outcomes reach the listener
        // through it, and a reconnect start is ignored.
        SendBird.addConnectionHandler(userId, new SendBird.ConnectionHandler() {
            @Override
            public void onReconnectStarted() {
            }

            @Override
            public void onReconnectFailed() {
                if (listener != null)
                    listener.onConnectFailed();
            }

            @Override
            public void onReconnectSucceeded() {
                if (listener != null)
                    listener.onConnectResult(true);
            }
        });

        // If the connection is OPEN, the listener gets false at once. If it is CLOSED, a connect
        // is made with SendBirdUserStore's id rather than userId. In any other state nothing is
        // called here, so only the reconnect callbacks can report.
        if (SendBird.getConnectionState() == SendBird.ConnectionState.OPEN) {
            if (listener != null) listener.onConnectResult(false);
        } else if (SendBird.getConnectionState() == SendBird.ConnectionState.CLOSED) {
            SendBird.connect(SendBirdUserStore.getUserId(), new SendBird.ConnectHandler() {
                @Override
                public void onConnected(User user, SendBirdException e) {
                    // A connect error ends here without calling either listener method.
                    if (e != null) {
                        return;
                    }
                    if (listener != null) listener.onConnectResult(false);
                }
            });
        }
    }

    /**
     * The channel must be a GroupChannel, or the cast throws ClassCastException. A null custom
     * type matches none of these lists.
     */
    public static boolean isPushChannel(BaseChannel channel) {
        String channelType = ((GroupChannel) channel).getCustomType();
        return (ChatMessageUtils.isJobseekerMode() ? jobseekerPushChannelTypes : recruiterPushChannelTypes).contains(channelType);
    }

    /**
     * Writes metadata only while the current user has no "phone" value, so it has no effect once a
     * phone is stored. Recruiters get role "1" and their recruiter info id; everyone else gets
     * role "2" and their jobseeker info id. Both aid values are written for either role, and the
     * result is only logged.
     */
    public static void updateUserMetaData() {
        String recruiterPhone = AppController.recruiterLogin == null ? "" : AppController.recruiterLogin.getMobile();
        String jobseekerPhone = AppController.jobseekerLogin == null ? "" : AppController.jobseekerLogin.getMobile();
        User user = SendBird.getCurrentUser();
        if (user != null && TextUtils.isEmpty(user.getMetaData("phone")) ) {
            HashMap<String, String> hashMap = new HashMap<>();
            if (UserSessionManager.isRecruiter()) {
                hashMap.put("phone", recruiterPhone);
                hashMap.put("role", "1");
                hashMap.put("id", AppController.getRecruiterInfo().getId());
            } else {
                hashMap.put("phone", jobseekerPhone);
                hashMap.put("role", "2");
                hashMap.put("id", AppController.getJobseekerInfo().getId());
            }
            hashMap.put("recruiterAid", AppController.recruiterAid);
            hashMap.put("candidateAid", AppController.candidateAid);
            SendBird.getCurrentUser().updateMetaData(hashMap, (map, e) -> Log.d("chat", "updateMetaData sendbird"));
        }
    }

    /**
     * On success, it calls SendBirdConnector.connectSendBird(null), stores the role and userId,
     * and then calls the listener. On failure, it records an "errorCollection" event and the
     * listener is never called.
     */
    public static void connectUser(String userId, Context context, SendBird.ConnectHandler listener) {
        SendBird.connect(userId, (user, e) -> {
            if (e == null) {
                SendBirdConnector.connectSendBird(null);
                PreferenceStore.putString2("current_user_role", ChatMessageUtils.isJobseekerMode() ? "current_user_role_jobseeker" : "current_user_role_recruiter");
                PreferenceStore.putString2("current_sendbird_id", userId);
               if (listener != null) listener.onConnected(user, e);
            } else {
                Map<String, String> eventMap = new HashMap<String, String>() {{
                    put("errorName", "errorSendbirdInitializeWhenOpen");
                    put("errorDetail", e.toString());
                }};
                EventRecorder.logUserEvent("errorCollection", eventMap);
            }
        });
    }

    /**
     * Preferences are cleared in the callback whether or not an error occurred. The listener then
     * runs inside the callback passed to SendBird.disconnect.
     */
    public static void disconnect(SendBird.DisconnectHandler listener) {
        // The exception passed to onResult is ignored, so the preferences are cleared and the
        // disconnect is issued even when the connector call failed.
        SendBirdConnector.connectSendBirdWithHandler(new SendBird.CompletionHandler() {
            @Override
            public void onResult(SendBirdException e) {
                PreferenceStore.putString2("current_user_role", "");
                PreferenceStore.putString2("current_sendbird_id", "");
                SendBird.disconnect(() -> {
                    if (listener != null) listener.onDisconnected();
                });
            }
        });
    }

    public static void unregisterPushToken(String pushId) {
        SendBird.unregisterPushTokenAllForCurrentUser(pushId);
    }

    /**
     * onConnectResult(false) means an already-open or freshly made connection, and true means a
     * reconnect succeeded. onConnectFailed is called only when a reconnect fails.
     */
    public interface ConnectListener {
        void onConnectResult(boolean isReconnection);
        void onConnectFailed();
    }

    /**
     * Returns the shared SensitiveWordFilter instance's result unchanged, passing isExosPayGroup
     * through.
     */
    public static Pair<Integer, String> lookupPair(String lookupUrl, boolean isExosPayGroup) {
        return SensitiveWordFilter.getInstance().filterText(lookupUrl, isExosPayGroup);
    }
}
