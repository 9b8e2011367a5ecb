// Stand-in for the Truecaller SDK v2 VerificationCallback (com.truecaller.android.sdk.clients): hears a received OTP.
package com.truecaller.android.sdk.clients;

import android.os.Bundle;

public interface VerificationCallback {
    int TYPE_OTP_RECEIVED = 2;
    String EXTRA_OTP = "otp";

    void onRequestSuccess(int requestCode, Bundle extras);
}
