/*
 * Groups three lists of keyword strings, named resume, phone and fraud; each list is returned by
 * reference and stays null until set.
 */
package in.obtelin.common.bean;

import java.util.List;

public class ChatkeywordBean {
    private List<String> resume;
    private List<String> phone;
    private List<String> fraud;

    public List<String> getFraud() {
        return fraud;
    }

    public List<String> getPhone() {
        return phone;
    }

    public List<String> getResume() {
        return resume;
    }

    public void setFraud(List<String> fraud) {
        this.fraud = fraud;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
    }

    public void setResume(List<String> resume) {
        this.resume = resume;
    }
}
