/*
 * Describes one benefit product offer as a set of display strings, its product code, a display
 * order, a nested message, a pay button label and an integer default-show value. Every field is
 * reached through a plain getter and setter pair with no conversion or checks. ProductMsg groups a
 * text with an array of highlight strings.
 */
package in.obtelin.common.bean;

/**
 * 福利产品信息
 */
public class ChatBenefitProductInfo {

    /**
     * 产品编码
     */
    private String productCode;

    /**
     * 展示顺序
     */
    private String order;

    /**
     * 节省金额文案
     */
    private String saveItem;

    private String item1;

    /**
     * 原价
     */
    private String originalItem3;

    /**
     * 现价
     */
    private String item3;

    /**
     * 第4项
     */
    private String originalItem4;

    private String item2;

    /**
     * 高亮信息
     */
    private ProductMsg productMsg;

    /**
     * 确定支付按钮文案
     */
    private String payBtn;

    /**
     * 默认展示
     */
    private int defaultShow;

    /**
     * Non-static inner class: creating one in code needs an outer instance, as in product.new
     * ProductMsg().
     */
    public class ProductMsg {
        /**
         * 高亮文案集合
         */
        private String [] highlights;

        /**
         * 文案
         */
        private String text;

        /**
         * Returns the array itself, so changing its elements changes this object's data; null when
         * never set.
         */
        public String[] getHighlights() {
            return highlights;
        }

        public String getText() {
            return text;
        }

        public void setHighlights(String[] highlights) {
            this.highlights = highlights;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Plain int that is 0 when never set; the meaning of other values is not defined in this
     * class.
     */
    public int getDefaultShow() {
        return defaultShow;
    }

    public String getItem1() {
        return item1;
    }

    public String getItem2() {
        return item2;
    }

    public String getItem3() {
        return item3;
    }

    /**
     * The order is text: compared as strings, "10" sorts before "9", so numeric ordering needs
     * parsing first.
     */
    public String getOrder() {
        return order;
    }

    /**
     * Original and current price are separate strings, with no numeric relation between them
     * enforced here.
     */
    public String getOriginalItem3() {
        return originalItem3;
    }

    public String getOriginalItem4() {
        return originalItem4;
    }

    public String getPayBtn() {
        return payBtn;
    }

    public String getProductCode() {
        return productCode;
    }

    public ProductMsg getProductMsg() {
        return productMsg;
    }

    public String getSaveItem() {
        return saveItem;
    }

    public void setDefaultShow(int defaultShow) {
        this.defaultShow = defaultShow;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public void setItem3(String item3) {
        this.item3 = item3;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOriginalItem3(String originalItem3) {
        this.originalItem3 = originalItem3;
    }

    public void setOriginalItem4(String originalItem4) {
        this.originalItem4 = originalItem4;
    }

    public void setPayBtn(String payBtn) {
        this.payBtn = payBtn;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductMsg(ProductMsg productMsg) {
        this.productMsg = productMsg;
    }

    public void setSaveItem(String saveItem) {
        this.saveItem = saveItem;
    }
}
