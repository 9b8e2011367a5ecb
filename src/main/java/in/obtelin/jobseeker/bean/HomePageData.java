/*
 * Exposes two read-only values; with no setters and no constructor arguments, a new instance
 * returns null from both.
 */
package in.obtelin.jobseeker.bean;

import java.util.ArrayList;

public class HomePageData {

    private String homepage;
    private ArrayList<String> newHomepage;

    public String getHomepage() {
        return homepage;
    }

    public ArrayList<String> getNewHomepage() {
        return newHomepage;
    }
}
