// Stand-in for the Truecaller SDK v2 OTP receiver (com.truecaller.android.sdk.clients.otpVerification): hands the code of a retrieved SMS to the callback.
package com.truecaller.android.sdk.clients.otpVerification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.truecaller.android.sdk.clients.VerificationCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TruecallerOtpReceiver extends BroadcastReceiver {
    private final VerificationCallback callback;

    public TruecallerOtpReceiver(VerificationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || intent.getExtras() == null) return;
        String sms = intent.getExtras().getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        Matcher m = Pattern.compile("\\b\\d{4,8}\\b").matcher(sms == null ? "" : sms);
        if (!m.find()) return;
        Bundle b = new Bundle();
        b.putString(VerificationCallback.EXTRA_OTP, m.group());
        callback.onRequestSuccess(VerificationCallback.TYPE_OTP_RECEIVED, b);
    }
}
