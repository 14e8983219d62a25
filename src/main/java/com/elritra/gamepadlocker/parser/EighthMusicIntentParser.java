package com.elritra.gamepadlocker.parser;

// Winamp
public class EighthMusicIntentParser extends MusicIntentParser {
    public EighthMusicIntentParser() {
        super("com.nullsoft.winamp", "com.nullsoft.winamp.metachanged",
                "com.nullsoft.winamp.playstatechanged");
    }
}
