/*
 * Read-only candidate name and avatar. With no setters, the fields are filled only by reflection,
 * such as a JSON mapper.
 */
package in.obtelin.jobseeker.bean;

public class CandidateBase {

    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
