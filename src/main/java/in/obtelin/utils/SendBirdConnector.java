package in.obtelin.utils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sendbird.android.SendBird;

public class SendBirdConnector {
    public static void connectSendBird(SendBird.y1_2 connectHandler) {
        // Passes the current FCM token, which is null if no token has been generated yet.
        SendBird.y0(FirebaseInstanceId.getInstance().getToken(), connectHandler);
    }

    public static void connectSendBirdWithHandler(SendBird.a2_2 connectHandler) {
        SendBird.N0(FirebaseInstanceId.getInstance().getToken(), connectHandler);
    }
}
