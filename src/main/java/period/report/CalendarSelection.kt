package period.report

import java.util.Calendar

/**
 * 选择某天
 */
class CalendarSelection(var selectCalendar : Calendar)
