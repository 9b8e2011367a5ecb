/*
 * Starts the Play services SMS Retriever and registers a Truecaller OTP receiver for
 * SMS_RETRIEVED_ACTION broadcasts, which reports to the caller's callback. The caller's context is
 * held only weakly, and the receiver is registered on the application context.
 */
package app.sms;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.truecaller.android.sdk.clients.VerificationCallback;
import com.truecaller.android.sdk.clients.otpVerification.TruecallerOtpReceiver;

import java.lang.ref.WeakReference;

public class SmsRetrieverHelper {
    @NonNull
    private final WeakReference<Context> contextRef;

    /**
     * These remember the last registration so that a repeated start can unregister it first.
     */
    private Context receiverContext;
    private TruecallerOtpReceiver otpReceiver;

    public SmsRetrieverHelper(@NonNull Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /* 启动 OTP 自动监听 */
    public void startSmsRetrieval(@NonNull VerificationCallback callback) {
        // If the context has already been collected, the call does nothing: no retriever starts
        // and no receiver is registered.
        if (contextRef.get() != null) {
            SmsRetriever.getClient(contextRef.get()).startSmsRetriever();

            // Unregistering the previous receiver first means this helper never holds more than
            // one registration.
            if (otpReceiver != null) {
                receiverContext.unregisterReceiver(otpReceiver);
            }
            receiverContext = contextRef.get().getApplicationContext();
            otpReceiver = new TruecallerOtpReceiver(callback);
            receiverContext.registerReceiver(otpReceiver,
                    new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
        }
    }
}
