/*
 * Manages company album pictures: it uploads a list of files as one multipart OkGo POST, binds
 * media to the album by sending their ids through the shared API service, and cancels pending
 * uploads. Every upload request carries the same tag, which lets cancelUploads stop all of them at
 * once.
 */
package app.contact.remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import in.obtelin.recruiter.bean.GetRecruiterCompany;

import java.io.File;
import java.util.List;

import app.contact.api.PictureUploadService;

import in.obtelin.network.ApiClient;

import app.rx2.ApiRequests;

import io.reactivex.Observable;

public class PictureUploadApi implements PictureUploadService {

    private final String uploadTag = "UPLOAD_PICTURE";

    /**
     * Each upload type yields the default base URL plus a trailing slash, so a path appended after
     * it must not start with a slash.
     */
    private String getBaseUrl(int uploadType) {
        switch (uploadType) {
            case 1:
                return ApiClient.defaultBaseUrl + "/";
            default:
                return ApiClient.defaultBaseUrl + "/";
        }
    }

    @Override
    public Observable<List<GetRecruiterCompany.AlbumDTO>> bindAlbum(List<LocalMedia> picList) {
        JsonArray jsonArray = new JsonArray();

        // Each media id is sent as a string, and an empty list sends an empty album array.
        for (LocalMedia localMedia : picList) {
            jsonArray.add(String.valueOf(localMedia.getId()));
        }

        JsonObject body = new JsonObject();
        body.add("album", jsonArray);
        return ApiClient.getInstance().getApiService().getAlbumDTOList(body)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public PostRequest<String> uploadPictures(List<File> files) {
        HttpParams params = new HttpParams();
        params.put("module", "COMPANY_ALBUM");

        // The request is returned without being executed, so the caller must run it; its tag links
        // it to cancelUploads.
        return OkGo.<String>post(getBaseUrl(1) + "file/resources/batch")
                .tag(uploadTag)
                .isMultipart(true)
                .params(params)
                .addFileParams("files", files);
    }

    @Override
    public void cancelUploads() {
        OkGo.getInstance().cancelTag(uploadTag);
    }
}
