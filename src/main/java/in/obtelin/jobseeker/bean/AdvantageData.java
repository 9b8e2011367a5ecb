/*
 * Holds a single advantage string, readable only through its getter.
 */
package in.obtelin.jobseeker.bean;

public class AdvantageData {
    private String advantage;

    public String getAdvantage() {
        return advantage;
    }
}
