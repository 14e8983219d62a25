/*
 * Plays the tutorial video in a YouTube player and switches layouts with the device orientation.
 * In landscape the player fills the screen in fullscreen with the action bar hidden. In portrait
 * the setup chrome and action bar come back. FullscreenListener keeps the fullscreen flag current,
 * which onBackPressed uses to leave fullscreen instead of closing. The Next button starts pattern
 * setup for a result, and a result of 19 is passed up so the whole setup chain closes.
 */
package com.elritra.gamepadlocker.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.util.AppUtils;

/**
 * Activity that displays the tutorial video
 */
public class TutorialActivity extends VideoPlayerBaseActivity {
	private YouTubePlayerView playerView;
	private ImageView progressImage;
	private ImageView spacingImage;
	private Button nextButton;
	/**
	 * Null until onInitializationSuccess, which is why applyOrientation checks it.
	 */
	YouTubePlayer player;
	String mode = "normal_mode";
	/**
	 * Written by FullscreenListener and read by onBackPressed.
	 */
	boolean fullscreen = false;

	int gamepadType = -1;

	/**
	 * Used to retrieve the YouTube video player view
	 */
	@Override
	protected YouTubePlayer.Provider getProvider() {
		// Lets the base activity reach the same player view that onCreate initializes.
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

	final void launchPatternSetup(int gamepadType) {
		Intent intent = new Intent(this, SetPatternGamepadActivity.class);
		intent.putExtra("gamepad_type", gamepadType);
		// Request code 2039 is the one onActivityResult checks before passing on result 19.
		startActivityForResult(intent, 2039);
		overridePendingTransition(R.anim.animation_enter,
				R.anim.animation_leave);
	}
	
	/**
	 * Runs on each configuration change and again once the player is ready, because calls before
	 * then skip the player.
	 */
	private void applyOrientation(int orientation) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
		
		if (orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
			progressImage.setVisibility(View.GONE);
			spacingImage.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			getActionBar().hide();
			
			// Landscape makes the player fill the layout and forces fullscreen, hiding its own
			// fullscreen toggle.
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			if (player != null) {
				player.setFullscreen(true);
				player.setShowFullscreenButton(false);
			}
		} else {
			if ("normal_mode".equals(mode)) {
				progressImage.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
			} else {
				// Outside "normal_mode", portrait keeps the progress image and Next hidden.
				progressImage.setVisibility(View.INVISIBLE);
				nextButton.setVisibility(View.INVISIBLE);
			}
			spacingImage.setVisibility(View.VISIBLE);
			getActionBar().show();
			
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			if (player != null) {
				player.setFullscreen(false);
				player.setShowFullscreenButton(true);
			}
		}
	}
	
	/**
	 * Finishes this activity when the following setup step reports completion
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2039) {
			if (resultCode == 19) {
				setResult(19);
				finish();
			}
		}
	}

	/**
	 * Handles the back button press
	 */
	@Override
	public void onBackPressed() {
		// When fullscreen, back pauses playback, exits fullscreen and locks portrait. This
		// replaces the sensor orientation set in onCreate, so the device stops following rotation.
		if (fullscreen) {
			player.pause();
			player.setFullscreen(false);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Called when the device's configuration is changed
	 */
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		applyOrientation(newConfig.orientation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_tutorial_layout);
		AppUtils.applyActionBarStyle(this, R.string.video_tutorial_label);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// A missing extra counts as "normal_mode".
		mode = getIntent().getStringExtra("mode_param");

		if (mode == null) {
			mode = "normal_mode";
		}

		progressImage = (ImageView) findViewById(R.id.setup_progress_image);
		spacingImage = (ImageView) findViewById(R.id.spacing_image_view);
		nextButton = (Button) findViewById(R.id.next_button);

		if ("normal_mode".equals(mode)) {
			gamepadType = getIntent().getIntExtra("gamepad_type", -1);
		} else {
			progressImage.setVisibility(View.INVISIBLE);
			// The Next button is hidden here because only "normal_mode" continues to pattern
			// setup.
			nextButton.setVisibility(View.GONE);
		}

		playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
		
		// Following the sensor lets rotation reach onConfigurationChanged, which drives the layout
		// switch.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		AppUtils.sendScreenView(this, "0 - Video Tutorial");
	}

	/**
	 * Called when the video player is ready
	 */
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		this.player = player;
		// A custom layout means the player does not rearrange the screen on fullscreen;
		// applyOrientation does that instead.
		player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
		// Clears the always-fullscreen-in-landscape bit with AND NOT, so rotation is handled only
		// by applyOrientation.
		player.setFullscreenControlFlags(player.getFullscreenControlFlags() & (~YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE));
		
		// A restored player resumes its earlier video, so a load happens only on a fresh start.
		if (!wasRestored) {
			this.player.loadVideo("HOhT2Uhq6u4");
		}
		
		this.player.setOnFullscreenListener(new FullscreenListener(this));
		this.player.setPlayerStateChangeListener(new TutorialPlayerStateListener(this));
		this.player.setPlaybackEventListener(new TutorialPlaybackListener(this));
		// Reapplies the current orientation now that player exists, so fullscreen matches a device
		// already in landscape.
		applyOrientation(getResources().getConfiguration().orientation);
	}

	/**
	 * Handles when the "Next" button is clicked
	 */
	public void onNextClicked(View view) {
		AppUtils.sendEvent(this, "Preferences Category", 
				"Tutorial Video Skipped", Integer.toString(player != null ? player.getCurrentTimeMillis() : 0));
		launchPatternSetup(gamepadType);
	}
}
