/*
 * Groups five setting sections: global, export report, secret report, health report and
 * limited-time free. Each section is a small Serializable holder. Every getter creates a default
 * section when the field is null, so callers never get null. An absent section therefore reads as
 * closed, with is_open false and all numbers 0. A setter may store null, and the next getter call
 * replaces it with a fresh default.
 */
package com.quavolix.calendar.model;

import java.io.Serializable;

public class ReWardedSettingModel implements Serializable {

    private GlobalSetting global_setting;
    private ExportReportModuleSetting export_report_module_setting;
    private SecretExportReportModuleSetting secret_report_module_setting;
    private HealthExportReportModuleSetting health_report_module_setting;
    private FreeForLimitedTimeSetting free_for_a_limited_time_setting;

    public ExportReportModuleSetting getExport_report_module_setting() {
        // The getter writes the default into the field. From then on that section is part of the
        // object's state and is serialized with it, even though nothing set it.
        if (this.export_report_module_setting == null)
            this.export_report_module_setting = new ExportReportModuleSetting();
        return export_report_module_setting;
    }

    public FreeForLimitedTimeSetting getFree_for_a_limited_time_setting() {
        if (this.free_for_a_limited_time_setting == null)
            this.free_for_a_limited_time_setting = new FreeForLimitedTimeSetting();
        return free_for_a_limited_time_setting;
    }

    public GlobalSetting getGlobal_setting() {
        // Same lazy default as the other getters: a missing global section reads as is_open false.
        if (this.global_setting == null) this.global_setting = new GlobalSetting();
        return global_setting;
    }

    public HealthExportReportModuleSetting getHealth_report_module_setting() {
        if (this.health_report_module_setting == null)
            this.health_report_module_setting = new HealthExportReportModuleSetting();
        return health_report_module_setting;
    }

    public SecretExportReportModuleSetting getSecret_report_module_setting() {
        if (this.secret_report_module_setting == null)
            this.secret_report_module_setting = new SecretExportReportModuleSetting();
        return secret_report_module_setting;
    }

    public void setExport_report_module_setting(ExportReportModuleSetting export_report_module_setting) {
        // Passing null is allowed. The next getter call recreates an empty default section.
        this.export_report_module_setting = export_report_module_setting;
    }

    public void setFree_for_a_limited_time_setting(FreeForLimitedTimeSetting free_for_a_limited_time_setting) {
        this.free_for_a_limited_time_setting = free_for_a_limited_time_setting;
    }

    public void setGlobal_setting(GlobalSetting global_setting) {
        this.global_setting = global_setting;
    }

    public void setHealth_report_module_setting(HealthExportReportModuleSetting health_report_module_setting) {
        this.health_report_module_setting = health_report_module_setting;
    }

    public void setSecret_report_module_setting(SecretExportReportModuleSetting secret_report_module_setting) {
        this.secret_report_module_setting = secret_report_module_setting;
    }

    // 全局设置
    public static class GlobalSetting implements Serializable {

        /**
         * Defaults to false, so the feature reads as off unless a value is explicitly set.
         */
        private boolean is_open;

        public boolean is_open() {
            return is_open;
        }

        public void setIs_open(boolean is_open) {
            this.is_open = is_open;
        }
    }

    // 导出报告设置
    public static class ExportReportModuleSetting implements Serializable {

        /**
         * The three report sections declare the same three fields but are separate types with no
         * shared base. A field added to one must be added to each of them by hand.
         */
        private boolean is_open;
        /**
         * times and unlock_type default to 0. This class stores and returns them without applying
         * any rule.
         */
        private int times;
        private int unlock_type;

        public int getTimes() {
            return times;
        }

        public int getUnlock_type() {
            return unlock_type;
        }

        public boolean is_open() {
            return is_open;
        }

        public void setIs_open(boolean is_open) {
            this.is_open = is_open;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setUnlock_type(int unlock_type) {
            this.unlock_type = unlock_type;
        }
    }

    // 私密报告设置
    public static class SecretExportReportModuleSetting implements Serializable {

        private boolean is_open;

        private int times;

        private int unlock_type;

        public int getTimes() {
            return times;
        }

        public int getUnlock_type() {
            return unlock_type;
        }

        public boolean is_open() {
            return is_open;
        }

        public void setIs_open(boolean is_open) {
            this.is_open = is_open;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setUnlock_type(int unlock_type) {
            this.unlock_type = unlock_type;
        }
    }

    // 健康报告设置
    public static class HealthExportReportModuleSetting implements Serializable {

        private boolean is_open;

        private int times;

        private int unlock_type;

        public int getTimes() {
            return times;
        }

        public int getUnlock_type() {
            return unlock_type;
        }

        public boolean is_open() {
            return is_open;
        }

        public void setIs_open(boolean is_open) {
            this.is_open = is_open;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setUnlock_type(int unlock_type) {
            this.unlock_type = unlock_type;
        }
    }

    // 限时免费设置
    public static class FreeForLimitedTimeSetting implements Serializable {

        private boolean is_open;
        /**
         * Both values are plain longs with no unit enforced here. isInReqDateBefore compares
         * reg_date against whatever unit the caller passes.
         */
        private long end_time;
        private long reg_date;

        public long getEnd_time() {
            return end_time;
        }

        public long getReg_date() {
            return reg_date;
        }

        /**
         * @return true 表示{timeMills} 在 reg_date 之前
         */
        public boolean isInReqDateBefore(long timeMills){
            // A zero argument counts as "no time" and returns false. Otherwise the check is
            // strict. With reg_date 1000: 999 gives true, 1000 gives false and 0 gives false. With
            // reg_date left at 0, no positive time returns true.
            if(timeMills == 0)
                return false;
            return  timeMills < reg_date;
        }

        public boolean is_open() {
            return is_open;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setIs_open(boolean is_open) {
            this.is_open = is_open;
        }

        public void setReg_date(long reg_date) {
            this.reg_date = reg_date;
        }
    }
}
