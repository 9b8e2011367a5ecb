/*
 * Holds a name read through getName; the class declares no setter for it.
 */
package in.obtelin.recruiter.bean;

public class EditProfile {
    String name;

    public String getName() {
        return name;
    }
}
