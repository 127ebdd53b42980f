package com.oblatia.yunyu.home.fw.helper

import java.util.Calendar

/**
 * Description 日期变化事件
 */
class DateChangeEvent(var lastDate: Calendar,var currentDate: Calendar)
