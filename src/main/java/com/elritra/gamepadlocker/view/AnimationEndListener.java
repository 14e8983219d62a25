package com.elritra.gamepadlocker.view;

import android.view.animation.Animation;

/**
 * Detaches the touch listeners while the pages slide; ViewOffsetRunnable attaches them again once
 * the pages stand at their new place.
 */
class AnimationEndListener implements Animation.AnimationListener {

    final GamepadActivity host;

    AnimationEndListener(GamepadActivity host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        host.attachListeners(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
