// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

public class BaseMessageParams {
    public enum PushNotificationDeliveryOption { DEFAULT, SUPPRESS }

    String customType = "", data = "";
    PushNotificationDeliveryOption push = PushNotificationDeliveryOption.DEFAULT;

    public void setCustomType(String customType) { this.customType = customType; }
    public void setData(String data) { this.data = data; }
    public void setPushNotificationDeliveryOption(PushNotificationDeliveryOption option) { push = option; }
}
