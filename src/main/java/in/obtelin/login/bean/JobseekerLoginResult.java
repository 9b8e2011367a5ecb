/*
 * Fixes LoginResult's role info to JobseekerInfo, so the concrete type is recorded in the class
 * and reflection can read it.
 */
package in.obtelin.login.bean;

import in.obtelin.common.bean.JobseekerInfo;

public class JobseekerLoginResult extends LoginResult<JobseekerInfo> {
}
