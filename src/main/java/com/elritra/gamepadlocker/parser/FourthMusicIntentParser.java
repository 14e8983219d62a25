package com.elritra.gamepadlocker.parser;

// Samsung Music
public class FourthMusicIntentParser extends MusicIntentParser {
    public FourthMusicIntentParser() {
        super("com.sec.android.app.music", "com.sec.android.app.music.metachanged",
                "com.sec.android.app.music.playstatechanged");
    }
}
