package in.obtelin.data.contract;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.EducationBean;

import io.reactivex.j;

import java.util.HashMap;

/**
 * Create returns the saved EducationBean; delete and update return only raw JSON.
 */
public interface EducationApi {
    j<EducationBean> createEducation(HashMap<String, Object> params);

    j<JsonObject> deleteEducation(String id);

    j<JsonObject> updateEducation(EducationBean educationBean);
}
