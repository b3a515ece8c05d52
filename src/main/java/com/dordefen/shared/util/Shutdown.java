package com.dordefen.shared.util;

import java.util.Vector;

/**
 * Tells its listeners when the VM shuts down. A listener added twice is told once.
 */
public class Shutdown {

	public interface Listener {
		void shutdownEvent();
	}

	private static final Vector listeners = new Vector();

	static {
		Runtime.getRuntime().addShutdownHook(new Thread("Shutdown") {
			public void run() {
				Object[] all = listeners.toArray();
				for (int i = 0; i < all.length; i++) {
					try {
						((Listener) all[i]).shutdownEvent();
					} catch (Throwable e) {
						Debug.debug(Shutdown.class, e);
					}
				}
			}
		});
	}

	public static void add(Listener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}
}
