/*
 * Renames a resume by id and emits the resulting Resume.
 */
package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.Resume;

import io.reactivex.Observable;

public interface ResumeApi {
    Observable<Resume> saveResumeName(String id, String name);

}
