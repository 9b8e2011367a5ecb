// Stands in for the SendBird v3 chat SDK (in-memory, no server).
package com.sendbird.android;

public class BaseMessageParams {
    public enum PushNotificationDeliveryOption { DEFAULT, SUPPRESS }

    String customType = "", data = "";
    PushNotificationDeliveryOption push = PushNotificationDeliveryOption.DEFAULT;

    public void d(String customType) { this.customType = customType; }
    public void setCustomType(String customType) { d(customType); }
    public void e(String data) { this.data = data; }
    public void setData(String data) { e(data); }
    public void g(PushNotificationDeliveryOption option) { push = option; }
    public void setPushNotificationDeliveryOption(PushNotificationDeliveryOption option) { g(option); }
}
