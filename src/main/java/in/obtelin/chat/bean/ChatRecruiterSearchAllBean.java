package in.obtelin.chat.bean;

import java.util.List;

/**
 * Search results grouped into companies, contacts and schools. Lists are stored and returned as
 * the same references, so edits through a getter change this bean. Each list is null until set.
 */
public class ChatRecruiterSearchAllBean {
    private List<ChatRecruiterSearchCompanyBean> companiesVoList;
    private List<ChatRecruiterSearchContactBean> contactsVoList;
    private List<ChatRecruiterSearchSchoolBean> schoolsVoList;

    public List<ChatRecruiterSearchCompanyBean> getCompaniesVoList() {
        return this.companiesVoList;
    }

    public List<ChatRecruiterSearchContactBean> getContactsVoList() {
        return this.contactsVoList;
    }

    public List<ChatRecruiterSearchSchoolBean> getSchoolsVoList() {
        return this.schoolsVoList;
    }

    public void setCompaniesVoList(List<ChatRecruiterSearchCompanyBean> companiesVoList) {
        this.companiesVoList = companiesVoList;
    }

    public void setContactsVoList(List<ChatRecruiterSearchContactBean> contactsVoList) {
        this.contactsVoList = contactsVoList;
    }

    public void setSchoolsVoList(List<ChatRecruiterSearchSchoolBean> schoolsVoList) {
        this.schoolsVoList = schoolsVoList;
    }
}
