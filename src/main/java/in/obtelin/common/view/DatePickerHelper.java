/*
 * Builds option pickers for a profile form: one lists company strength entries from the dictionary
 * cache, and one is a two-level year and month picker. It also converts between years, month
 * names, month numbers and list positions. Years run from the current year down to 1970, newest
 * first. They are cached in static lists that are filled once on first use and then shared by
 * every caller and picker. getMonthOptions repeats one twelve-name list per year so its outer size
 * matches the year list, and the index helpers map stored values back to picker positions.
 */
package in.obtelin.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import in.obtelin.R;
import in.obtelin.common.bean.DictBean;
import in.obtelin.pickerview.bean.YearBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.bigkoo.pickerview.view.OptionsPickerView;

import app.data.DictCache;

public class DatePickerHelper {
    /**
     * Public and mutable; index i holds the year currentYear - i, so entry 0 is the year in which
     * the list was filled.
     */
    public static ArrayList<YearBean> years = new ArrayList<>();
    /**
     * Same length as years once filled; every entry is the same monthNames list instance.
     */
    private static ArrayList<ArrayList<String>> months = new ArrayList<>();
    /**
     * Holds "01" to "12" once getMonthIndex has filled it, so each position equals the month
     * number minus one.
     */
    private static ArrayList<String> monthNumbers = new ArrayList<>();

    public static void populateYears() {
        // The isEmpty check makes the fill run once per process, so the list keeps the year it was
        // built with even if the calendar year changes later.
        if (years.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            // Both ends are included, giving currentYear - 1969 entries.
            for (int year = currentYear; year >= 1970; year--) {
                years.add(new YearBean("" + year));
            }
        }
    }

    public static OptionsPickerView createDictPicker(Activity context, OnOptionsSelectListener pickerListener, String currentId) {
        List<DictBean> currentItems = DictCache.getInstance().getCompanyStrengths();
        int index = 0;
        // If currentId is empty or no entry's id matches, index stays 0, the first item; otherwise
        // the first match wins.
        if (!TextUtils.isEmpty(currentId)) {
            for (int i = 0; i < currentItems.size(); i++) {
                if (TextUtils.equals(currentItems.get(i).getId(), currentId)) {
                    index = i;
                    break;
                }
            }
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(context, pickerListener)
                .w("")
                .h(Gravity.CENTER)
                .j(context.getResources().getColor(R.color.white))
                .o(index)
                .e(-1)
                .u(-1)
                .v(ContextCompat.getColor(context, R.color.color_primary2))
                .g(context.getString(R.string.cancel))
                .f(ContextCompat.getColor(context, R.color.color_secondary1))
                .q(16)
                .s("Save")
                .r(Color.BLACK)
                .r(ContextCompat.getColor(context, R.color.color_primary1))
                .t(Color.BLACK)
                .b(false)
                .a();
        pickerView.A(currentItems);
        return pickerView;
    }

    /**
     * pickerType 1, 2 and 3 select the start working, birth date and company founded titles; any
     * other value leaves the title empty.
     */
    public static OptionsPickerView createDatePicker(Activity context, OnOptionsSelectListener pickerListener, int pickerType) {
        String title = "";
        switch (pickerType) {
            case 1:
                // 开始工作时间
                title = context.getString(R.string.start_working);
                break;
            case 2:
                // 出生日期
                title = context.getString(R.string.edit_profile_birth_date);
                break;
            case 3:
                title = context.getString(R.string.company_founded);
                break;
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(context, pickerListener)
                .w(title)
                .h(Gravity.CENTER)
                .j(Color.BLACK)
                .p(0, 1)
                .e(-1)
                .u(-1)
                .v(ContextCompat.getColor(context, R.color.color_primary2))
                .g("CANCEL")
                .f(ContextCompat.getColor(context, R.color.color_secondary1))
                .q(16)
                .s("Save")
                .r(Color.BLACK)
                .r(ContextCompat.getColor(context, R.color.color_primary1))
                .t(Color.BLACK)
                .d(true)
                .b(false)
                .a();
        // The outer options are the years and the second level has one month list per year, so
        // both lists must have the same length; each getter fills its cache first if needed.
        pickerView.B(getYearOptions(), getMonthOptions());
        return pickerView;
    }

    /**
     * Maps "01".."12" to 0..11, so "03" gives 2; any other string, including "3", gives -1 from
     * indexOf.
     */
    public static int getMonthIndex(String month) {
        if (monthNumbers.isEmpty()) {
            monthNumbers.add("01");
            monthNumbers.add("02");
            monthNumbers.add("03");
            monthNumbers.add("04");
            monthNumbers.add("05");
            monthNumbers.add("06");
            monthNumbers.add("07");
            monthNumbers.add("08");
            monthNumbers.add("09");
            monthNumbers.add("10");
            monthNumbers.add("11");
            monthNumbers.add("12");
        }
        return monthNumbers.indexOf(month);
    }

    public static ArrayList<ArrayList<String>> getMonthOptions() {
        if (months.isEmpty()) {
            ArrayList<String> monthNames = new ArrayList<>();
            monthNames.add("January");
            monthNames.add("February");
            monthNames.add("March");
            monthNames.add("April");
            monthNames.add("May");
            monthNames.add("June");
            monthNames.add("July");
            monthNames.add("August");
            monthNames.add("September");
            monthNames.add("October");
            monthNames.add("November");
            monthNames.add("December");
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            for (int year = currentYear; year >= 1970; year--) {
                // Adding the same list once per year keeps months aligned with years by index.
                months.add(monthNames);
            }
        }
        return months;
    }

    /**
     * Matches the exact string against the year list, newest first: the year before the current
     * one returns 1, and an unknown year returns -1.
     */
    public static int getYearIndex(String year) {
        populateYears();
        int index = 0;
        for (YearBean bean : years) {
            if (TextUtils.equals(bean.getYear(), year)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public static ArrayList<YearBean> getYearOptions() {
        populateYears();
        return years;
    }

    /**
     * Needs the exact English month name with a leading capital; any other text returns "no
     * month", and a null argument throws NullPointerException because a switch on a String
     * dereferences it.
     */
    public static String monthNameToNumber(String month) {
        switch (month) {
            case "January":
                return "01";
            case "February":
                return "02";
            case "March":
                return "03";
            case "April":
                return "04";
            case "May":
                return "05";
            case "June":
                return "06";
            case "July":
                return "07";
            case "August":
                return "08";
            case "September":
                return "09";
            case "October":
                return "10";
            case "November":
                return "11";
            case "December":
                return "12";
            default:
                return "no month";
        }
    }
}
