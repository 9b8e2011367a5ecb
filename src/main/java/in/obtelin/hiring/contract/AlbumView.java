/*
 * Callbacks AlbumPresenter sends to an album screen: the upload dialog shown and dismissed, the
 * upload progress fraction, the parsed upload results, and the saved album after a submit.
 */
package in.obtelin.hiring.contract;

import in.obtelin.common.mvp.MvpView;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.recruiter.bean.UploadPicturesResult;

import java.util.List;

public interface AlbumView extends MvpView {
    void showUploadDialog();
    void dismissUploadDialog();
    void onUploadProgress(float fraction);
    void onSubmitSuccess(List<GetRecruiterCompany.AlbumDTO> album);
    void onUploadResult(List<UploadPicturesResult> resultList);
}
