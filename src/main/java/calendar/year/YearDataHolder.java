/*
 * Holds a list of CYGlobalYearData together with how it is shown and a day count. viewType is a
 * public field that can change after construction, while the list and dayCount are read only
 * through getters.
 */
package calendar.year;

import com.quavolix.calendar.year_date.model.CYGlobalYearData;

import java.util.List;

public class YearDataHolder {

    public static int TYPE_DAY = 1;
    public static int TYPE_WEEK = 2;
    public static int TYPE_MONTH = 3;

    private List<CYGlobalYearData> yearDataList;
    //显示状态 日、周、月
    public int viewType;
    private int dayCount;

    /**
     * The type argument is stored as viewType; TYPE_DAY, TYPE_WEEK and TYPE_MONTH are 1, 2 and 3.
     */
    public YearDataHolder(int type, List<CYGlobalYearData> yearDataList, int dayCount) {
        this.yearDataList = yearDataList;
        this.viewType = type;
        this.dayCount = dayCount;
    }

    public int getDayCount() {
        return dayCount;
    }

    public List<CYGlobalYearData> getYearDataList() {
        return yearDataList;
    }
}
