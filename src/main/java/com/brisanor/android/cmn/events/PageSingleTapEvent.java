package com.brisanor.android.cmn.events;

/**
 * Posted on the EventBus when the user taps a page once. The reader toggles its chrome.
 */
public class PageSingleTapEvent {
}
