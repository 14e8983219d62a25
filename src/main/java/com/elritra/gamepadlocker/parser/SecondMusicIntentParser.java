package com.elritra.gamepadlocker.parser;

// Google Play Music
public class SecondMusicIntentParser extends MusicIntentParser {
    public SecondMusicIntentParser() {
        super("com.google.android.music", "com.google.android.music.metachanged",
                "com.google.android.music.playstatechanged", "com.google.android.music.playbackcomplete");
    }
}
