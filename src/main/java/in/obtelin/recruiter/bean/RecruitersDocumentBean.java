/*
 * Groups a company document model and a recruiter document model, each with a description, int
 * type codes and a long file id. Every class here is Serializable, so the whole tree can be
 * serialized.
 */
package in.obtelin.recruiter.bean;

import java.io.Serializable;

//获取recruiters的证件列表
public class RecruitersDocumentBean implements Serializable {

    private CompanyDocModelBean companyDocModel;
    private RecDocModelBean recDocModel;

    public static class CompanyDocModelBean implements Serializable {

        private int companyType;
        private String description;
        private int docType;
        private long fileId;
    }

    public static class RecDocModelBean implements Serializable {

        private String description;
        private int docType;
        private long fileId;
        private int recruiterType;
    }

}
