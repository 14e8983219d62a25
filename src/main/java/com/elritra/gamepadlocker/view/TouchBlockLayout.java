package com.elritra.gamepadlocker.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Custom layout that prevents all touches from being passed onto child views
 */
public class TouchBlockLayout extends RelativeLayout {
	public TouchBlockLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}
}
