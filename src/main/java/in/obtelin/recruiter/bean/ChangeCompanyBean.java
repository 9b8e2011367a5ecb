/*
 * Bundles four nested beans and one boolean flag into a single serializable object: company
 * details, a company document, a recruiter document, and an email address with a one-time code.
 * Every class here implements Serializable, so a whole instance, with its nested beans, can be
 * written by Java serialization as long as the runtime type of each non-null field is
 * serializable. All accessors only store or return references. Nothing in the shown code links the
 * flag to which nested beans are filled.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.common.bean.LocationBean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in the nested classes, so the runtime derives one from
 * each class's structure, and changing the fields makes earlier serialized forms incompatible.
 */
public class ChangeCompanyBean implements Serializable {
    private CompanyDocModelBean companyDocModel;
    private CompanyModelBean companyModel;
    private EmailVerificationModelBean emailVerificationModel;
    /**
     * Accessed as isEmail() and setEmail(boolean). The nested EmailVerificationModelBean has an
     * unrelated setEmail(String) for the address itself.
     */
    private boolean isEmail;
    private RecDocModelBean recDocModel;

    public CompanyDocModelBean getCompanyDocModel() {
        return this.companyDocModel;
    }

    public CompanyModelBean getCompanyModel() {
        return this.companyModel;
    }

    public EmailVerificationModelBean getEmailVerificationModel() {
        return this.emailVerificationModel;
    }

    public RecDocModelBean getRecDocModel() {
        return this.recDocModel;
    }

    public boolean isEmail() {
        return this.isEmail;
    }

    public void setCompanyDocModel(CompanyDocModelBean companyDocModel) {
        this.companyDocModel = companyDocModel;
    }

    public void setCompanyModel(CompanyModelBean companyModel) {
        this.companyModel = companyModel;
    }

    public void setEmail(boolean isEmail) {
        this.isEmail = isEmail;
    }

    public void setEmailVerificationModel(EmailVerificationModelBean emailVerificationModel) {
        this.emailVerificationModel = emailVerificationModel;
    }

    public void setRecDocModel(RecDocModelBean recDocModel) {
        this.recDocModel = recDocModel;
    }

    public static class EmailVerificationModelBean implements Serializable {
        private String email;
        /**
         * Stored exactly as given alongside email; this bean checks neither value.
         */
        private String otpCode;

        public String getEmail() {
            return this.email;
        }

        public String getOtpCode() {
            return this.otpCode;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setOtpCode(String otpCode) {
            this.otpCode = otpCode;
        }
    }

    public static class CompanyDocModelBean implements Serializable {
        /**
         * companyType and docType are plain ints with no range checks, and both default to 0.
         */
        private int companyType;
        private String description;
        private int docType;
        /**
         * Defaults to 0 when never set, the same value an explicit 0 would give.
         */
        private long fileId;

        public int getCompanyType() {
            return this.companyType;
        }

        public String getDescription() {
            return this.description;
        }

        public int getDocType() {
            return this.docType;
        }

        public long getFileId() {
            return this.fileId;
        }

        public void setCompanyType(int companyType) {
            this.companyType = companyType;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDocType(int docType) {
            this.docType = docType;
        }

        public void setFileId(long fileId) {
            this.fileId = fileId;
        }
    }

    /**
     * Has the same description, docType and fileId fields as CompanyDocModelBean, with
     * recruiterType in place of companyType. The two classes share no supertype, so code cannot
     * handle them through one common type.
     */
    public static class RecDocModelBean implements Serializable {
        private String description;
        private int docType;
        private long fileId;
        private int recruiterType;

        public String getDescription() {
            return this.description;
        }

        public int getDocType() {
            return this.docType;
        }

        public long getFileId() {
            return this.fileId;
        }

        public int getRecruiterType() {
            return this.recruiterType;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDocType(int docType) {
            this.docType = docType;
        }

        public void setFileId(long fileId) {
            this.fileId = fileId;
        }

        public void setRecruiterType(int recruiterType) {
            this.recruiterType = recruiterType;
        }
    }

    public static class CompanyModelBean implements Serializable {
        private String fullName;
        private String homepage;
        /**
         * id is a long, while industryId and strengthId are ints; all three default to 0.
         */
        private long id;
        private int industryId;
        /**
         * Java serialization of a CompanyModelBean succeeds only if LocationBean is itself
         * Serializable whenever this field is non-null.
         */
        private LocationBean location;
        private String simpleName;
        private int strengthId;

        public String getFullName() {
            return this.fullName;
        }

        public String getHomepage() {
            return this.homepage;
        }

        public long getId() {
            return this.id;
        }

        public int getIndustryId() {
            return this.industryId;
        }

        public LocationBean getLocation() {
            return this.location;
        }

        public String getSimpleName() {
            return this.simpleName;
        }

        public int getStrengthId() {
            return this.strengthId;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setHomepage(String homepage) {
            this.homepage = homepage;
        }

        public void setId(long id) {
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
