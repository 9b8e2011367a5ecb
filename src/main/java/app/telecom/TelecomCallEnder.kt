/*
 * Ends the current phone call through the system TelecomManager, for Android P and later.
 */
package app.telecom

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.telecom.TelecomManager

@TargetApi(Build.VERSION_CODES.P)
class TelecomCallEnder(context: Context) : CallEnder {

    private val telecomManager: TelecomManager =
        context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager

    @SuppressLint("MissingPermission")
    override fun endCall(): Boolean {
        // Returns endCall's own result, and any exception, such as a denied permission, becomes
        // false instead of reaching the caller.
        return try {
            telecomManager.endCall()
        } catch (e: Exception) {
            false
        }
    }
}
