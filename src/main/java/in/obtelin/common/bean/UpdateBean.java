/*
 * Carries app update information: an update type, a version string, a description, a url and a
 * show value, each with a plain getter and setter. Implementing Serializable lets instances travel
 * through Java serialization, which Intent and Bundle extras accept.
 */
package in.obtelin.common.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    private int updateType;
    private String appVersion;
    private String versionDescription;
    private String url;
    /**
     * needShow is an int rather than a boolean, and nothing here gives meaning to its values.
     */
    private int needShow;

    public String getAppVersion() {
        return appVersion;
    }

    public int getNeedShow() {
        return needShow;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setNeedShow(int needShow) {
        this.needShow = needShow;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }
}
