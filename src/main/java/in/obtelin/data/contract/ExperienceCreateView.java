/*
 * Notified with the stored ExperienceBean after an experience entry has been uploaded.
 */
package in.obtelin.data.contract;

import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.mvp.MvpView;

public interface ExperienceCreateView extends MvpView {

    void onUploadSuccess(ExperienceBean experienceBean);

}
