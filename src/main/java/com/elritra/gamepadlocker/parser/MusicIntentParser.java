package com.elritra.gamepadlocker.parser;

import android.content.Intent;

/**
 * Reads the public broadcasts of one music player app: the actions it sends when its track or its
 * play state changes, and the extras it puts in them. Most players send "artist", "track" and a
 * boolean "playing"; a player that names them otherwise overrides the getters.
 */
public abstract class MusicIntentParser {
    private final String player;
    private final String[] actions;

    protected MusicIntentParser(String player, String... actions) {
        this.player = player;
        this.actions = actions;
    }

    public String[] getActions() {
        return actions;
    }

    // The player's package name
    public String getPlayer() {
        return player;
    }

    public boolean hasPlayingState(Intent intent) {
        return intent.hasExtra("playing");
    }

    public boolean isPlaying(Intent intent) {
        return intent.getBooleanExtra("playing", false);
    }

    public String getArtist(Intent intent) {
        return intent.getStringExtra("artist");
    }

    public String getTrack(Intent intent) {
        return intent.getStringExtra("track");
    }
}
