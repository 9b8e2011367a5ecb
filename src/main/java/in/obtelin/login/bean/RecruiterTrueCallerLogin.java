/*
 * Same shape as RecruiterLoginResult; it binds the role info to RecruiterInfo for a separate reply
 * type.
 */
package in.obtelin.login.bean;

import in.obtelin.common.bean.RecruiterInfo;

public class RecruiterTrueCallerLogin extends LoginResult<RecruiterInfo> {
}
