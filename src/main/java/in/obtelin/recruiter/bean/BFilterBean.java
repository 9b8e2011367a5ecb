/*
 * Mutable filter settings: a gender, an age range and four lists of integer codes for salary,
 * education, experience and status. Fields are only stored and returned, with no checks such as
 * minAge not exceeding maxAge. It implements Serializable, so every field must stay serializable
 * for the object to be written out.
 */
package in.obtelin.recruiter.bean;

import java.io.Serializable;
import java.util.List;

public class BFilterBean implements Serializable {

    /**
     * Boxed Integer so the field can stay null, as set here, instead of defaulting to 0 as an int
     * would.
     */
    private Integer gender = null;
    private Integer minAge = null;
    private Integer maxAge = null;
    private List<Integer> salary;
    private List<Integer> education;
    private List<Integer> experience;
    private List<Integer> status;

    public List<Integer> getEducation() {
        return education;
    }

    public List<Integer> getExperience() {
        return experience;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public Integer getMinAge() {
        return minAge;
    }

    public List<Integer> getSalary() {
        return salary;
    }

    public List<Integer> getStatus() {
        return status;
    }

    public void setEducation(List<Integer> education) {
        this.education = education;
    }

    public void setExperience(List<Integer> experience) {
        this.experience = experience;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }

    public void setMinAge(Integer minAge) {
        this.minAge = minAge;
    }

    public void setSalary(List<Integer> salary) {
        this.salary = salary;
    }

    public void setStatus(List<Integer> status) {
        this.status = status;
    }
}
