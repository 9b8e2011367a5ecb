/*
 * Map prefilled on construction with the email verify type and current recruiter role id.
 */
package `in`.obtelin.recruiter.activity.personal

import `in`.obtelin.app.AppController

internal class VerifyEmailCodeSuccessMap : HashMap<String?, String?>() {
    init {
        put("verifyType", "email")
        put("recruiter_id", AppController.recruiterRoleId)
    }
}
