/*
 * Holds one working-type label for a wheel picker; the picker text and the getter both return the
 * same stored string, which the setter replaces.
 */
package in.obtelin.pickerview.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class JobTypeBean implements IPickerViewData {
  String workingType;



  public JobTypeBean(String workingType) {
    this.workingType = workingType;
  }

  @Override
  public String getPickerViewText() {
    return workingType;
  }

  public String getWorkingType() {

    return workingType;
  }

  public void setWorkingType(String workingType) {
    this.workingType = workingType;
  }


}
