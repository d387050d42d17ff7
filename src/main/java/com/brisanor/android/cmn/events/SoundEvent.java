package com.brisanor.android.cmn.events;

import com.brisanor.android.cmn.models.interactivity.SoundVO;
import com.brisanor.android.cmn.ui.zones.SoundZoneView;

/**
 * Posted on EventBus by SoundZoneView when its sound starts or stops.
 */
public class SoundEvent {
    public SoundZoneView.SoundZoneState state;
    public SoundVO data;

    public SoundEvent(SoundZoneView.SoundZoneState state, SoundVO data) {
        this.state = state;
        this.data = data;
    }
}
