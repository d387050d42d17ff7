/*
 * Stand-in for Google Cloud Messaging (the push service of Google Play services), which cannot be had here.
 * Registering returns a new registration token and records the sender id it was given; it delivers no
 * messages.
 */
package stubs.gcm;

import android.content.Context;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushService {

	/** The sender ids registered for, in order. */
	public static final List<String> registeredSenderIds = new CopyOnWriteArrayList<>();

	/** Blocks like the real call, so it runs off the main thread. */
	public static String register(Context context, String senderId) {
		registeredSenderIds.add(senderId);
		return context.getPackageName() + ":" + UUID.randomUUID();
	}
}
