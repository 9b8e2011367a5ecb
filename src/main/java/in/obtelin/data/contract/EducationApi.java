/*
 * Education entry operations: create from a parameter map, delete by id, and update from a whole
 * bean. Delete and update emit raw JSON instead of a typed bean.
 */
package in.obtelin.data.contract;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.EducationBean;

import io.reactivex.Observable;

import java.util.HashMap;

public interface EducationApi {
    Observable<EducationBean> createEducation(HashMap<String, Object> params);

    Observable<JsonObject> deleteEducation(String id);

    Observable<JsonObject> updateEducation(EducationBean educationBean);
}
