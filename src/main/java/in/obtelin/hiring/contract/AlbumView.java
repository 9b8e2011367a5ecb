package in.obtelin.hiring.contract;

import in.obtelin.common.mvp.MvpView;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.recruiter.bean.UploadPicturesResult;

import java.util.List;

public interface AlbumView extends MvpView {
    void showUploadStart();
    void hideUploadFinish();
    /**
     * fraction is the upload progress passed on unchanged from the upload library's Progress.
     */
    void showProgress(float fraction);
    void showAlbum(List<GetRecruiterCompany.AlbumDTO> album);
    void showUploadResult(List<UploadPicturesResult> resultList);
}
