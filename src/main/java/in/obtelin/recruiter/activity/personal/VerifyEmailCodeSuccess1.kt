/*
 * Builds a string map marking email verification, keyed with the recruiter role id from
 * AppController.
 */
package `in`.obtelin.recruiter.activity.personal

import `in`.obtelin.app.AppController

internal class VerifyEmailCodeSuccess1 : HashMap<String, String>() {
    init {
        put("verifyType", "email")
        // Read once at construction, so later changes to recruiterRoleId do not reach this map.
        put(
            "recruiter_id",
            AppController.recruiterRoleId
        )
    }
}
