package com.elritra.gamepadlocker.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.gamepad.FamicomPadLayout;
import com.elritra.gamepadlocker.gamepad.NesPadLayout;
import com.elritra.gamepadlocker.gamepad.PadLayout;
import com.elritra.gamepadlocker.gamepad.Ps4PadLayout;
import com.elritra.gamepadlocker.gamepad.XboxPadLayout;
import com.elritra.gamepadlocker.util.AppUtils;
import com.elritra.gamepadlocker.util.SwipeCallback;
import com.elritra.gamepadlocker.util.SwipeGestureListener;
import com.elritra.gamepadlocker.util.TouchForwarder;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract activity that provides basic shared functionality for the
 * modal activities
 */
public abstract class GamepadActivity extends Activity implements
		View.OnClickListener, SwipeCallback {

	protected ViewGroup container;
	protected SharedPreferences prefs;
	protected PadLayout padLayout;

	protected int page = 0;
	boolean animating = false;
	boolean touched = false;

	private float dragOffset = 0.0F;
	private float totalOffset = 0.0F;

	protected List<View> pageViews = new ArrayList<View>();
	private View.OnTouchListener touchListener;


	/**
	 * Initializes the activity using the controller type that was selected
	 */
	private void refresh() {
		page = 0;
		animating = false;
		dragOffset = 0.0F;
		totalOffset = 0.0F;

		int controllerType = getIntent().getIntExtra("gamepad_type", -1);
		setGamepadLayout(controllerType);

		GestureDetector detector = new GestureDetector(this,
				new SwipeGestureListener(this));
		this.touchListener = new GestureTouchListener(this, detector);

		attachListeners(true);
		container.setOnTouchListener(new TouchForwarder(container, detector));
	}
	
	/**
	 * Flashes a direction pad indicator
	 * @param flashColor the background resource to flash the direction pad indicator with
	 * @param idleColor the background resource for the direction pad indicator to return to
	 */
	private void flashDirection(final int flashColor, final int idleColor) {
		final View directionalLayout = findViewById(R.id.directionalLayout);
		directionalLayout.setBackgroundResource(flashColor);
		directionalLayout.postDelayed(new BackgroundResourceRunnable(this, directionalLayout, idleColor), 250L);
	}
	
	/**
	 * Updates the current page between left and right
	 * @param toPage the target page to move to
	 */
	private void updatePage(int toPage) {
		if ((page == 0) && (toPage == 2)) {
			page = 1;
		} else if ((page == 1) && (toPage == 1)) {
			page = 0;
		}
	}
	
	/**
	 * Applies the default typeface to the relevant views
	 */
	private void applyTypeface() {
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Thin.ttf");

		TextView timeLabel = (TextView) findViewById(R.id.time_label);
		TextView enterPatternText = (TextView) findViewById(R.id.enter_pattern_text);
		TextView dateLabel = (TextView) findViewById(R.id.date_label);
		Button doneButton = (Button) findViewById(R.id.done_button);

		TextView enterPinLabel = (TextView) findViewById(R.id.enter_pin_label);
		EditText pinField = (EditText) findViewById(R.id.type_4_digit_pin_field);
		Button okButton = (Button) findViewById(R.id.ok_button);
		Button forgotPinButton = (Button) findViewById(R.id.forgot_pin_button);

		if (timeLabel != null) {
			timeLabel.setTypeface(typeface);
			enterPatternText.setTypeface(typeface, Typeface.BOLD);
			dateLabel.setTypeface(typeface);
			doneButton.setTypeface(typeface, Typeface.BOLD);

			enterPinLabel.setTypeface(typeface, Typeface.BOLD);
			pinField.setTypeface(typeface, Typeface.BOLD);
			okButton.setTypeface(typeface, Typeface.BOLD);
			forgotPinButton.setTypeface(typeface, Typeface.BOLD);
		}
	}
	
	/**
	 * Handles dragging of views on a page
	 * @return whether the drag was handled
	 */
	boolean handleDrag() {
		boolean handled = true;
		float threshold = getSwipeLimit();
		
		if (page == 0 && dragOffset != 0) {
			float destination = padLayout.getPadWidth(this) + dragOffset;
			if (dragOffset < threshold) {
				animateBy(1, false, dragOffset);
			} else {
				animateBy(2, false, destination);
			}
		} else if (page == 1 && dragOffset != 0) {
			float destination = padLayout.getPadWidth(this) - dragOffset;
			if (dragOffset > -1 * threshold) {
				animateBy(2, false, dragOffset);
			} else {
				animateBy(1, false, -1 * destination);
			}
		} else {
			handled = false;
		}
		
		return handled;
	}

	/**
	 * Moves the content horizontally when dragged
	 */
	@Override
	public void onScrollDelta(float distance) {
		dragOffset += distance;
		moveViews(-1 * distance);
	}

	/**
	 * Sets up the activity using the provided controller layout
	 * @param controllerLayout the controller layout to use
	 */
	protected void setGamepadLayout(int controllerLayout) {
		switch (controllerLayout) {
		case 1:
			padLayout = new NesPadLayout();
			break;
		case 2:
			padLayout = new Ps4PadLayout();
			break;
		case 3:
			padLayout = new XboxPadLayout();
			break;
		case 4:
			padLayout = new FamicomPadLayout();
			break;
		}

		setContentView(padLayout.getLayoutId());

		container = (ViewGroup) getWindow().getDecorView().findViewById(
				android.R.id.content);

		pageViews = padLayout.findPages(container);
		applyTypeface();
	}

	/**
	 * Animates the view to the target page with an animation
	 * @param toPage the target page to move to
	 * @param isButtonPress whether this action was caused by a button press
	 */
	protected void animateToPage(int toPage, boolean isButtonPress) {
		animateBy(toPage, isButtonPress, pageOffset(toPage));
	}
	
	/**
	 * Animates the view to the target page with an animation and specified drag offset
	 * @param toPage the target page to move to
	 * @param isButtonPress whether this action was caused by a button press
	 * @param offset the drag offset to implement for this call
	 */
	protected void animateBy(int toPage, boolean isButtonPress, float offset) {
		if (offset == 0 || animating) {
			return;
		}

		animating = true;
		totalOffset = totalOffset + offset;

		if (totalOffset > 0 || totalOffset < padLayout.getPadWidth(this)) {
			totalOffset = totalOffset - offset;
			animating = false;
			return;
		}

		dragOffset = 0.0F;
		
		if (offset != 0) {
			updatePage(toPage);
		}

		final List<Float> xPos = new ArrayList<Float>();
		final List<Float> yPos = new ArrayList<Float>();

		for (View v : pageViews) {
			xPos.add(v.getX());
			yPos.add(v.getY());
		}

		TranslateAnimation anim = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, offset,
				Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);

		long animationDuration = padLayout.getAnimationDuration();
		anim.setDuration(animationDuration);

		anim.setFillAfter(true);
		anim.setAnimationListener(new AnimationEndListener(this));

		for (View view : pageViews) {
			view.startAnimation(anim);
		}

		new Handler().postDelayed(new ViewOffsetRunnable(this, xPos, offset), animationDuration);
	}

	/**
	 * Attaches touch listeners to views on the current page
	 * @param addOrRemove whether to attach listeners
	 */
	protected void attachListeners(boolean addOrRemove) {
		View.OnTouchListener listener = addOrRemove == true ? touchListener : null;

		for (View v : AppUtils.flattenViews(container)) {
			Object tag = v.getTag();
			if (v == null
					|| (tag != null && tag.equals("music_button")))
				continue;

			if (v instanceof ImageButton || v instanceof ImageView) {
				v.setOnClickListener(this);
			}

			if (v instanceof Button || v instanceof ImageButton) {
				continue;
			}
			v.setOnTouchListener(listener);
		}
	}

	/**
	 * Called when a button has been pressed
	 * @param tag the string tag that identifies the button type
	 * @return whether this button press was captured
	 */
	protected abstract boolean onButtonPressed(String tag);

	/**
	 * Gets the offset based on the current position and the target page
	 * @param toPage the target page to move to
	 * @return the offset value
	 */
	protected float pageOffset(int toPage) {
		float width = padLayout.getPadWidth(getApplicationContext());
		float offset = 0.0F;
		
		if (toPage == 2 && page == 0) {
			offset = width + dragOffset;
		} else if (toPage == 1 && page == 1) {
			offset = -1 * (width - dragOffset);
		}

		return offset;
	}

	/**
	 * Updates the content position of the view
	 * @param change the offset change that has caused this movement
	 */
	protected void moveViews(float change) {
		if (animating) {
			return;
		}

		totalOffset = totalOffset + change;

		for (View view : pageViews) {
			view.setX(view.getX() + change);
		}
	}

	/**
	 * Returns the number of pixels that corresponds to the specified density
	 * pixels
	 * @param dp the number of density pixels
	 * @return the corresponding number of pixels
	 */
	public int dpToPx(float dp) {
		Resources r = getResources();
		int px = (int) (r.getDisplayMetrics().density * dp + 0.5f);
		return px;
	}

	/**
	 * Moves to the provided page
	 * @param targetPage the target page to move to
	 */
	protected void slideTo(int targetPage) {
		float offset = pageOffset(targetPage);
		
		if (offset != 0) {
			updatePage(targetPage);
			totalOffset = totalOffset + offset;
		}

		for (View v : pageViews) {
			if (v != null) {
				v.setX(v.getX() + offset);
			}
		}

		attachListeners(true);
	}

	/**
	 * Retrieves the swipe threshold when swiping left or right
	 */
	@Override
	public float getSwipeThreshold() {
		return 40.0F;
	}

	/**
	 * Gets the swipe limit value for determining when to transition to another
	 * view versus staying on the current page
	 * @return the negative swipe limit
	 */
	public float getSwipeLimit() {
		return -1 * (padLayout.getPadWidth(this) / 10.0F);
	}

	/**
	 * Handles clicking of any of the buttons
	 */
	@Override
	public void onClick(View view) {
		this.touched = true;
		Object tag = view.getTag();

		if (tag != null && tag instanceof String) {
			String tagString = (String) tag;
			Resources res = getResources();

			if (tagString.equals(res.getString(R.string.a_button))) {
				onButtonPressed("A");
			} else if (tagString.equals(res.getString(R.string.b_button))) {
				onButtonPressed("B");
			} else if (tagString.equals(res.getString(R.string.x_button))) {
				onButtonPressed("X");
			} else if (tagString.equals(res.getString(R.string.y_button))) {
				onButtonPressed("Y");
			} else if (tagString.equals(res.getString(R.string.circle_button))) {
				onButtonPressed("CIRCLE");
			} else if (tagString.equals(res.getString(R.string.square_button))) {
				onButtonPressed("SQUARE");
			} else if (tagString.equals(res.getString(R.string.triangle_button))) {
				onButtonPressed("TRIANGLE");
			} else if (tagString.equals(res.getString(R.string.up_dir))) {
				onButtonPressed("Up");
			} else if (tagString.equals(res.getString(R.string.down_dir))) {
				onButtonPressed("Down");
			} else if (tagString.equals(res.getString(R.string.left_dir))) {
				onButtonPressed("Left");
			} else if (tagString.equals(res.getString(R.string.right_dir))) {
				onButtonPressed("Right");
			} else if (tagString.equals(res.getString(R.string.analog_left_button))) {
				onButtonPressed("A1");
			} else if (tagString.equals(res.getString(R.string.analog_right_button))) {
				onButtonPressed("A2");
			} else if (tagString.equals(res.getString(R.string.select_button))) {
				onButtonPressed("S1");
			} else if (tagString.equals(res.getString(R.string.start_button))) {
				onButtonPressed("S2");
			} else if (tagString.equals(res.getString(R.string.share_button))) {
				onButtonPressed("SHARE");
			} else if (tagString.equals(res.getString(R.string.options_button))) {
				onButtonPressed("OPTIONS");
			} else if (tagString.equals(res.getString(R.string.view_button))) {
				onButtonPressed("VIEW");
			} else if (tagString.equals(res.getString(R.string.menu_button))) {
				onButtonPressed("MENU");
			}
			
			int[] directions = padLayout.getDirectionBackgrounds();
			
			if (directions != null) {
				if (tagString.equals(res.getString(R.string.up_dir))) {
					flashDirection(directions[PadLayout.UP_FLASH], directions[PadLayout.IDLE_BACKGROUND]);
				} else if (tagString.equals(res.getString(R.string.down_dir))) {
					flashDirection(directions[PadLayout.DOWN_FLASH], directions[PadLayout.IDLE_BACKGROUND]);
				} else if (tagString.equals(res.getString(R.string.left_dir))) {
					flashDirection(directions[PadLayout.LEFT_FLASH], directions[PadLayout.IDLE_BACKGROUND]);
				} else if (tagString.equals(res.getString(R.string.right_dir))) {
					flashDirection(directions[PadLayout.RIGHT_FLASH], directions[PadLayout.IDLE_BACKGROUND]);
				}
			}
		}
	}

	/**
	 * Creates the activity and initializes the preferences and UI elements
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

		refresh();
	}

	/**
	 * Consumes the home key and forwards the back key to onBackPressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		if (keyCode == KeyEvent.KEYCODE_HOME) {
			// The home key is consumed without further action
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		} else {
			handled = false;
		}

		return handled;
	}

	/**
	 * Handles when a swipe right gesture has been detected
	 */
	@Override
	public boolean onSwipeRight() {
		boolean handled = true;

		if (page != 1) {
			handled = false;
		} else {
			animateToPage(1, false);
		}

		return handled;
	}

	/**
	 * Handles when a swipe left gesture has been detected
	 */
	@Override
	public boolean onSwipeLeft() {
		boolean handled = false;

		if (page == 0) {
			handled = true;
			animateToPage(2, false);
		}

		return handled;
	}

	/**
	 * Updates the view when it is re-entered if inputs have been touched
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (touched && this.getClass() != SetPatternGamepadActivity.class) {
			refresh();
			touched = false;
		}
	}
}
