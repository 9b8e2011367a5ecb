/*
 * Read-only holder of an ID token string, null unless set elsewhere.
 */
package in.obtelin.common.bean;

public class TokenBean {

    private String idToken;

    public String getIdToken() {
        return idToken;
    }
}
