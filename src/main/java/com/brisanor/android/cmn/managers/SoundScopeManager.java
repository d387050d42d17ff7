/*
 * Keeps one MediaPlayer per playing sound file, keyed by its source path, in a process-wide
 * instance. play prepares synchronously and starts a player, stop releases it, and a finished
 * sound stops itself. onPause pauses only players that are actually playing and records them, so
 * onResume restarts exactly those, and clear releases everything.
 */
package com.brisanor.android.cmn.managers;

import android.media.MediaPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the sound zones, one MediaPlayer per sound file, across the reader's life: pauses them
 * on the reader's pause, resumes them, and stops them all on clear.
 */
public class SoundScopeManager {
    private static final Logger logger = LoggerFactory.getLogger(SoundScopeManager.class);
    private static SoundScopeManager instance;

    private final Map<String, MediaPlayer> players = new HashMap<String, MediaPlayer>();
    private final List<MediaPlayer> pausedPlayers = new ArrayList<MediaPlayer>();

    public static synchronized SoundScopeManager getInstance() {
        if (instance == null) {
            instance = new SoundScopeManager();
        }
        return instance;
    }

    public boolean isPlaying(String src) {
        // A source counts as playing from a successful play until stop or completion, including
        // while paused.
        return players.containsKey(src);
    }

    /**
     * Returns false when the file cannot be played.
     */
    public boolean play(final String src) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(src);
            // prepare blocks the calling thread until the file is ready to play.
            player.prepare();
        } catch (IOException e) {
            logger.error("Cannot play " + src, e);
            // The failed player is released and never stored, so the map is left as it was.
            player.release();
            return false;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion goes through stop, so a finished sound leaves both the map and the
                // paused list and isPlaying turns false.
                stop(src);
            }
        });
        player.start();
        players.put(src, player);
        return true;
    }

    public void stop(String src) {
        MediaPlayer player = players.remove(src);
        if (player != null) {
            // Dropping it from the paused list as well keeps onResume from starting a released
            // player.
            pausedPlayers.remove(player);
            player.release();
        }
    }

    public void onPause() {
        for (MediaPlayer player : players.values()) {
            if (player.isPlaying()) {
                player.pause();
                pausedPlayers.add(player);
            }
        }
    }

    public void onResume() {
        for (MediaPlayer player : pausedPlayers) {
            player.start();
        }
        // Cleared after restarting so a later onResume without a pause does nothing.
        pausedPlayers.clear();
    }

    public void clear() {
        for (MediaPlayer player : players.values()) {
            player.release();
        }
        players.clear();
        pausedPlayers.clear();
    }
}
