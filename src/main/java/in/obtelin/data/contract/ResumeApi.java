package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.Resume;

import io.reactivex.j;

/**
 * Sends name for the resume with this id and returns the resulting Resume.
 */
public interface ResumeApi {
    j<Resume> getResume(String id, String name);

}
