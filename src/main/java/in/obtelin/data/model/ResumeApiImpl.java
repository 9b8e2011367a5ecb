/*
 * Renames a resume: the new name goes into a map under "name" and is sent with the resume id to
 * the account API's renameResume, combined with ApiTransformers.resultTransformer().
 */
package in.obtelin.data.model;

import in.obtelin.network.ApiClient;
import app.rx2.ApiTransformers;
import in.obtelin.data.contract.ResumeApi;
import in.obtelin.jobseeker.bean.Resume;

import io.reactivex.j;

import java.util.HashMap;

public class ResumeApiImpl implements ResumeApi {
    @Override
    public j<Resume> getResume(String id, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        return ApiClient.getInstance()
                .getAccountApi()
                .renameResume(id, params)
                .b(ApiTransformers.resultTransformer());
    }

}
