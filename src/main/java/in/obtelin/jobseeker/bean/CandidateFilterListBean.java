/*
 * Holds filter choices as lists of integer codes, one list per filter. Unlike CFilterBean, it
 * names the first list education and has no location filter and no emptiness check. Each list is
 * null until set and is stored by reference, so changes made through a getter's result show up
 * here.
 */
package in.obtelin.jobseeker.bean;

import java.util.List;

public class CandidateFilterListBean {

    /**
     * Setters replace a whole list; there is no per-item add or remove.
     */
    private List<Integer> education;
    private List<Integer> experience;
    private List<Integer> salary;
    private List<Integer> financing;
    private List<Integer> industry;
    private List<Integer> strength;

    private List<Integer> workplacePolicy;

    public List<Integer> getEducation() { return education; }

    public List<Integer> getExperience() { return experience; }

    public List<Integer> getFinancing() { return financing; }

    public List<Integer> getIndustry() { return industry; }

    public List<Integer> getSalary() {
        return salary;
    }

    public List<Integer> getStrength() { return strength; }

    public List<Integer> getWorkplacePolicy() { return workplacePolicy; }

    public void setEducation(List<Integer> education) {
        this.education = education;
    }

    public void setExperience(List<Integer> experience) {
        this.experience = experience;
    }

    public void setFinancing(List<Integer> financing) {
        this.financing = financing;
    }

    public void setIndustry(List<Integer> industry) {
        this.industry = industry;
    }

    public void setSalary(List<Integer> salary) {
        this.salary = salary;
    }

    public void setStrength(List<Integer> strength) {
        this.strength = strength;
    }

    public void setWorkplacePolicy(List<Integer> workplacePolicy){
        this.workplacePolicy = workplacePolicy;
    }
}
