/*
 * Job-seeker variant of LoginResult whose role info is typed as JobseekerInfo.
 */
package in.obtelin.login.bean;

import in.obtelin.common.bean.JobseekerInfo;

public class JobseekerTrueCallerLogin extends LoginResult<JobseekerInfo> {
}
