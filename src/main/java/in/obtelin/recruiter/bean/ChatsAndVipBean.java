/*
 * Combines a chat page, a VIP page, a consumer-scroll bean and a defaultPage string into one
 * container with plain accessors. The nested ChatPage carries titles and instruction texts, an
 * agreement list, a product list, a cancel-page object, a typed first agreement model, and three
 * more agreement slots typed only as Object. No defaults are set, so every reference field is null
 * and every numeric or boolean field is 0 or false until assigned. ChatPage's fields closely match
 * ChatsPayBean's, except that ChatPage also has tabTitle and tabContent, while consumerScroll sits
 * one level up here.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.common.bean.ChatBenefitCancelPageInfo;

import java.util.List;

public class ChatsAndVipBean {
    private ChatPage chatPage;
    private ConsumerScrollBean consumerScroll;
    /**
     * A free-form string; nothing in this class limits it to particular values or checks it
     * against which pages are set.
     */
    private String defaultPage;
    private VipPage vipPage;

    public ChatPage getChatPage() {
        return this.chatPage;
    }

    public ConsumerScrollBean getConsumerScroll() {
        return this.consumerScroll;
    }

    public String getDefaultPage() {
        return this.defaultPage;
    }

    public VipPage getVipPage() {
        return this.vipPage;
    }

    public void setChatPage(ChatPage chatPage) {
        this.chatPage = chatPage;
    }

    public void setConsumerScroll(ConsumerScrollBean consumerScroll) {
        this.consumerScroll = consumerScroll;
    }

    public void setDefaultPage(String defaultPage) {
        this.defaultPage = defaultPage;
    }

    public void setVipPage(VipPage vipPage) {
        this.vipPage = vipPage;
    }

    /**
     * Static nested, so it can be created without a ChatsAndVipBean, and it has only the implicit
     * no-argument constructor.
     */
    public static class ChatPage {
        private AgreementModel1 agreementModel1;
        /**
         * agreementModel2 to agreementModel4 are typed Object, so any value can be stored, and
         * readers must check the runtime type before casting.
         */
        private Object agreementModel2;
        private Object agreementModel3;
        private Object agreementModel4;
        /**
         * agreements and productList are null until set. Their getters return the stored lists
         * themselves, so edits made through them change this page.
         */
        private List<Agreements> agreements;
        private ChatBenefitCancelPageInfo cancelPage;
        private String highlightTitle;
        private String learnMoreUrl;
        private String middleText;
        private String paidInstructions;
        private String paidItems;
        /**
         * Defaults to false and is read through isPreferential() rather than a get-prefixed
         * method.
         */
        private boolean preferential;
        private List<ChatsProductList> productList;
        private String tabContent;
        private String tabTitle;
        private String title;
        private String titleInstructions;
        /**
         * A plain int defaulting to 0; no allowed range is enforced here.
         */
        private int userType;

        public AgreementModel1 getAgreementModel1() {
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

        public String getTabContent() {
            return this.tabContent;
        }

        public String getTabTitle() {
            return this.tabTitle;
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

        public void setAgreementModel1(AgreementModel1 agreementModel1) {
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

        public void setTabContent(String tabContent) {
            this.tabContent = tabContent;
        }

        public void setTabTitle(String tabTitle) {
            this.tabTitle = tabTitle;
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
         * Has the same five fields as ChatsPayBean.AgreementModel1DTO but is a separate type built
         * with no arguments, so an instance of one cannot be assigned to the other's field.
         */
        public static class AgreementModel1 {
            /**
             * Only text is typed. highlight, highlights, jumpType and jumpUrl are Object, so their
             * shape depends entirely on what was stored.
             */
            private Object highlight;
            private Object highlights;
            private Object jumpType;
            private Object jumpUrl;
            private String text;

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
}
