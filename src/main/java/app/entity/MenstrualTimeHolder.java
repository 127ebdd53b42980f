/*
 * Pairs a type code (TYPE_FIRST to TYPE_FOURTH, 0 to 3) with either one MenstrualTimeDO or a list
 * of them. Each constructor fills only one of the two, leaving the other null, and stores the type
 * unchecked.
 */
package app.entity;

import com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO;

import java.util.List;

public class MenstrualTimeHolder {
    public MenstrualTimeDO time;
    public List<MenstrualTimeDO> timeList;

    /**
     * 共四种类型
     */
    public int type;

    public final static int TYPE_FIRST = 0;
    public final static int TYPE_SECOND = 1;
    public final static int TYPE_THIRD = 2;
    public final static int TYPE_FOURTH = 3;

    public MenstrualTimeHolder(int cType, List<MenstrualTimeDO> times) {
        timeList = times;
        type = cType;
    }

    public MenstrualTimeHolder(int cType, MenstrualTimeDO timeDO) {
        time = timeDO;
        type = cType;
    }
}
