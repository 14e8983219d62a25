/*
 * Registers Google Play Music's package and its three broadcast actions, whose extras are read
 * under the base class's default names.
 */
package com.elritra.gamepadlocker.parser;

// Google Play Music
public class GooglePlayMusicIntentParser extends MusicIntentParser {
    public GooglePlayMusicIntentParser() {
        super("com.google.android.music", "com.google.android.music.metachanged",
                "com.google.android.music.playstatechanged", "com.google.android.music.playbackcomplete");
    }
}
