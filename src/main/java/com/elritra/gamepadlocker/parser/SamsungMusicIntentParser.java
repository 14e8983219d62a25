/*
 * Registers Samsung Music's package with its metadata and play-state actions, read with the
 * default extras.
 */
package com.elritra.gamepadlocker.parser;

// Samsung Music
public class SamsungMusicIntentParser extends MusicIntentParser {
    public SamsungMusicIntentParser() {
        super("com.sec.android.app.music", "com.sec.android.app.music.metachanged",
                "com.sec.android.app.music.playstatechanged");
    }
}
