/*
 * Holds the content of a product page: four agreement models, a list of agreements, several text
 * fields, a preferential flag, a product list and a user type. The fields are private, with
 * getters only and no constructor or setters, so values can enter only by reflection, for example
 * a JSON mapper writing the fields directly. With no SerializedName annotations, the JSON keys
 * have to match the field names exactly.
 */
package in.obtelin.common.bean;

import in.obtelin.recruiter.bean.Agreements;

import java.util.List;

public class ProductPageInfo {

    private AgreementInfo agreementModel1;
    private AgreementInfo agreementModel2;
    private AgreementInfo agreementModel3;
    private AgreementInfo agreementModel4;
    private List<Agreements> agreements;
    private String paidInstructions;
    private String paidItems;
    /**
     * This primitive boolean is read through isPreferential and stays false unless a value is
     * written into it.
     */
    private boolean preferential;
    private List<ChatBenefitProductInfo> productList;
    private String title;
    private String titleInstructions;
    private int userType;

    public AgreementInfo getAgreementModel1() {
        return agreementModel1;
    }

    public AgreementInfo getAgreementModel2() {
        return agreementModel2;
    }

    public AgreementInfo getAgreementModel3() {
        return agreementModel3;
    }

    public AgreementInfo getAgreementModel4() {
        return agreementModel4;
    }

    public List<Agreements> getAgreements() {
        return agreements;
    }

    public String getPaidInstructions() {
        return paidInstructions;
    }

    public String getPaidItems() {
        return paidItems;
    }

    public List<ChatBenefitProductInfo> getProductList() {
        return productList;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleInstructions() {
        return titleInstructions;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isPreferential() {
        return preferential;
    }
}
