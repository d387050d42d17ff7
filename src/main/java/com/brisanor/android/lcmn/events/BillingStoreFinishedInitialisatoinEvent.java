package com.brisanor.android.lcmn.events;

/**
 * Posted when the billing store has finished setting up.
 */
public class BillingStoreFinishedInitialisatoinEvent {
}
