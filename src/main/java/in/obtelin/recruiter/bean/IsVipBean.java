/*
 * Holds one integer vipType behind a plain getter and setter.
 */
package in.obtelin.recruiter.bean;

public class IsVipBean {
    private int vipType;

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
