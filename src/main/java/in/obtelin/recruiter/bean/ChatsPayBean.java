/*
 * Carries the texts and lists for a paid chat-initiation offer: titles and instruction texts, an
 * agreement list, a product list, a cancel page, a consumer-scroll bean and four agreement model
 * slots. Five text fields get built-in English defaults from their initializers, so a new instance
 * already has display text that setters may later replace. The other fields start as null, false
 * or 0. Accessors store and return references without copying or checks. The nested
 * AgreementModel1DTO can only be created through its five-argument constructor.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.common.bean.ChatBenefitCancelPageInfo;

import java.util.List;

public class ChatsPayBean {
    /**
     * Typed as the nested DTO, whereas agreementModel2 to agreementModel4 are plain Object and
     * need a runtime type check before casting.
     */
    private AgreementModel1DTO agreementModel1;
    private Object agreementModel2;
    private Object agreementModel3;
    private Object agreementModel4;
    private List<Agreements> agreements;
    private ChatBenefitCancelPageInfo cancelPage;
    /**
     * Present here but not in ChatsAndVipBean.ChatPage, which keeps its consumer-scroll bean on
     * the outer class instead.
     */
    private ConsumerScrollBean consumerScroll;
    /**
     * Initializers like this one run on every construction before any setter, so the default stays
     * until setHighlightTitle is called. Passing null there leaves the field null rather than
     * restoring the default.
     */
    private String highlightTitle = "Initiate Chats";
    private String learnMoreUrl;
    private String middleText;
    /**
     * The default copy is a literal, so changing the wording here changes what every new instance
     * reports until a setter overwrites it.
     */
    private String paidInstructions = "Our data suggests that recruiters who initiate chats find to 200% more number of relevant candidates every day than free members.";
    private String paidItems = "Benefits";
    private boolean preferential;
    /**
     * Has no initializer, so it stays null until set, and getProductList returns the stored list
     * itself rather than a copy.
     */
    private List<ChatsProductList> productList;

    private String title = "Pay to Initiate Chats";

    private String titleInstructions = "Initiate chats to find your ideal candidate within no time. You can receive unlimited messages from candidates. You only have to pay for the outbound initiated chats.";
    /**
     * Defaults to 0, just as preferential defaults to false; neither field has an initializer.
     */
    private int userType;

    public AgreementModel1DTO getAgreementModel1() {
        return this.agreementModel1;
    }

    public Object getAgreementModel2() {
        return this.agreementModel2;
    }

    public Object getAgreementModel3() {
        return this.agreementModel3;
    }

    public Object getAgreementModel4() {
        return this.agreementModel4;
    }

    public List<Agreements> getAgreements() {
        return this.agreements;
    }

    public ChatBenefitCancelPageInfo getCancelPage() {
        return this.cancelPage;
    }

    public ConsumerScrollBean getConsumerScroll() {
        return this.consumerScroll;
    }

    public String getHighlightTitle() {
        return this.highlightTitle;
    }

    public String getLearnMoreUrl() {
        return this.learnMoreUrl;
    }

    public String getMiddleText() {
        return this.middleText;
    }

    public String getPaidInstructions() {
        return this.paidInstructions;
    }

    public String getPaidItems() {
        return this.paidItems;
    }

    public List<ChatsProductList> getProductList() {
        return this.productList;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitleInstructions() {
        return this.titleInstructions;
    }

    public int getUserType() {
        return this.userType;
    }

    public boolean isPreferential() {
        return this.preferential;
    }

    public void setAgreementModel1(AgreementModel1DTO agreementModel1) {
        this.agreementModel1 = agreementModel1;
    }

    public void setAgreementModel2(Object agreementModel2) {
        this.agreementModel2 = agreementModel2;
    }

    public void setAgreementModel3(Object agreementModel3) {
        this.agreementModel3 = agreementModel3;
    }

    public void setAgreementModel4(Object agreementModel4) {
        this.agreementModel4 = agreementModel4;
    }

    public void setAgreements(List<Agreements> agreements) {
        this.agreements = agreements;
    }

    public void setCancelPage(ChatBenefitCancelPageInfo cancelPage) {
        this.cancelPage = cancelPage;
    }

    public void setConsumerScroll(ConsumerScrollBean consumerScroll) {
        this.consumerScroll = consumerScroll;
    }

    public void setHighlightTitle(String highlightTitle) {
        this.highlightTitle = highlightTitle;
    }

    public void setLearnMoreUrl(String learnMoreUrl) {
        this.learnMoreUrl = learnMoreUrl;
    }

    public void setMiddleText(String middleText) {
        this.middleText = middleText;
    }

    public void setPaidInstructions(String paidInstructions) {
        this.paidInstructions = paidInstructions;
    }

    public void setPaidItems(String paidItems) {
        this.paidItems = paidItems;
    }

    public void setPreferential(boolean preferential) {
        this.preferential = preferential;
    }

    public void setProductList(List<ChatsProductList> productList) {
        this.productList = productList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleInstructions(String titleInstructions) {
        this.titleInstructions = titleInstructions;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Static nested, so it can be built without a ChatsPayBean instance.
     */
    public static class AgreementModel1DTO {
        private Object highlight;
        private Object highlights;
        private Object jumpType;
        private Object jumpUrl;
        private String text;

        /**
         * This is the only constructor, so there is no no-argument form, and callers must pass all
         * five values. text comes first here even though it is declared last among the fields.
         */
        public AgreementModel1DTO(String text, Object highlight, Object highlights, Object jumpType, Object jumpUrl) {
            this.text = text;
            this.highlight = highlight;
            this.highlights = highlights;
            this.jumpType = jumpType;
            this.jumpUrl = jumpUrl;
        }

        public Object getHighlight() {
            return this.highlight;
        }

        public Object getHighlights() {
            return this.highlights;
        }

        public Object getJumpType() {
            return this.jumpType;
        }

        public Object getJumpUrl() {
            return this.jumpUrl;
        }

        public String getText() {
            return this.text;
        }

        public void setHighlight(Object highlight) {
            this.highlight = highlight;
        }

        public void setHighlights(Object highlights) {
            this.highlights = highlights;
        }

        public void setJumpType(Object jumpType) {
            this.jumpType = jumpType;
        }

        public void setJumpUrl(Object jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
