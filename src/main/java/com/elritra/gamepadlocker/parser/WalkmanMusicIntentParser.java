/*
 * Reads Sony Walkman broadcasts, whose extras use capitalised names and whose play state follows
 * only from which of its three actions arrived.
 */
package com.elritra.gamepadlocker.parser;

import android.content.Intent;

// Sony Walkman: the action tells the play state, the extras are named in capitals
public class WalkmanMusicIntentParser extends MusicIntentParser {
    /**
     * Kept as a constant because isPlaying compares the incoming action against it.
     */
    private static final String TRACK_STARTED = "com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED";

    public WalkmanMusicIntentParser() {
        super("com.sonyericsson.music", TRACK_STARTED,
                "com.sonyericsson.music.playbackcontrol.ACTION_PAUSED", "com.sonyericsson.music.TRACK_COMPLETED");
    }

    @Override
    public boolean hasPlayingState(Intent intent) {
        // Each of its actions implies a state, so the check always passes; the paused and
        // completed actions both read as not playing.
        return true;
    }

    @Override
    public boolean isPlaying(Intent intent) {
        return TRACK_STARTED.equals(intent.getAction());
    }

    @Override
    public String getArtist(Intent intent) {
        return intent.getStringExtra("ARTIST_NAME");
    }

    @Override
    public String getTrack(Intent intent) {
        return intent.getStringExtra("TRACK_NAME");
    }
}
