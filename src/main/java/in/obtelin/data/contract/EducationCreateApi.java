package in.obtelin.data.contract;

import in.obtelin.common.bean.EducationBean;

import io.reactivex.j;

import java.util.HashMap;

/**
 * Create-only education contract; returns the saved EducationBean.
 */
public interface EducationCreateApi {
    j<EducationBean> createEducation(HashMap<String, Object> params);
}
