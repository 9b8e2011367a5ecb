/*
 * Holds an update check result: a URL string and an isLatest flag, which is false when never set.
 */
package in.obtelin.common.bean;

public class CheckUpdateBean {
    private String url;
    private boolean isLatest;

    public String getUrl(){return this.url;}
    public boolean isIsLatest() {
        return isLatest;
    }

    public void setIsLatest(boolean latest) {
        isLatest = latest;
    }
    public void setUrl(String url){this.url=url;}

}
