package com.brisanor.android.ve.interfaces;

/**
 * Implemented by the activities that host the info screen; the close button calls it.
 */
public interface IInfoScreenDelegate {

    void onCloseInfoScreen();
}
