/*
 * Holds twenty-seven app-wide lists of CityBean.ValueBean, each created empty when the class loads
 * and reachable from any code as a public static field. Nothing in this class fills, clears or
 * reads them, so whatever code uses them shares one copy of each for the life of the process, and
 * additions persist until something removes them.
 */
package in.obtelin.locationFilter.second_column;

import in.obtelin.common.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityColumnLists {

    /**
     * The letterGroupA through letterGroupZ fields follow, one per Latin letter, each a separate
     * ArrayList of the element type CityAdapter2 takes, so any one can be handed to that adapter
     * directly.
     */
    public static List<CityBean.ValueBean> letterGroupA = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupB = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupC = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupD = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupE = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupF = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupG = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupH = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupI = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupJ = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupK = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupL = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupM = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupN = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupO = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupP = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupQ = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupR = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupS = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupT = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupU = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupV = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupW = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupX = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupY = new ArrayList<>();
    public static List<CityBean.ValueBean> letterGroupZ = new ArrayList<>();
    /**
     * letterGroupCapitalA is a separate list from letterGroupA; entries put in one are not seen in
     * the other.
     */
    public static List<CityBean.ValueBean> letterGroupCapitalA = new ArrayList<>();
}
