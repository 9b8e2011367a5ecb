package in.obtelin.data.contract;

import in.obtelin.common.bean.ExperienceBean;

import io.reactivex.j;

import java.util.HashMap;

/**
 * Create-only experience contract; returns the saved ExperienceBean.
 */
public interface ExperienceCreateApi {
    j<ExperienceBean> createExperience(HashMap<String, Object> params);
}
