/*
 * Turns a past Date into a Chinese "time ago" label by comparing it with the current clock and
 * using the largest unit the gap strictly exceeds.
 */
package com.norderen.edu.common.util;

import java.util.Date;

/**
 * 类描述：时间工具类
 */

public class TimeUtil {

  private static final long minute = 60 * 1000;
  private static final long hour   = 60 * minute;
  private static final long day    = 24 * hour;
  /**
   * A month is fixed at 31 days, so a year here is 372 days and the labels are only approximate.
   */
  private static final long month  = 31 * day;
  private static final long year   = 12 * month;

  /**
   * 根据传入时间与当前时间的差值输出 ?年前 / ?个月前 / ?天前 / ?个小时前 / ?分钟前
   * 不足一分钟输出 刚刚
   * 传入null时返回null
   */
  public static String getTimeFormatText(Date yester) {
    if (yester == null) {
      return null;
    } else {
      Date now = new Date();
      // A date 90 minutes ago gives 1 个小时前. A gap of exactly 60000 ms, or any future date, gives
      // 刚刚.
      long diff = now.getTime() - yester.getTime();
      long r = 0;
      if (diff > year) {
        r = diff / year;
        return (r + "年前" );
      }
      if (diff > month) {
        r = diff / month;
        return (r + "个月前" );
      }
      if (diff > day) {
        r = diff / day;
        return (r + "天前" );
      }
      if (diff > hour) {
        r = diff / hour;
        return (r + "个小时前" );
      }
      if (diff > minute) {
        r = diff / minute;
        return (r + "分钟前" );
      }
    }
    return "刚刚" ;
  }
}
