/*
 * Recruiter search history entry that adds nothing to the jobseeker entry it extends.
 */
package in.obtelin.common.bean;

public class RecruiterSearchHistoryBean extends JobseekerSearchHistoryBean {

    public RecruiterSearchHistoryBean(CityBean.ValueBean cityBean, String key) {
        super(cityBean, key);
    }
}
