/*
 * Wraps a year string for the picker wheel. The text shown on the wheel and getYear return the
 * same value.
 */
package in.obtelin.pickerview.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class YearBean implements IPickerViewData {

    private String year;

    public YearBean(String year) {
        this.year = year;
    }

    @Override
    public String getPickerViewText() {
        return year;
    }

    public String getYear() {
        return year;
    }
}
