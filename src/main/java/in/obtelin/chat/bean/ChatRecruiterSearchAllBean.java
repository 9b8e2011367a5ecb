/*
 * Groups search results into three lists of the same element type: companies, contacts and
 * schools. Each list is null until set.
 */
package in.obtelin.chat.bean;

import java.util.List;

public class ChatRecruiterSearchAllBean {
    private List<ChatSearchViewAllListBean> companiesVoList;
    private List<ChatSearchViewAllListBean> contactsVoList;
    private List<ChatSearchViewAllListBean> schoolsVoList;

    /**
     * The getters return the stored lists themselves, so a caller's edits change this bean.
     */
    public List<ChatSearchViewAllListBean> getCompaniesVoList() {
        return this.companiesVoList;
    }

    public List<ChatSearchViewAllListBean> getContactsVoList() {
        return this.contactsVoList;
    }

    public List<ChatSearchViewAllListBean> getSchoolsVoList() {
        return this.schoolsVoList;
    }

    public void setCompaniesVoList(List<ChatSearchViewAllListBean> companiesVoList) {
        this.companiesVoList = companiesVoList;
    }

    public void setContactsVoList(List<ChatSearchViewAllListBean> contactsVoList) {
        this.contactsVoList = contactsVoList;
    }

    public void setSchoolsVoList(List<ChatSearchViewAllListBean> schoolsVoList) {
        this.schoolsVoList = schoolsVoList;
    }
}
