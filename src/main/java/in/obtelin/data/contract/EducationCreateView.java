/*
 * Notified with the EducationBean once an education entry is saved.
 */
package in.obtelin.data.contract;

import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.mvp.MvpView;

public interface EducationCreateView extends MvpView {

    void onSaveSuccess(EducationBean educationBean);
}
