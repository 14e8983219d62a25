/*
 * Gives PadLayout the NES layout resource and inherits every other behaviour.
 */
package com.elritra.gamepadlocker.gamepad;

import com.elritra.gamepadlocker.R;

// The NES pad (type 1)
public class NesPadLayout extends PadLayout {
    @Override
    public int getLayoutId() {
        return R.layout.pad_nes;
    }
}
