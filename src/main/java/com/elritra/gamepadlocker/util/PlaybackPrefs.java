/*
 * Wraps the default shared preferences to store the current player package, the playing state, the
 * artist and the track title. Each setter writes one key with apply(), which updates the in-memory
 * value at once and saves to disk in the background, so a getter called right after sees the new
 * value. Getters return null, or false for isPlaying, when nothing has been stored.
 */
package com.elritra.gamepadlocker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PlaybackPrefs {
    private SharedPreferences prefs;

    public PlaybackPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public void setCurrentPlayer(String currentPlayer) {

        prefs.edit().putString("current_player", currentPlayer).apply();

    }

    public void setPlaying(boolean isPlaying) {
        prefs.edit().putBoolean("is_playing", isPlaying).apply();

    }

    public boolean isPlaying() {
        return prefs.getBoolean("is_playing", false);
    }

    public String getCurrentPlayer() {
        // MediaButtonHelper.findMediaReceiver compares this value with receiver package names.
        return prefs.getString("current_player", null);
    }

    public void setCurrentArtist(String artist) {
        prefs.edit().putString("current_artist", artist).apply();
    }

    public String getCurrentArtist() {
        return prefs.getString("current_artist", null);
    }

    public void setCurrentTrack(String trackTitle) {

        prefs.edit().putString("current_track", trackTitle).apply();

    }

    public String getCurrentTrack() {

        return prefs.getString("current_track", null);
    }
}
