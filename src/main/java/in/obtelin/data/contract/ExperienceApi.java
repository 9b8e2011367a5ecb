package in.obtelin.data.contract;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.ExperienceBean;

import io.reactivex.j;

import java.util.HashMap;

/**
 * Update sends only the short description for the id; create returns the saved bean.
 */
public interface ExperienceApi {
    j<JsonObject> updateExperience(String shortDesc, String id);

    j<ExperienceBean> createExperience(HashMap<String, Object> params);

    j<JsonObject> deleteExperience(String id);
}
