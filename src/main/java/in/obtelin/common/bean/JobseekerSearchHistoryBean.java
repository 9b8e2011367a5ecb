/*
 * Pairs a city value with a search keyword as one search history entry. It gets value equality
 * from equals and hashCode, so duplicate entries collapse in sets and match in list lookups.
 */
package in.obtelin.common.bean;

import java.util.Objects;

public class JobseekerSearchHistoryBean {

    private CityBean.ValueBean cityBean;
    private String key;

    public JobseekerSearchHistoryBean(CityBean.ValueBean cityBean, String key) {
        this.cityBean = cityBean;
        this.key = key;
    }

    /**
     * The getClass check makes a subclass instance never equal to this class. The field comparison
     * calls equals on this object's cityBean and key, so both must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JobseekerSearchHistoryBean that = (JobseekerSearchHistoryBean) o;
        return cityBean.equals(that.cityBean) &&
                key.equals(that.key);
    }

    public CityBean.ValueBean getCityBean() {
        return cityBean;
    }

    public String getKey() {
        return key;
    }

    /**
     * Objects.hash combines the same two fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(cityBean, key);
    }

    public void setCityBean(CityBean.ValueBean cityBean) {
        this.cityBean = cityBean;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
