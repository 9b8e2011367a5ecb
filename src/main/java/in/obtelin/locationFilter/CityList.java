/*
 * Holds one app-wide, mutable list of CityBean entries, initially empty.
 */
package in.obtelin.locationFilter;

import in.obtelin.common.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityList {
    public static List<CityBean> cities = new ArrayList<>();
}
