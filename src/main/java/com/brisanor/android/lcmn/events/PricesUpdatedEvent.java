package com.brisanor.android.lcmn.events;

/**
 * Posted when product prices were written.
 */
public class PricesUpdatedEvent {
}
