/*
 * Checks the local clock hour against the 22:00 to 07:59 window. For example, hour 23 or hour 7
 * gives true, and hour 8 gives false.
 */
package com.yx.gamesdk.utils;

import java.util.Calendar;

public class DataUtils {
    /**
     * 是否到了强制隐藏游戏的时间(晚上22点到8点)
     * @return
     */
    public static boolean isForceTime() {
        Calendar calendar = Calendar.getInstance();
        int caHour = calendar.get(Calendar.HOUR_OF_DAY);
        //22点及以后或者小于8点到了强制时间
        return caHour >= 22  || caHour < 8 ;
    }
}
