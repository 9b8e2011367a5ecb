/*
 * Static helpers around the SendBird SDK: lists of channel custom types, connection set-up,
 * push-channel checks, push-token removal and text filtering. connect registers a reconnect
 * handler under sendBirdId and then acts on the current state, while initialize and reconnect go
 * through SendBirdConnector. The four type lists are public, static and mutable, so anything added
 * to them changes every later check.
 */
package in.obtelin.chat;

import android.content.Context;
import android.util.Pair;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import in.obtelin.helpers.sensitive.SensitiveWordFilter;
import in.obtelin.utils.SendBirdUserStore;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.SendBirdConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendBirdHelper {
    /**
     * Types grouped with new jobseekers. The not-interest list below differs only by having
     * channel_type_not_interest in place of channel_type_new_jobseeker.
     */
    public static List<String> channelTypesWithNewJobseeker = new ArrayList<String>() {
        {
            add("");
            add("channel_type_who_viewed_me");
            add("channel_type_new_jobseeker");
            add("channel_type_assistant");
        }
    };
    public static List<String> channelTypesWithNotInterest = new ArrayList<String>() {
        {
            add("");
            add("channel_type_who_viewed_me");
            // channel_type_not_interest is the custom type that ChatMarkDialog.reportCandidate
            // sets when a candidate is rejected.
            add("channel_type_not_interest");
            add("channel_type_assistant");
        }
    };
    public static List<String> pushChannelTypes = new ArrayList<String>() {
        {
            add("push_message");
        }
    };
    public static List<String> pushAndNotInterestChannelTypes = new ArrayList<String>() {
        {
            add("push_message");
            add("channel_type_not_interest");
        }
    };

    public interface ConnectionListener {
        void onConnected(boolean isForce);
        void onConnectFailed();
    }

    public static void connect(String sendBirdId, ConnectionListener connectionListener) {
        // A successful reconnect reports onConnected(true) and a failed one onConnectFailed, while
        // a started reconnect is ignored. The direct connection paths below report
        // onConnected(false).
        SendBird.addConnectionHandler(sendBirdId, new SendBird.ConnectionHandler() {
            @Override
            public void onReconnectFailed() {
                if (connectionListener != null) {
                    connectionListener.onConnectFailed();
                }
            }

            @Override
            public void onReconnectSucceeded() {
                if (connectionListener != null) {
                    connectionListener.onConnected(true);
                }
            }

            @Override
            public void onReconnectStarted() {
            }
        });
        // At OPEN the listener is told at once. At CLOSED, SendBird.connect runs with SendBirdUserStore's
        // user id and reports only when there is no error; a failure there never calls
        // onConnectFailed. Any other state relies on the handler alone.
        if (SendBird.getConnectionState() == SendBird.ConnectionState.OPEN) {
            if (connectionListener != null) {
                connectionListener.onConnected(false);
            }
        } else if (SendBird.getConnectionState() == SendBird.ConnectionState.CLOSED) {
            SendBird.connect(SendBirdUserStore.getUserId(), new SendBird.ConnectHandler() {
                @Override
                public void onConnected(User user, SendBirdException e) {
                    if (e != null) {
                        return;
                    }
                    if (connectionListener != null) {
                        connectionListener.onConnected(false);
                    }
                }
            });
        }
    }

    public static void initialize(String sendBirdId, Context context, SendBird.ConnectHandler callback) {
        // On success SendBirdConnector.connectSendBird runs before the caller's callback. On error the
        // callback is never invoked; only an "errorCollection" event is tracked.
        SendBird.connect(sendBirdId, (user, e) -> {
            if (e == null) {
                SendBirdConnector.connectSendBird(null);
                if (callback != null) {
                    callback.onConnected(user, e);
                }
            } else {
                RecordUtils.trackEventWithProps("errorCollection", new HashMap<String, String>() {
                    {
                        put("errorName", "errorSendbirdInitializeWhenOpen");
                        put("errorDetail", e.toString());
                    }
                });
            }
        });
    }

    /**
     * Whatever the result of SendBirdConnector's connect, even with an error in e, the completion
     * disconnects SendBird and then calls the given handler.
     */
    public static void reconnect(SendBird.DisconnectHandler connectionHandler) {
        SendBirdConnector.connectSendBirdWithHandler(new SendBird.CompletionHandler() {
            @Override
            public void onResult(SendBirdException e) {
                SendBird.disconnect(() -> {
                    if (connectionHandler != null) {
                        connectionHandler.onDisconnected();
                    }
                });
            }
        });
    }

    /**
     * The channel must be a GroupChannel or the cast throws. In jobseeker mode only push_message
     * counts, so a not-interest channel is a push channel only in recruiter mode.
     */
    public static boolean isPushChannel(BaseChannel baseChannel) {
        return (ChatUtils.isJobseekerMode() ? pushChannelTypes : pushAndNotInterestChannelTypes).contains(((GroupChannel) baseChannel).getCustomType());
    }

    public static void unregisterPushToken(String str) {
        SendBird.unregisterPushTokenAllForCurrentUser(str);
    }

    /**
     * Returns the filter's pair unchanged; skipSpecialWord is passed straight through.
     */
    public static Pair<Integer, String> getNotificationPair(String text, boolean skipSpecialWord) {
        return SensitiveWordFilter.getInstance().filterText(text, skipSpecialWord);
    }
}
