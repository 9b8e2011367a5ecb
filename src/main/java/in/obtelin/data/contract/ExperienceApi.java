/*
 * Work experience operations: update only the short description of an entry by id, create one from
 * a parameter map, or delete one by id.
 */
package in.obtelin.data.contract;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.ExperienceBean;

import io.reactivex.Observable;

import java.util.HashMap;

public interface ExperienceApi {
    Observable<JsonObject> updateExperience(String shortDesc, String id);

    Observable<ExperienceBean> createExperience(HashMap<String, Object> params);

    Observable<JsonObject> deleteExperience(String id);
}
