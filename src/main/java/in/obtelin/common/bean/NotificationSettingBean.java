/*
 * Holds six on/off notification options, covering app notifications, two SMS kinds, WhatsApp,
 * whether to show the WhatsApp option, and do-not-disturb.
 */
package in.obtelin.common.bean;

import java.io.Serializable;

/**
 * Marked Serializable with only primitive boolean fields, so Java serialization writes all six
 * without extra work. No serialVersionUID is declared, so the JVM derives one from the class
 * shape, and changing the fields changes it.
 */
public class NotificationSettingBean implements Serializable {

    /**
     * Fields are plain booleans, so an unset option is false.
     */
    private boolean notification;
    private boolean smsInforming;
    private boolean smsRecommendation;
    private boolean whatsApp;
    private boolean showWhatsApp;
    private boolean notDisturb;

    public boolean isNotDisturb() {
        return notDisturb;
    }

    public boolean isNotification() {
        return notification;
    }

    public boolean isShowWhatsApp() {
        return showWhatsApp;
    }

    public boolean isSmsInforming() {
        return smsInforming;
    }

    public boolean isSmsRecommendation() {
        return smsRecommendation;
    }

    public boolean isWhatsApp() {
        return whatsApp;
    }

    public void setNotDisturb(boolean notDisturb) {
        this.notDisturb = notDisturb;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public void setShowWhatsApp(boolean showWhatsApp) {
        this.showWhatsApp = showWhatsApp;
    }

    public void setSmsInforming(boolean smsInforming) {
        this.smsInforming = smsInforming;
    }

    public void setSmsRecommendation(boolean smsRecommendation) {
        this.smsRecommendation = smsRecommendation;
    }

    public void setWhatsApp(boolean whatsApp) {
        this.whatsApp = whatsApp;
    }
}
