/*
 * Salary dictionary entry holding a list of child entries of the same type, so entries can form a
 * tree. All fields are read-only here.
 */
package in.obtelin.common.bean;

import java.util.List;

import com.contrarywind.interfaces.IPickerViewData;

public class SalaryDictBean implements IPickerViewData {

    private String dictItemName;
    private int salaryValue;
    private int isDefault;
    private int remark;
    private int salaryUnit;
    private List<SalaryDictBean> child;

    /**
     * The picker shows dictItemName as this entry's label.
     */
    @Override
    public String getPickerViewText() {
        return dictItemName;
    }

    public String getDictItemName() {
        return dictItemName;
    }

    public int getSalaryValue() {
        return salaryValue;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getRemark() {
        return remark;
    }

    public int getSalaryUnit() {
        return salaryUnit;
    }

    public List<SalaryDictBean> getChild() {
        return child;
    }
}
