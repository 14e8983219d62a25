/*
 * Classifies gamepad button names into navigation and action groups and parses comma-separated
 * button lists. The two lists share no names, so pairOrder can tell which kind of button comes
 * first in a pair.
 */
package com.elritra.gamepadlocker.util;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class GamepadButtons {
    /**
     * Arrays.asList gives fixed-size lists, so add or remove throws UnsupportedOperationException.
     * Matching is case-sensitive.
     */
    public static final List<String> navigationButtons = Arrays.asList("Up", "Down", "Left", "Right", "S1", "A1", "SHARE", "VIEW");
    public static final List<String> actionButtons = Arrays.asList("A", "B", "X", "Y", "CIRCLE", "SQUARE", "TRIANGLE", "S2", "A2", "OPTIONS", "MENU");

    public static int pairOrder(String first, String second) {
        // Returns 0 when both buttons are in the same group or either name is unknown. Example:
        // ("Up", "A") gives 2, ("A", "Up") gives 1 and ("A", "B") gives 0.
        int order = 0;
        if (navigationButtons.contains(first) && actionButtons.contains(second)) {
            order = 2; // navbutton comes first
        } else if (actionButtons.contains(first) && navigationButtons.contains(second)) {
            order = 1; // action button comes first
        }
        return order;
    }

    public static LinkedList<String> splitList(String buttonList) {
        // Splits on commas only and keeps spaces, so "A, B" yields "A" and " B". An empty string
        // yields one empty element, and trailing empty parts are dropped.
        String[] buttons = buttonList.split(",");
        LinkedList<String> buttonConstants = new LinkedList<>();
        buttonConstants.addAll(Arrays.asList(buttons));

        return buttonConstants;
    }

    public static boolean isActionButton(String button) {
        return actionButtons.contains(button);
    }
}
