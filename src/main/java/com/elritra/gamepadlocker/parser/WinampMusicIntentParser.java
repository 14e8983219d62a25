/*
 * Registers Winamp's package and its two broadcast actions, read with the default extras.
 */
package com.elritra.gamepadlocker.parser;

// Winamp
public class WinampMusicIntentParser extends MusicIntentParser {
    public WinampMusicIntentParser() {
        super("com.nullsoft.winamp", "com.nullsoft.winamp.metachanged",
                "com.nullsoft.winamp.playstatechanged");
    }
}
