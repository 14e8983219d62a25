/*
 * Registers Spotify's package with its metadata and playback-state actions, read with the default
 * extras.
 */
package com.elritra.gamepadlocker.parser;

// Spotify
public class SpotifyMusicIntentParser extends MusicIntentParser {
    public SpotifyMusicIntentParser() {
        super("com.spotify.music", "com.spotify.music.metadatachanged",
                "com.spotify.music.playbackstatechanged");
    }
}
