/*
 * Binds the stock music package to its track-change, play-state and playback-complete actions,
 * read with the default extras.
 */
package com.elritra.gamepadlocker.parser;

// The platform's music player
public class AndroidMusicIntentParser extends MusicIntentParser {
    public AndroidMusicIntentParser() {
        super("com.android.music", "com.android.music.metachanged",
                "com.android.music.playstatechanged", "com.android.music.playbackcomplete");
    }
}
