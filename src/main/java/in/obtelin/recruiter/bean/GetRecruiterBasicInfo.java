/*
 * Read-only recruiter name and avatar, filled only by reflection such as a JSON mapper.
 */
package in.obtelin.recruiter.bean;

public class GetRecruiterBasicInfo {

    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
