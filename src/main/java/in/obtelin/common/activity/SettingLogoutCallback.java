/*
 * When the UserUtils callback signals it is done, tracks a logout-succeeded event chosen by the
 * current role.
 */
package in.obtelin.common.activity;

import app.data.AppConfig;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.UserUtils;

class SettingLogoutCallback implements UserUtils.Callback2 {
    final SettingActivity activity;

    SettingLogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDone() {
        // Role 1 records the re-prefixed event and role 2 the ca-prefixed one; any other role
        // value records no event.
        if (AppConfig.currentRole == 1) {
            RecordUtils.trackEvent("reLogOutSucceed");
        } else if (AppConfig.currentRole == 2) {
            RecordUtils.trackEvent("caLogOutSucceed");
        }
    }
}
