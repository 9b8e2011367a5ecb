package in.obtelin.recruiter.bean;

public class RecruiterReferBean {

    private boolean show;
    private String price;
    private String refereePrice;

    public boolean isShow() {
        return show;
    }

    public String getPrice() {
        return price;
    }

    public String getRefereePrice() {
        return refereePrice;
    }
}
