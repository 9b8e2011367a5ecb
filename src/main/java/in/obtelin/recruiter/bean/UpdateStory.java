/*
 * Holds one story string with a getter; the field is package-private and has no setter.
 */
package in.obtelin.recruiter.bean;

public class UpdateStory {

    String story;

    public String getStory() {
        return story;
    }

}
