/*
 * Checks the lock screen's music widget end to end: player broadcasts sent through the application
 * must update the widget's title, visibility and play button, and its buttons must send media key
 * pairs, addressed to the last player once its receiver is installed. Each broadcast is followed
 * by a short looper idle so that registered receivers run before the assertions.
 */
package com.elritra.gamepadlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elritra.gamepadlocker.view.LockGamepadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private LockGamepadActivity lock;

    @Before
    public void setUp() {
        Host.setUpPhone();
        // Created, not started, before the lock opens, so whatever it registers on creation is in
        // place for the broadcasts below.
        Robolectric.buildService(KeylockService.class).create();
        Host.prefs().edit().putString("lock_pattern", "Up,A").apply();
        // Opened with 5556, the request code RouterActivity passes after a screen-off in
        // ServicesTest.
        lock = Host.startLock(5556);
    }

    private void broadcast(Intent intent) {
        Host.app().sendBroadcast(intent);
        // Ten ms of looper time lets receivers on the main thread handle the broadcast before the
        // assertions read the views.
        Host.idle(10);
    }

    @Test
    public void playersBroadcastReachesTheLocksMusicWidget() {
        // No player has broadcast yet, so the widget starts hidden.
        assertEquals(View.GONE, lock.findViewById(R.id.music_player_widget).getVisibility());
        // Spotify uses the default extras; the expected title joins them as artist, then " - ",
        // then track, giving "Koji - Overworld".
        broadcast(new Intent("com.spotify.music.metadatachanged").putExtra("artist", "Koji").putExtra("track", "Overworld"));
        broadcast(new Intent("com.spotify.music.playbackstatechanged").putExtra("playing", true));
        // The package of the player that broadcast last is stored in the preferences, and the
        // media key test below depends on it.
        assertEquals("com.spotify.music", Host.prefs().getString("current_player", null));
        assertEquals("Koji - Overworld", ((TextView) lock.findViewById(R.id.music_title)).getText().toString());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.music_player_widget).getVisibility());
        // While the music widget shows, the date and time widget is hidden.
        assertEquals(View.GONE, lock.findViewById(R.id.date_time_widget).getVisibility());
        View play = lock.findViewById(R.id.music_play_pause_button);
        // With playing=true the button shows the pause drawable, the action a tap would take.
        assertEquals(R.drawable.music_pause_button_selector, shadowOf(play.getBackground()).getCreatedFromResId());

        Bundle track = new Bundle();
        track.putString("artist", "Mari");
        track.putString("title", "Castle");
        // Poweramp nests artist and title in a bundle; a second player's broadcast replacing the
        // first shows that the widget follows whichever player spoke last.
        broadcast(new Intent("com.maxmpz.audioplayer.TRACK_CHANGED").putExtra("track", track));
        broadcast(new Intent("com.maxmpz.audioplayer.STATUS_CHANGED").putExtra("paused", true));
        assertEquals("Mari - Castle", ((TextView) lock.findViewById(R.id.music_title)).getText().toString());
        // paused=true turns the button back to the play drawable.
        assertEquals(R.drawable.music_play_button_selector, shadowOf(play.getBackground()).getCreatedFromResId());
    }

    private List<Intent> mediaKeys() {
        // Each press is a down and an up broadcast, so the last two intents sent are the pair from
        // the latest click.
        List<Intent> sent = shadowOf(Host.app()).getBroadcastIntents();
        return sent.subList(sent.size() - 2, sent.size());
    }

    @Test
    public void widgetButtonsSendMediaKeysToTheLastPlayer() {
        // A play-state broadcast alone is enough to record Spotify as the current player.
        broadcast(new Intent("com.spotify.music.playbackstatechanged").putExtra("playing", true));
        lock.findViewById(R.id.music_forward_button).performClick();
        // With no media button receiver installed for the player, both keys go out without a
        // target component.
        for (Intent key : mediaKeys()) {
            assertNull(key.getComponent());
        }

        // the host's part: the player is installed with its media button receiver
        ComponentName receiver = new ComponentName("com.spotify.music", "com.spotify.music.MediaButtonReceiver");
        ShadowPackageManager pm = shadowOf(Host.app().getPackageManager());
        pm.addReceiverIfNotPresent(receiver);
        pm.addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        // Now the package manager finds the player's receiver, so both keys are addressed to it.
        lock.findViewById(R.id.music_back_button).performClick();
        List<Intent> keys = mediaKeys();
        int[] actions = {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP};
        // Index 0 must be the key-down and index 1 the key-up, each carrying
        // KEYCODE_MEDIA_PREVIOUS.
        for (int i = 0; i < 2; i++) {
            KeyEvent event = keys.get(i).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            assertEquals(receiver, keys.get(i).getComponent());
            assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, event.getKeyCode());
            assertEquals(actions[i], event.getAction());
        }
    }
}
