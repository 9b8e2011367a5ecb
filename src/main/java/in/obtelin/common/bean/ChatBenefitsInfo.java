/*
 * Gathers a chat benefits offer: a title with instructions and an image URL, a list of agreements,
 * and a list of ChatBenefitProductInfo offers with their own title. It also holds a
 * ChatBenefitCancelPageInfo for the cancel page, a preferential flag and a user type. Each value
 * is stored and returned as given, with no checks between fields.
 */
package in.obtelin.common.bean;

import in.obtelin.recruiter.bean.Agreements;

import java.util.List;

/**
 * 对话聊天福利对象
 */
public class ChatBenefitsInfo {
    /**
     * 标题
     */
    private String title;

    /**
     * 标题说明
     */
    private String titleInstructions;

    /**
     * 协议集合
     */
    private List<Agreements> agreements;

    /**
     * 产品信息
     */
    private List<ChatBenefitProductInfo> productList;

    /**
     * 取消福利页面
     */
    private ChatBenefitCancelPageInfo cancelPage;

    /**
     * False when never set; nothing in this class derives it from the product list.
     */
    private boolean preferential;

    /**
     * 用户类型
     */
    private int userType;

    private String productTitle;

    /**
     * 标题图片URL
     */
    private String titleImgUrl;

    /**
     * Lists are returned by reference, so a caller that edits the returned list edits this
     * object's list as well.
     */
    public List<Agreements> getAgreements() {
        return agreements;
    }

    public ChatBenefitCancelPageInfo getCancelPage() {
        return cancelPage;
    }

    public List<ChatBenefitProductInfo> getProductList() {
        return productList;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImgUrl() {
        return titleImgUrl;
    }

    public String getTitleInstructions() {
        return titleInstructions;
    }

    /**
     * Plain int that is 0 when never set; the values it can take are not listed in this class.
     */
    public int getUserType() {
        return userType;
    }

    public boolean isPreferential() {
        return preferential;
    }

    public void setAgreements(List<Agreements> agreements) {
        this.agreements = agreements;
    }

    public void setCancelPage(ChatBenefitCancelPageInfo cancelPage) {
        this.cancelPage = cancelPage;
    }

    public void setPreferential(boolean preferential) {
        this.preferential = preferential;
    }

    public void setProductList(List<ChatBenefitProductInfo> productList) {
        this.productList = productList;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImgUrl(String titleImgUrl) {
        this.titleImgUrl = titleImgUrl;
    }

    public void setTitleInstructions(String titleInstructions) {
        this.titleInstructions = titleInstructions;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
