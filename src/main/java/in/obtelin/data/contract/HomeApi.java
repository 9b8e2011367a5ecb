package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.HomePageData;

import io.reactivex.j;

import java.util.ArrayList;

/**
 * The string list is sent as a JSON array under newHomepage.
 */
public interface HomeApi {
    j<HomePageData> getHomePageData(ArrayList<String> params);
}
