package com.brisanor.android.cmn.events;

/**
 * Posted on the default EventBus when the feedback screen closes.
 */
public class FeedbackScreenCloseEvent {
}
