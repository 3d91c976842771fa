package com.telrinia.clubmahindramobecollect;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app's AsyncTasks, and what they post, until nothing is left. */
final class Tasks {
	private static PausedExecutorService executor;

	/** Call before the app starts a task. */
	static void hold() {
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	static void settle() {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (executor.runAll() == 0) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
	}
}
