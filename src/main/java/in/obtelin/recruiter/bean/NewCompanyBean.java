/*
 * Wraps a single CompanyModelBean under the companyModel property, so a company's details sit one
 * level down inside an outer object rather than at the top. The inner bean keeps plain values
 * behind getters and setters and does no checking, and its location reuses the common LocationBean
 * type.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.common.bean.LocationBean;

public class NewCompanyBean {

    /**
     * Null until setCompanyModel is called; getCompanyModel then returns that same instance, not a
     * copy.
     */
    private CompanyModelBean companyModel;

    public CompanyModelBean getCompanyModel() {
        return companyModel;
    }

    public void setCompanyModel(CompanyModelBean companyModel) {
        this.companyModel = companyModel;
    }

    public static class CompanyModelBean {
        private String fullName;
        private String homepage;
        private String id;
        /**
         * Industry and strength are held here as int ids that default to 0 when unset, whereas
         * JobPreview.CompanyBean holds them as text.
         */
        private int industryId;
        private LocationBean location;
        private String simpleName;
        private int strengthId;

        public String getFullName() {
            return fullName;
        }

        public String getHomepage() {
            return homepage;
        }

        public String getId() {
            return id;
        }

        public int getIndustryId() {
            return industryId;
        }

        public LocationBean getLocation() {
            return location;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public int getStrengthId() {
            return strengthId;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setHomepage(String homepage) {
            this.homepage = homepage;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndustryId(int industryId) {
            this.industryId = industryId;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public void setSimpleName(String simpleName) {
            this.simpleName = simpleName;
        }

        public void setStrengthId(int strengthId) {
            this.strengthId = strengthId;
        }
    }
}
