package com.lansatro.mobile.mintobacco;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Test set-up (registered in META-INF/services): before Robolectric sets up the next test and empties
 * the main looper, stops the banner timers (GalleryWithIndicator) of the last test's screens, as
 * closing those screens would, and waits (at most 10 s) until no worker thread that they started
 * (a plain new Thread(), named "Thread-N", or an AsyncTask's) is still at work, so that none of them
 * posts to the main looper while the next test has no application yet. Sleeping or waiting ones
 * (an idle pool) are left alone.
 */
public class WorkerThreadsPlugin implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().endsWith(".GalleryWithIndicator$1"))
				try {
					Field gallery = t.getClass().getDeclaredField("this$0");
					gallery.setAccessible(true);
					Object g = gallery.get(t);
					g.getClass().getMethod("setAutoScroll", boolean.class).invoke(g, false);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
		long end = System.currentTimeMillis() + 10000;
		while (busy() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private static boolean busy() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().matches("Thread-\\d+|AsyncTask #\\d+")
					&& (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED))
				return true;
		return false;
	}
}
