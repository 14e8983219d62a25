package com.elritra.gamepadlocker.gamepad;

import com.elritra.gamepadlocker.R;

// The Xbox One pad (type 3)
public class XboxPadLayout extends PadLayout {
    @Override
    public int getLayoutId() {
        return R.layout.pad_xbox;
    }
}
