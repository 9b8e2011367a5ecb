package in.obtelin.data.contract;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.common.mvp.MvpView;

import java.io.File;
import java.util.List;

/**
 * Covers list, detail, upload progress as a fraction, downloaded file, and deletion callbacks.
 */
public interface ResumeListView extends MvpView {
    void showLoading5();

    void showUploadResult(UploadBean bean);

    void onSuccess(List<Resume> resumeList);

    void showResume(Resume resume);

    void showDownloadedFile(File file);

    void hideLoading4();

    void showUploadProgress(float fraction);

    void showResumeDeleted();
}
