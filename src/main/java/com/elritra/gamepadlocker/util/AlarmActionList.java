/*
 * Builds a fixed list of broadcast action strings that clock apps send when an alarm fires. The
 * list is filled once in the constructor and then shared through AlarmActions.
 */
package com.elritra.gamepadlocker.util;

import java.util.ArrayList;

class AlarmActionList extends ArrayList<String> {
    AlarmActionList() {
        // An ArrayList keeps insertion order and would keep a duplicate entry, since nothing here
        // checks for one.
        add("com.android.alarmclock.ALARM_ALERT");
        add("com.android.deskclock.ALARM_ALERT");
        add("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT");
        add("com.htc.android.worldclock.ALARM_ALERT");
        add("com.htc.worldclock.ALARM_ALERT");
        add("com.sonyericsson.alarm.ALARM_ALERT");
        add("zte.com.cn.alarmclock.ALARM_ALERT");
        add("com.motorola.blur.alarmclock.ALARM_ALERT");
        add("com.lge.alarm.alarmclocknew.ALARM_ALERT");
        add("com.mobitobi.android.gentlealarm.ALARM_INFO");
        add("com.urbandroid.sleep.alarmclock.ALARM_ALERT");
        add("com.splunchy.android.alarmclock.ALARM_ALERT");


    }
}
