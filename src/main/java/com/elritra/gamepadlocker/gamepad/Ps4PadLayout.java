/*
 * Gives PadLayout the PS4 layout resource and inherits every other behaviour.
 */
package com.elritra.gamepadlocker.gamepad;

import com.elritra.gamepadlocker.R;

// The PS4 pad (type 2)
public class Ps4PadLayout extends PadLayout {
    @Override
    public int getLayoutId() {
        return R.layout.pad_ps4;
    }
}
