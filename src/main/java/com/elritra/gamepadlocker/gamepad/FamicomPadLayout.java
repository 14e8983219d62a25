/*
 * Gives PadLayout the Famicom layout resource and inherits every other behaviour.
 */
package com.elritra.gamepadlocker.gamepad;

import com.elritra.gamepadlocker.R;

// The Famicom pad (type 4)
public class FamicomPadLayout extends PadLayout {
    @Override
    public int getLayoutId() {
        return R.layout.pad_famicom;
    }
}
