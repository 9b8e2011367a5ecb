/*
 * Serializable set of filter selections, each a list of integer codes, plus a nearby-location
 * filter. isEmpty tells whether any of the list-based filters is active.
 */
package in.obtelin.jobseeker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes nearBy, so LocationFilterBean must itself be serializable for
 * writing this object to succeed when nearBy is set.
 */
public class CFilterBean implements Serializable{
    private List<Integer> degree;
    private LocationFilterBean nearBy;
    private List<Integer> experience;
    private List<Integer> salary;
    private List<Integer> industry;
    private List<Integer> strength;
    private List<Integer> financing;

    private List<Integer> workplacePolicy;

    /**
     * Returns false as soon as one of the seven lists is non-null and non-empty, and true
     * otherwise. nearBy is not consulted, so a filter with only a location set counts as empty.
     * Example: degree null, experience empty and salary [3] gives false; all lists null or empty
     * gives true.
     */
    public boolean isEmpty(){
        if ((degree != null && degree.size() != 0)) {
            return false;
        } else if ((experience != null && experience.size() != 0)) {
            return false;
        } else if ((salary != null && salary.size() != 0)) {
            return false;
        } else if ((industry != null && industry.size() != 0)) {
            return false;
        } else if ((strength != null && strength.size() != 0)) {
            return false;
        } else if ((financing != null && financing.size() != 0)) {
            return false;
        } else if ((workplacePolicy != null && workplacePolicy.size() != 0)) {
            return false;
        }
        return true;
    }


    public List<Integer> getDegree() { return degree; }

    public List<Integer> getExperience() { return experience; }

    public List<Integer> getFinancing() { return financing; }

    public List<Integer> getIndustry() { return industry; }

    public LocationFilterBean getNearBy() { return nearBy; }

    public List<Integer> getSalary() { return salary; }

    public List<Integer> getStrength() { return strength; }

    public List<Integer> getWorkplacePolicy() { return workplacePolicy; }

    public void setDegree(List<Integer> degree) {
        this.degree = degree;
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

    public void setNearBy(LocationFilterBean nearBy) {
        this.nearBy = nearBy;
    }

    public void setSalary(List<Integer> salary) { this.salary = salary; }

    public void setStrength(List<Integer> strength) {
        this.strength = strength;
    }

    public void setWorkplacePolicy(List<Integer> workplacePolicy){
        this.workplacePolicy = workplacePolicy;
    }
}
