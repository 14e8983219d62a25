/*
 * Reads HTC Music broadcasts, which carry the play state under "isplaying" instead of "playing";
 * artist and track use the default extras.
 */
package com.elritra.gamepadlocker.parser;

import android.content.Intent;

// HTC Music: the play state comes as "isplaying"
public class HtcMusicIntentParser extends MusicIntentParser {
    public HtcMusicIntentParser() {
        super("com.htc.music", "com.htc.music.metachanged", "com.htc.music.playstatechanged");
    }

    @Override
    public boolean hasPlayingState(Intent intent) {
        return intent.hasExtra("isplaying");
    }

    /**
     * A broadcast without the extra counts as not playing.
     */
    @Override
    public boolean isPlaying(Intent intent) {
        return intent.getBooleanExtra("isplaying", false);
    }
}
