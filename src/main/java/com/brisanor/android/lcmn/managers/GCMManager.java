/*
 * Reads the push sender id from the app resources and registers the app with the push service on a
 * new thread, then logs the returned registration id; the manager is created once, on first use.
 */
package com.brisanor.android.lcmn.managers;

import android.content.Context;

import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.lcmn.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import stubs.gcm.PushService;

/**
 * Registers the app for push messages.
 */
public class GCMManager {

	private static final Logger logger = LoggerFactory.getLogger(GCMManager.class);
	private static GCMManager instance;

	public static GCMManager getInstance() {
		if (instance == null) {
			instance = new GCMManager();
		}
		return instance;
	}

	/**
	 * Registers with the push service on a worker thread, since the registration blocks.
	 */
	public void registerForGCMMessages() {
		// Context and sender id are read on the calling thread, before the worker starts.
		final Context context = ApplicationManager.getInstance().getApplicationContext();
		final String senderId = context.getString(R.string.gcm_sender_id);
		// Each call starts its own thread and registers again.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String registrationId = PushService.register(context, senderId);
				// The id is only logged and not kept anywhere.
				logger.info("Registered for push messages: " + registrationId);
			}
		}).start();
	}
}
