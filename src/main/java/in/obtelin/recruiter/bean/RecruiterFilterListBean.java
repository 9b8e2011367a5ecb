/*
 * Groups five lists of integer codes, for education, salary, experience, age and gender. The class
 * stores and returns them without interpreting the numbers.
 */
package in.obtelin.recruiter.bean;

import java.util.List;

public class RecruiterFilterListBean {


    /**
     * education : [2,3,4,5]
     * salary : [3,4,5,7]
     * experience : [5,6,7]
     * age : [13,24,35,40]
     * gender : [2,3]
     */

    private List<Integer> education;
    private List<Integer> salary;
    private List<Integer> experience;
    private List<Integer> age;
    private List<Integer> gender;

    /**
     * Each getter returns the stored list itself, so a caller's edits change this object. A list
     * that was never set is null, not empty.
     */
    public List<Integer> getAge() {
        return age;
    }

    public List<Integer> getEducation() {
        return education;
    }

    public List<Integer> getExperience() {
        return experience;
    }

    public List<Integer> getGender() {
        return gender;
    }

    public List<Integer> getSalary() {
        return salary;
    }

    public void setAge(List<Integer> age) {
        this.age = age;
    }

    public void setEducation(List<Integer> education) {
        this.education = education;
    }

    public void setExperience(List<Integer> experience) {
        this.experience = experience;
    }

    public void setGender(List<Integer> gender) {
        this.gender = gender;
    }

    public void setSalary(List<Integer> salary) {
        this.salary = salary;
    }
}
