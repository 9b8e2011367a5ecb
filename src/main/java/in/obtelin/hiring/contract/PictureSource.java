/*
 * Album picture operations: saveAlbum posts the chosen media and returns the album,
 * buildUploadRequest makes a multipart upload request for local files, and cancelUpload stops that
 * upload.
 */
package in.obtelin.hiring.contract;

import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.request.PostRequest;

import in.obtelin.recruiter.bean.GetRecruiterCompany;

import java.io.File;
import java.util.List;

public interface PictureSource {
    io.reactivex.Observable<List<GetRecruiterCompany.AlbumDTO>> saveAlbum(List<LocalMedia> picList);
    void cancelUpload();
    PostRequest<String> buildUploadRequest(List<File> srcList);
}
