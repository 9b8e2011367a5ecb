/*
 * Receives Firebase Cloud Messaging callbacks: it hands refreshed push tokens to PushTokenManager
 * and turns incoming messages into system notifications that open PushActivity. onMessageReceived
 * routes each message. A chat payload under the "sendbird" data key goes to the chat path, which
 * parses its JSON, may drop the message, and builds text from the sender and body. Messages with
 * an eventType are filtered by the stored user type key and AppController readiness flags, and the
 * rest are shown directly. Both notification paths use the same high-importance channel and draw
 * ids from the shared AppConfig.unreadCount counter.
 */
package in.obtelin.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.video.CallInviteHandler;
import in.obtelin.common.activity.PushActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PushTokenManager;
import in.obtelin.utils.PreferenceStore;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.target.SimpleTarget;

import app.data.AppConfig;

import com.bumptech.glide.request.transition.Transition;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Firebase calls this when the device gets a new registration token. The token is registered
     * and an event is logged before the superclass call.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        LogUtils.logInfoArgs("MyFirebaseMsgService", "onNewToken");
        PushTokenManager.registerPushToken(s);
        EventRecorder.logNuEvent("fcm_token_refresh", "login", null);
        super.onNewToken(s);
    }


    /**
     * Default notification ringtone, resolved once per service instance and used as the sound by
     * both notification builders.
     */
    private Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logged for every incoming message before any routing, so messages dropped later are
        // counted too.
        EventRecorder.logSimpleUserEvent("receivePushRecruiter");

        LogUtils.logInfoArgs("MyFirebaseMsgService", "onMessageReceived data : " + remoteMessage.getData().toString() + " , from : " + remoteMessage.getFrom());
        if (remoteMessage.getNotification() != null) {
            LogUtils.logInfoArgs("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // The chat key takes precedence, so a message carrying both it and an eventType is handled
        // only by the chat path.
        if (remoteMessage.getData().get("sendbird") != null) {
            showSendBirdNotification(remoteMessage);
        } else if (remoteMessage.getData().get("eventType") != null) {
            String eventType = remoteMessage.getData().get("eventType");

            // Recruiter-facing events are shown only when the user type key is "R" and the profile
            // has loaded; otherwise they are dropped for good, not queued. For example,
            // "chat_unread_recruiter" arriving while the key is "U" produces nothing.
            if (eventType.equals("profile_recommendation") || eventType.equals("chat_unread_recruiter")) {
                if ("R".equals(PreferenceStore.getUserTypeKey())) {
                    if (AppController.profileLoaded)
                        showNotification(remoteMessage);
                }
            } else if (eventType.equals("job_recommendation") || eventType.equals("chat_unread_candidate")) {
                // Candidate-facing events need the "U" key and AppController.chatReady, the same
                // gate used for the jobseeker viewed-me event below.
                if ("U".equals(PreferenceStore.getUserTypeKey())) {
                    if (AppController.chatReady)
                        showNotification(remoteMessage);
                }
            } else if (eventType.equals("event_type_who_viewed_me_backend_to_jobseeker")) {
                if ("U".equals(PreferenceStore.getUserTypeKey())) {
                    if (AppController.chatReady)
                        showNotification(remoteMessage);
                }
            } else if (eventType.equals("event_type_who_viewed_me_backend_to_recruiter")) {
                if ("R".equals(PreferenceStore.getUserTypeKey())) {
                    if (AppController.profileLoaded)
                        showNotification(remoteMessage);
                }
            } else {
                // Any other eventType is shown with no user-type or readiness check.
                showNotification(remoteMessage);
            }
        } else {
            // Messages with neither key, such as notification-only payloads, are still shown.
            showNotification(remoteMessage);
        }
    }

    /**
     * Builds the generic notification. Its text is the notification body, or empty for data-only
     * messages, and every data entry is passed on to PushActivity.
     */
    private void showNotification(RemoteMessage remoteMessage) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The chat path registers the same channel id, so both kinds of notification share one
            // user-visible channel.
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID",
                    "CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        String message = "";
        if (remoteMessage.getNotification() != null) {
            message = remoteMessage.getNotification().getBody();
        }

        // Each data entry is copied twice: as a string extra under its own key and as a property
        // of one JSON object. For example, data {id=7} gives an extra id="7" plus entry_type_url
        // {"id":"7"}.
        Bundle bundle = new Bundle();
        Map<String, String> map = remoteMessage.getData();
        JsonObject dataJson = new JsonObject();
        for (String key : map.keySet()) {
            bundle.putString(key, map.get(key));
            dataJson.addProperty(key, map.get(key));
        }
        Intent intent = new Intent(this, PushActivity.class);
        intent.putExtras(bundle);
        // Put after putExtras, so it overwrites any data entry that is also named "message".
        intent.putExtra("message", message);
        intent.putExtra("entry_type_url", dataJson.toString());

        // Each notification has its own id and, with it as the request code, its own PendingIntent.
        int notificationId = AppConfig.unreadCount++;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent. An
        // explicit mutability flag is required for apps targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The large icon is the fixed app logo, decoded from resources on each call.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "CHANNEL_ID")
                .setSmallIcon(R.drawable.obtelin_top_logo, 10000)
                .setColor(AppController.appContext.getResources().getColor(R.color.color_secondary29))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_notification))
                .setContentTitle(getResources().getString(R.string.obtelin_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent);

        // Posted synchronously, unlike the chat path, which posts from an image-load callback.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Chat-path notification. Several payload types return early without posting anything, and the
     * text is derived from the message type and sender.
     */
    private void showSendBirdNotification(RemoteMessage remoteMessage) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID",
                    "CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // Empty defaults mean that if parsing throws partway, the notification is still built from
        // whatever fields were read before the failure.
        String message = "";
        String appMessageId = "";
        String sender_id = "";
        String sender_name = "";
        String sender_avatar = "";
        String channel_type = "";
        String channel_url = "";
        String app_msg_text = "";
        String sendBirdDataJsonStr = "";

        try {
            // JSONObject.get throws JSONException for a missing key, so an absent "sender" or
            // "channel" object ends parsing at that point.
            JSONObject DataJson = new JSONObject(remoteMessage.getData().get("sendbird"));
            sendBirdDataJsonStr = DataJson.toString();
            message = (String) DataJson.get("message");
            appMessageId = (String) DataJson.get("custom_type");

            // Only the first video invite passes: it sets the flag, and later invites return while
            // the flag is set. Nothing in this class clears it.
            if (TextUtils.equals(appMessageId, "start_interview_video")) {
                if (AppController.inVideoCall) return;
                AppController.inVideoCall = true;
            }

            if (TextUtils.equals(appMessageId, "start_interview_audio")) {
                if (AppController.inVoiceCall) return;
                AppController.inVoiceCall = true;
            }

            // Match notifications of these two types are dropped after the call checks have run.
            if (TextUtils.equals(appMessageId, "push_message_type_match_job_posted") || TextUtils.equals(appMessageId, "push_message_type_match_preference")) return;

            // Runs for every message that got past the filters above, before sender and channel
            // parsing, so it still runs if those fields are missing.
            CallInviteHandler.handleVideoEvent(appMessageId, message);

            JSONObject sender = (JSONObject) DataJson.get("sender");
            sender_id = (String) sender.get("id");
            sender_name = (String) sender.get("name");
            sender_avatar = (String) sender.get("profile_url");

            JSONObject channel_type_object = (JSONObject) DataJson.get("channel");
            channel_type = (String) channel_type_object.get("custom_type");
            channel_url = (String) channel_type_object.get("channel_url");
            // Drops messages from channels typed channel_type_not_interest, and assistant-channel
            // messages that carry no custom type.
            if (!TextUtils.isEmpty(channel_type) &&
                    TextUtils.equals(channel_type, "channel_type_not_interest")) {
                return;
            } else if (TextUtils.isEmpty(appMessageId) && TextUtils.equals(channel_type, "channel_type_assistant")) {
                return;
            }

        } catch (JSONException e) {
            // Parse failures are only printed, and execution continues to build the notification.
            // Only the explicit returns above suppress it.
            e.printStackTrace();
        }

        // The two resume-upload outcomes use fixed string resources that ignore the sender. Other
        // types get text from ChatMessageUtils. With sender_name "HR Team", an empty result gives
        // "HR Team sent you a message" and "Hi" gives "HR Team : Hi".
        if (TextUtils.equals(appMessageId, "message_type_email_upload_resume_failed")) {
            app_msg_text = getResources().getString(R.string.email_upload_resume_notification_failed_info);
        } else if (TextUtils.equals(appMessageId, "message_type_email_upload_resume_success")) {
            app_msg_text = getResources().getString(R.string.email_upload_resume_notification_success_info);
        } else {
            app_msg_text = ChatMessageUtils.buildMessageText(sender_id, message, appMessageId, true, null, "");
            if (TextUtils.isEmpty(app_msg_text)) {
                app_msg_text = sender_name + " sent you a message";
            } else {
                app_msg_text = sender_name + " : " + app_msg_text;
            }
        }

        // The fixed eventType extra marks the intent as coming from this chat path, and the raw
        // payload JSON is passed along whole.
        Intent intent = new Intent(this, PushActivity.class);
        Bundle b = new Bundle();
        b.putString("eventType", "FromSendbird");
        b.putString("channel_type", channel_type);
        b.putString("channel_url", channel_url);
        b.putString("other_avatar", sender_avatar);
        b.putString("sendbird_data", sendBirdDataJsonStr);
        intent.putExtras(b);
        // The action makes intents for different channels unequal under Intent.filterEquals, which
        // ignores extras.
        intent.setAction(channel_url);

        // The notification's own id is the request code, so each notification keeps its own
        // PendingIntent.
        int notificationId = AppConfig.unreadCount++;
        // Same flags as the generic path, so a repeated request code refreshes the stored extras.
        PendingIntent pIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtils.logInfoArgs("MyFirebaseMsgService", "sendBirdNotification message : " + (remoteMessage.getNotification() == null ? "" : remoteMessage.getNotification().getBody()));
        LogUtils.logInfoArgs("MyFirebaseMsgService", "sendBirdNotificationRemoteMessage : " + remoteMessage.getNotification() + "\n" + remoteMessage.getData() + "\n" + remoteMessage.getFrom());

        // No large icon is set yet; the image-load callbacks add it before posting.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "CHANNEL_ID")
                .setSmallIcon(R.drawable.obtelin_top_logo, 10000)
                .setColor(AppController.appContext.getResources().getColor(R.color.color_secondary29))
                .setContentTitle(getResources().getString(R.string.obtelin_name))
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pIntent)
                .setContentText(app_msg_text);

        // Load the sender's avatar as the large icon, then post the notification
        Glide.with(AppController.appContext).asBitmap().load(sender_avatar).into(new SimpleTarget<Bitmap>() {
            // Glide calls this after the asynchronous load, after showSendBirdNotification has
            // returned, using the builder, manager and id captured from it.
            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                          @Nullable Transition<? super Bitmap> transition) {
                notificationBuilder.setLargeIcon(resource);
                // The notification is posted here with the bitmap, or in onLoadFailed without it,
                // under the id drawn above from the same counter as showNotification.
                notificationManager.notify(notificationId, notificationBuilder.build());
            }

            // A failed avatar load ends here, for example from an unreachable URL, and the
            // notification is still posted without a large icon.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        });
    }


}
