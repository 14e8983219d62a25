/*
 * Hides one image view on the pattern setup screen by setting it to GONE, which also frees its
 * layout space, and it must run on the UI thread.
 */
package com.elritra.gamepadlocker.view;

import android.view.View;
import android.widget.ImageView;

class HidePatternImageRunnable implements Runnable {

    final SetPatternGamepadActivity setPatternActivity;
    private final ImageView imageView;


    HidePatternImageRunnable(SetPatternGamepadActivity setPatternGamepadActivity, ImageView imageView) {
        this.setPatternActivity = setPatternGamepadActivity;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        this.imageView.setVisibility(View.GONE);
    }
}
