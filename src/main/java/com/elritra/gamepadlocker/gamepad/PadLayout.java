package com.elritra.gamepadlocker.gamepad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elritra.gamepadlocker.R;

import java.util.Arrays;
import java.util.List;

/**
 * A gamepad screen. Its keys lie on two pages of the screen's width that slide together: the
 * navigation keys on the first page, the action keys on the second, one page to the right.
 */
public abstract class PadLayout {
    // Indices into getDirectionBackgrounds
    public static final int UP_FLASH = 0;
    public static final int DOWN_FLASH = 1;
    public static final int LEFT_FLASH = 2;
    public static final int RIGHT_FLASH = 3;
    public static final int IDLE_BACKGROUND = 4;

    // The layout resource of this pad
    public abstract int getLayoutId();

    /**
     * Returns the views that slide together, the navigation page first, and places the action
     * page one page to the right of it.
     */
    public List<View> findPages(ViewGroup container) {
        View actionPage = container.findViewById(R.id.action_page);
        actionPage.setTranslationX(-getPadWidth(container.getContext()));
        return Arrays.asList(container.findViewById(R.id.navigation_page), actionPage);
    }

    /**
     * The shift that moves the pad from the first page to the second: the page width in pixels,
     * negative because the pages move left.
     */
    public float getPadWidth(Context context) {
        return -context.getResources().getDisplayMetrics().widthPixels;
    }

    public long getAnimationDuration() {
        return 300L;
    }

    // The d-pad backgrounds shown when a direction is pressed, and the idle one
    public int[] getDirectionBackgrounds() {
        return new int[] {R.drawable.dpad_up, R.drawable.dpad_down, R.drawable.dpad_left,
                R.drawable.dpad_right, R.drawable.dpad_idle};
    }
}
