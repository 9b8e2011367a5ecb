/*
 * Saves an education entry from a parameter map and emits the stored EducationBean.
 */
package in.obtelin.data.contract;

import in.obtelin.common.bean.EducationBean;

import io.reactivex.Observable;

import java.util.HashMap;

public interface EducationCreateApi {
    Observable<EducationBean> saveEducationV2(HashMap<String, Object> params);
}
