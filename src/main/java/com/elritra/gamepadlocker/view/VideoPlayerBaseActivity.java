/*
 * Base for YouTube player activities that handles a failed initialization. A recoverable error
 * shows the library's error dialog with request code 1, and the matching result in
 * onActivityResult initializes the subclass's provider again with this activity as the listener.
 * Any other error shows a toast with the result text.
 */
package com.elritra.gamepadlocker.view;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.elritra.gamepadlocker.R;

/**
 * Utility base class for activities using the YouTubePlayer.
 */
public abstract class VideoPlayerBaseActivity extends YouTubeBaseActivity implements OnInitializedListener {

  protected abstract Provider getProvider();

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // The result code is not checked, so even a cancelled dialog starts another attempt.
    if (requestCode == 1) {
      // Retry initialization if user performed a recovery action
      getProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
    }
  }

  @Override
  public void onInitializationFailure(Provider provider, YouTubeInitializationResult result) {
    if (result.isUserRecoverableError()) {
      result.getErrorDialog(this, 1).show();
    } else {
      String errorMessage = String.format(getString(R.string.error_player), result.toString());
      Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }
  }
}
