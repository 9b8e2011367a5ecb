/*
 * Holds one on/off setting, whatsAppRemind, which is read and written through its getter and
 * setter.
 */
package in.obtelin.common.bean;

/**
 * Bean of WhatsApp message switch
 */

public class WhatsAppSwitchBean {
    private boolean whatsAppRemind;

    public boolean isWhatsAppRemind() {
        return whatsAppRemind;
    }

    public void setWhatsAppRemind(boolean whatsAppRemind) {
        this.whatsAppRemind = whatsAppRemind;
    }
}
