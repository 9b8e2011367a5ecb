/*
 * Saves a work experience entry from a parameter map and emits the stored ExperienceBean.
 */
package in.obtelin.data.contract;

import in.obtelin.common.bean.ExperienceBean;

import io.reactivex.Observable;

import java.util.HashMap;

public interface ExperienceCreateApi {
    Observable<ExperienceBean> saveExperienceV2(HashMap<String, Object> params);
}
