/*
 * Reads Poweramp broadcasts, where artist and title sit in a nested "track" bundle and the play
 * state comes as an inverted paused flag.
 */
package com.elritra.gamepadlocker.parser;

import android.content.Intent;
import android.os.Bundle;

// Poweramp: the track comes as a bundle, the play state as "paused"
public class PowerampMusicIntentParser extends MusicIntentParser {
    public PowerampMusicIntentParser() {
        super("com.maxmpz.audioplayer", "com.maxmpz.audioplayer.TRACK_CHANGED",
                "com.maxmpz.audioplayer.STATUS_CHANGED");
    }

    @Override
    public boolean hasPlayingState(Intent intent) {
        return intent.hasExtra("paused");
    }

    @Override
    public boolean isPlaying(Intent intent) {
        // Defaults to paused when the extra is absent, so a missing flag reads as not playing.
        return !intent.getBooleanExtra("paused", true);
    }

    @Override
    public String getArtist(Intent intent) {
        Bundle track = intent.getBundleExtra("track");
        // Yields null when the intent has no track bundle, as with a broadcast that carries only
        // the paused flag.
        return track == null ? null : track.getString("artist");
    }

    @Override
    public String getTrack(Intent intent) {
        Bundle track = intent.getBundleExtra("track");
        return track == null ? null : track.getString("title");
    }
}
