/*
 * Holds four contact strings: a WhatsApp phone number and link, a call value and an email, each
 * read through its own getter.
 */
package in.obtelin.common.bean;

public class ContactUsBean {

    private String whatsAppPhone;
    private String whatsAppLink;
    private String call;
    private String email;

    public String getWhatsAppPhone() {
        return whatsAppPhone;
    }

    public String getWhatsAppLink() {
        return whatsAppLink;
    }

    public String getCall() {
        return call;
    }

    public String getEmail() {
        return email;
    }
}
