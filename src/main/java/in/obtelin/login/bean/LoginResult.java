/*
 * One login reply for either role: session tokens, contact details, paired identifiers for the
 * recruiter and candidate sides, a video-button flag, and role-specific info whose type T is fixed
 * by a subclass. All fields are read-only.
 */
package in.obtelin.login.bean;

public class LoginResult<T> {

    private String id;
    private String uid;
    private int regionId;
    /**
     * The id token and refresh token are returned as given. No check or decoding happens here.
     */
    private String idToken;
    private String refreshToken;
    private String mobile;
    private String email;
    /**
     * Defaults to false when absent.
     */
    private boolean showVideoButton;
    /**
     * The recruiter and candidate values come in separate pairs, so one reply carries both sides
     * whatever role logged in.
     */
    private String recruiterSid;
    private String candidateSid;
    private String recruiterAid;
    private String candidateAid;
    /**
     * Typed by the subclass, e.g. JobseekerInfo or RecruiterInfo. A raw LoginResult leaves the
     * type unknown to a mapper.
     */
    private T roleInfo;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    /**
     * An int that reads 0 when missing.
     */
    public int getRegionId() {
        return regionId;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public boolean isShowVideoButton() {
        return showVideoButton;
    }

    public String getRecruiterSid() {
        return recruiterSid;
    }

    public String getCandidateSid() {
        return candidateSid;
    }

    public String getRecruiterAid() {
        return recruiterAid;
    }

    public String getCandidateAid() {
        return candidateAid;
    }

    public T getRoleInfo() {
        return roleInfo;
    }
}
