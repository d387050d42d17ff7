/*
 * Toggles the zone's sound through the shared SoundScopeManager, keyed by the sound's src, and
 * announces each change on the default EventBus.
 */
package com.brisanor.android.cmn.ui.zones;

import android.content.Context;

import com.brisanor.android.cmn.events.SoundEvent;
import com.brisanor.android.cmn.managers.SoundScopeManager;
import com.brisanor.android.cmn.models.interactivity.SoundVO;

import de.greenrobot.event.EventBus;

/**
 * A tap plays the sound, or stops it while it plays, and posts a SoundEvent with the new state.
 */
public class SoundZoneView extends ZoneView {
    private final SoundVO data;

    public SoundZoneView(Context context, SoundVO data) {
        super(context, data, "sound", 0x33FF9800);
        this.data = data;
    }

    @Override
    protected void onTap() {
        SoundScopeManager manager = SoundScopeManager.getInstance();
        // Each tap checks the manager's current state, so taps alternate between stop and play for
        // the same src.
        if (manager.isPlaying(data.src)) {
            manager.stop(data.src);
            EventBus.getDefault().post(new SoundEvent(SoundZoneState.STOPPED, data));
        } else if (manager.play(data.src)) {
            EventBus.getDefault().post(new SoundEvent(SoundZoneState.PLAYING, data));
        }
    }

    public enum SoundZoneState {
        PLAYING,
        STOPPED
    }
}
