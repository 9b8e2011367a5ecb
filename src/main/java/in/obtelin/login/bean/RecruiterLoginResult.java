/*
 * Recruiter variant of LoginResult, with the role info typed as RecruiterInfo.
 */
package in.obtelin.login.bean;

import in.obtelin.common.bean.RecruiterInfo;

public class RecruiterLoginResult extends LoginResult<RecruiterInfo> {
}
