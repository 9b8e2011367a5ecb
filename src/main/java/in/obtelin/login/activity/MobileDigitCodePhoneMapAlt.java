/*
 * Builds the same one-entry map, keyed PhoneNumber, from the given activity's phone.
 */
package in.obtelin.login.activity;

import java.util.HashMap;

class MobileDigitCodePhoneMapAlt extends HashMap<String, String> {
    final MobileDigitCodeActivity this$0;

    MobileDigitCodePhoneMapAlt(final MobileDigitCodeActivity this$0) {
        super();
        this.this$0 = this$0;
        // A null phone is stored as a null value, which HashMap allows.
        this.put("PhoneNumber", this$0.phone);
    }
}
