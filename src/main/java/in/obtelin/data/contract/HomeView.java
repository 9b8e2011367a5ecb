/*
 * Receives HomePageData through its single callback, onHomepageSaved.
 */
package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.HomePageData;
import in.obtelin.common.mvp.MvpView;

public interface HomeView extends MvpView {
    void onHomepageSaved(HomePageData homePageData);
}
