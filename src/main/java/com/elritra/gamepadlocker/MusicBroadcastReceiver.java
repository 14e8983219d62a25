/*
 * Turns a media player broadcast into stored playback state. The action selects a parser, whose
 * readings are saved to PlaybackPrefs, and then a "music_updated_action" broadcast tells listeners
 * to reload.
 */
package com.elritra.gamepadlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elritra.gamepadlocker.parser.MusicIntentParser;
import com.elritra.gamepadlocker.util.MediaButtonHelper;
import com.elritra.gamepadlocker.util.PlaybackPrefs;

public class MusicBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive (Context context, Intent intent) {
		
		final String action = intent.getAction ();
		
		final MusicIntentParser parser = MediaButtonHelper.findControllerByAction (action);
		
		// Actions with no matching parser are dropped with no write and no broadcast.
		if (parser != null) {
			boolean playing = parser.isPlaying (intent);
			String artist = parser.getArtist (intent);
			String track = parser.getTrack (intent);
			
			PlaybackPrefs playbackPrefs = new PlaybackPrefs (context);
			playbackPrefs.setCurrentPlayer (parser.getPlayer ());
			// Only the values the intent carries are written, so a partial update keeps the stored
			// artist, track or playing state; the player is always overwritten.
			if (parser.hasPlayingState (intent)) 
				playbackPrefs.setPlaying (playing);
			if (artist != null)
				playbackPrefs.setCurrentArtist (artist);
			if (track != null)
				playbackPrefs.setCurrentTrack (track);
			
			context.sendBroadcast (new Intent ("music_updated_action"));
		}
		
	}

}
