/*
 * Sends media button key presses to music players and maps player broadcast actions to the parsers
 * that understand them. The target receiver comes from PlaybackPrefs: the stored current player
 * package is matched against every registered ACTION_MEDIA_BUTTON receiver. getAllControllers
 * builds a new list of parsers in a fixed order, which both findControllerByAction and
 * AppUtils.buildMediaActionFilter walk.
 */
package com.elritra.gamepadlocker.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import com.elritra.gamepadlocker.parser.AndroidMusicIntentParser;
import com.elritra.gamepadlocker.parser.GooglePlayMusicIntentParser;
import com.elritra.gamepadlocker.parser.HtcMusicIntentParser;
import com.elritra.gamepadlocker.parser.MusicIntentParser;
import com.elritra.gamepadlocker.parser.PowerampMusicIntentParser;
import com.elritra.gamepadlocker.parser.SamsungMusicIntentParser;
import com.elritra.gamepadlocker.parser.SpotifyMusicIntentParser;
import com.elritra.gamepadlocker.parser.WalkmanMusicIntentParser;
import com.elritra.gamepadlocker.parser.WinampMusicIntentParser;

import java.util.ArrayList;
import java.util.List;

public class MediaButtonHelper {

    // Helps the commands to be directed onto the currentPlayer or onto any media app
    public static ComponentName findMediaReceiver(Context context) {
        // Stays null when no player is stored or the stored package has no media button receiver.
        // sendMediaKeyPress then sends the broadcast without a target component.
        ComponentName mediaReceiver = null;

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // For receivers, ResolveInfo.activityInfo describes the receiver component, so its package
        // and class name form the target.
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryBroadcastReceivers(mediaButtonIntent,
                PackageManager.GET_ACTIVITIES);
        PlaybackPrefs playbackPrefs = new PlaybackPrefs(context);
        String lastPlayer = playbackPrefs.getCurrentPlayer();

        if (lastPlayer != null) {
            for (int i = 0; i < resolveInfos.size(); i++) {
                // Only the first receiver from the stored package, in query order, is used.
                if (resolveInfos.get(i).activityInfo.packageName.equals(lastPlayer)) {
                    mediaReceiver = new ComponentName(resolveInfos.get(i).activityInfo.packageName,
                            resolveInfos.get(i).activityInfo.name);
                    break;
                }
            }

        }
        return mediaReceiver;
    }

    // Finds the parser that handles the given action; the last matching parser wins
    public static MusicIntentParser findControllerByAction(String action) {
        List<MusicIntentParser> controllers = getAllControllers();

        MusicIntentParser returnController = null;
        for (MusicIntentParser controller : controllers) {
            // The break leaves only the inner loop, so later parsers are still checked. An unknown
            // action returns null, and a null action throws NullPointerException.
            for (String cmd : controller.getActions()) {
                if (action.equals(cmd)) {
                    returnController = controller;
                    break;
                }
            }
        }

        return returnController;
    }

    /**
     * Every call returns a fresh list of fresh parsers. The order matters, because
     * findControllerByAction returns the last parser that matches.
     */
    public static List<MusicIntentParser> getAllControllers() {
        List<MusicIntentParser> controllers = new ArrayList<MusicIntentParser>();
        controllers.add(new AndroidMusicIntentParser());
        controllers.add(new GooglePlayMusicIntentParser());
        controllers.add(new SpotifyMusicIntentParser());
        controllers.add(new SamsungMusicIntentParser());
        controllers.add(new HtcMusicIntentParser());
        controllers.add(new WalkmanMusicIntentParser());
        controllers.add(new PowerampMusicIntentParser());
        controllers.add(new WinampMusicIntentParser());
        return controllers;
    }

    // Sends a media key press (down and up) to the current player, or to any receiver if none is known
    public static void sendMediaKeyPress(int keyCode, Context context) {
        try {
            // Both events use the same down time and event time, so the press has zero length.
            long eventTime = SystemClock.uptimeMillis();

            Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            KeyEvent downEvent = new KeyEvent(eventTime, eventTime,
                    KeyEvent.ACTION_DOWN, keyCode, 0);
            downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
            // Looked up once and reused for the up event, so both halves reach the same receiver.
            ComponentName mediaReceiver = findMediaReceiver(context);
            if (mediaReceiver != null) {
                downIntent.setComponent(mediaReceiver);
            }
            // An ordered broadcast reaches receivers one at a time in priority order, and any of
            // them can abort it before later ones see it.
            context.sendOrderedBroadcast(downIntent, null);

            Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            KeyEvent upEvent = new KeyEvent(eventTime, eventTime,
                    KeyEvent.ACTION_UP, keyCode, 0);
            if (mediaReceiver != null) {
                upIntent.setComponent(mediaReceiver);
            }
            upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
            context.sendOrderedBroadcast(upIntent, null);
        } catch (Exception e) {
            Log.d(MediaButtonHelper.class.getSimpleName(), "Exception sending media button intent");
        }
    }
}
