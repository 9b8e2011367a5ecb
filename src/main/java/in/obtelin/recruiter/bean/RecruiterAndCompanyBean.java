/*
 * Pairs two document records, one for a company and one for a recruiter, each pointing at an
 * uploaded file by its file id. Each nested class takes only ids in its constructor and fills its
 * remaining fields with fixed initial values, so building a request needs nothing more than those
 * ids. The outer object just holds two references, and either stays null until its setter runs or
 * the JSON supplies it.
 */
package in.obtelin.recruiter.bean;

import com.google.gson.annotations.SerializedName;

public class RecruiterAndCompanyBean {


    /**
     * companyDocument : {"fileId":"637bc8a357a1173af43f5c03","companyId":"5db329a293d5bf63446302b4","companyType":"5","docType":0,"description":""}
     * recruiterDocument : {"fileId":"637bc8a357a1173af43f5c03","recruiterType":1,"docType":5,"description":"Any other Authorized Document"}
     */

    @SerializedName("companyDocument")
    private CompanyDocumentBean companyDocument;
    @SerializedName("recruiterDocument")
    private RecruiterDocumentBean recruiterDocument;

    public CompanyDocumentBean getCompanyDocument() {
        return companyDocument;
    }

    public RecruiterDocumentBean getRecruiterDocument() {
        return recruiterDocument;
    }

    public void setCompanyDocument(CompanyDocumentBean companyDocument) {
        this.companyDocument = companyDocument;
    }

    public void setRecruiterDocument(RecruiterDocumentBean recruiterDocument) {
        this.recruiterDocument = recruiterDocument;
    }

    /**
     * Only fileId and companyId come from the constructor. companyType and docType have no setter,
     * so they keep their initial values unless Gson overwrites them while parsing.
     */
    public static class CompanyDocumentBean {
        /**
         * fileId : 637bc8a357a1173af43f5c03
         * companyId : 5db329a293d5bf63446302b4
         * companyType : 5
         * docType : 0
         * description :
         */

        @SerializedName("fileId")
        private String fileId;
        @SerializedName("companyId")
        private String companyId;
        /**
         * Initialised to the string "5", not an int, while the recruiter record's recruiterType
         * below is an int.
         */
        @SerializedName("companyType")
        private String companyType = "5";
        private int docType = 0;
        /**
         * Starts as an empty string rather than null and is the one defaulted field that has a
         * setter.
         */
        private String description = "";

        public CompanyDocumentBean(String fileId, String companyId) {
            this.fileId = fileId;
            this.companyId = companyId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getDescription() {
            return description;
        }

        public String getFileId() {
            return fileId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }
    }

    /**
     * Only fileId can be set by code. recruiterType, docType and description have no accessors and
     * keep their initial values 1, 5 and the fixed text unless a JSON parse writes them.
     */
    public static class RecruiterDocumentBean {
        /**
         * fileId : 637bc8a357a1173af43f5c03
         * recruiterType : 1
         * docType : 5
         * description : Any other Authorized Document
         */

        @SerializedName("fileId")
        private String fileId;
        @SerializedName("recruiterType")
        private int recruiterType = 1;
        private int docType = 5;
        private String description = "Any other Authorized Document";

        public RecruiterDocumentBean(String fileId) {
            this.fileId = fileId;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }
    }
}
