/*
 * Notified with the renamed Resume once a rename succeeds.
 */
package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.common.mvp.MvpView;

public interface ResumeView extends MvpView {
    void onRenameSuccess(Resume resume);
}
