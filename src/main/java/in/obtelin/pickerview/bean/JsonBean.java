/*
 * Holds one top-level entry for a cascading wheel picker: a name shown on the wheel, plus a list
 * of cities that each carry a name and a list of area strings.
 */
package in.obtelin.pickerview.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class JsonBean implements IPickerViewData {

  private String name;
  private List<CityBean> city;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<CityBean> getCityList() {
    return city;
  }

  public void setCityList(List<CityBean> cityList) {
    this.city = cityList;
  }

  @Override
  public String getPickerViewText() {
    //这里返回的数据就是 Picker 滚轮显示的数据，如果数据是一个JavaBean，可以返回 JavaBean 中的任一属性
    return this.name;
  }

  /**
   * Second level of the data; it has no getPickerViewText, so only the outer entry supplies its
   * own wheel label.
   */
  public static class CityBean {
    private String name;
    private List<String> area;

    public String getName() {
      return name;
    }

    public void setName(String cityName) {
      this.name = cityName;
    }

    public List<String> getArea() {
      return area;
    }

    public void setArea(List<String> area) {
      this.area = area;
    }
  }

}
