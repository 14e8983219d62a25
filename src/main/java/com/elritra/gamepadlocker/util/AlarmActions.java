/*
 * Exposes one shared, mutable list of alarm broadcast actions, built once when the class loads.
 */
package com.elritra.gamepadlocker.util;

import java.util.List;

public class AlarmActions {
    public static final List<String> alarmActions = new AlarmActionList();
}
