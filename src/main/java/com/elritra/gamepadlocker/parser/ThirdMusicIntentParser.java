package com.elritra.gamepadlocker.parser;

// Spotify
public class ThirdMusicIntentParser extends MusicIntentParser {
    public ThirdMusicIntentParser() {
        super("com.spotify.music", "com.spotify.music.metadatachanged",
                "com.spotify.music.playbackstatechanged");
    }
}
