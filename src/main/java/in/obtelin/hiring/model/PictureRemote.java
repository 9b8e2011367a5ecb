/*
 * Wraps the album picture calls: saveAlbum sends picture ids through the ApiClient account API,
 * while uploads go through OkGo as a multipart POST. Upload requests carry the tag UPLOAD_PICTURE,
 * which cancelUpload uses to cancel them.
 */
package in.obtelin.hiring.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.hiring.contract.PictureSource;
import in.obtelin.recruiter.bean.GetRecruiterCompany;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public class PictureRemote implements PictureSource {
    @Override
    public Observable<List<GetRecruiterCompany.AlbumDTO>> saveAlbum(List<LocalMedia> picList) {
        // Each picture's id is sent as a string, e.g. ids 12 and 15 give {"album":["12","15"]}; an
        // empty list sends an empty array.
        JsonArray albumJson = new JsonArray();
        for (LocalMedia pic: picList) {
            albumJson.add(String.valueOf(pic.getId()));
        }
        JsonObject param = new JsonObject();
        param.add("album", albumJson);
        return ApiClient.getInstance()
                .getAccountApi()
                .getAlbumDTOList(param)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public void cancelUpload() {
        // Must match the tag set in buildUploadRequest, or uploads started there would not be
        // cancelled.
        OkGo.getInstance().cancelTag("UPLOAD_PICTURE");
    }

    @Override
    public PostRequest<String> buildUploadRequest(List<File> srcList) {
        // Files go under the form field files alongside module=COMPANY_ALBUM. The request is
        // returned unsent so the caller can attach its callback through execute.
        HttpParams httpParams = new HttpParams();
        httpParams.put("module", "COMPANY_ALBUM");
        return OkGo.<String>post(uploadBaseUrl(1) + "file/resources/batch")
                .tag("UPLOAD_PICTURE")
                .isMultipart(true)
                .params(httpParams)
                .addFileParams("files", srcList);
    }

    /**
     * Both branches append a slash to ApiClient.defaultBaseUrl, so the result is that base plus a
     * slash for any setUrl.
     */
    private String uploadBaseUrl(int setUrl) {
        StringBuilder baseUrl = new StringBuilder();
        switch (setUrl) {
            case 1: baseUrl.append(ApiClient.defaultBaseUrl).append("/"); break;
            default: baseUrl.append(ApiClient.defaultBaseUrl).append("/");
        }
        return baseUrl.toString();
    }
}
