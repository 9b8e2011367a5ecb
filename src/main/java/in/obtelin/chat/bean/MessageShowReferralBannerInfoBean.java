/*
 * Banner data with display text, a show flag and a price. The price is stored as a string and is
 * not parsed.
 */
package in.obtelin.chat.bean;

public class MessageShowReferralBannerInfoBean {
    private String text;
    private boolean show;

    private String price;

    /**
     * The no-argument constructor leaves text and price null and show false.
     */
    public MessageShowReferralBannerInfoBean() {
    }

    public MessageShowReferralBannerInfoBean(String text, boolean show, String price) {
        this.text = text;
        this.show = show;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getText() {
        return text;
    }

    public boolean isShow() {
        return show;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Prints all three fields, with text and price in single quotes.
        return "MessageShowReferralBannerInfoBean{" +
                "text='" + text + '\'' +
                ", show=" + show +
                ", price='" + price + '\'' +
                '}';
    }
}
