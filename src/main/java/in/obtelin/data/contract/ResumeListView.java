/*
 * Resume list screen callbacks: show the list, add one resume, open a preview after an upload, and
 * report deletion. Download callbacks show and hide a dialog, update progress as a fraction, and
 * hand over the saved file.
 */
package in.obtelin.data.contract;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.common.mvp.MvpView;

import java.io.File;
import java.util.List;

public interface ResumeListView extends MvpView {
    void showDownloadDialog();

    void openPreviewAfterUpload(UploadBean bean);

    void showResumeList(List<Resume> resumeList);

    void addResume(Resume resume);

    void onResumeSaved(File file);

    void hideDownloadDialog();

    void updateDownloadProgress(float fraction);

    void onResumeDeleted();
}
