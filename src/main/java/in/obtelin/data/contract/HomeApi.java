/*
 * Turns a list of string parameters into an Observable of HomePageData.
 */
package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.HomePageData;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface HomeApi {
    Observable<HomePageData> getHomePageData(ArrayList<String> params);
}
