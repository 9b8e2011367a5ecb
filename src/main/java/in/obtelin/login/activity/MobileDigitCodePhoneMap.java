/*
 * Builds a string map holding the owning activity's phone under one key.
 */
package in.obtelin.login.activity;

import java.util.HashMap;

class MobileDigitCodePhoneMap extends HashMap<String, String> {
    final MobileDigitCodeActivity this$0;

    MobileDigitCodePhoneMap(MobileDigitCodeActivity this$0) {
        super();

        this.this$0 = this$0;

        // The value is read once here, so later reassignments of phone don't change the map.
        put("PhoneNumber", this.this$0.phone);
    }
}
