/*
 * Registers, or in connectSendBirdWithHandler unregisters, the current Firebase instance ID token
 * as the SendBird push token of the current user, and passes the caller's handler through.
 */
package in.obtelin.utils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sendbird.android.SendBird;

public class SendBirdConnector {
    public static void connectSendBird(SendBird.RegisterPushTokenHandler connectHandler) {
        SendBird.registerPushTokenForCurrentUser(FirebaseInstanceId.getInstance().getToken(), connectHandler);
    }

    public static void connectSendBirdWithHandler(SendBird.CompletionHandler connectHandler) {
        SendBird.unregisterPushTokenForCurrentUser(FirebaseInstanceId.getInstance().getToken(), connectHandler);
    }
}
