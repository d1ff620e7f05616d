/*
 * Lazily created singleton that reports whether the caller runs on the Android main thread, by
 * comparing the current thread with the main Looper's thread.
 */
package support;

import android.os.Looper;

import java.util.Objects;

public final class ThreadChecker extends PlatformBridge {

	public ThreadChecker() {
		// backing and current start out as the same ThreadMarker object.
		this.backing = (this.current = new ThreadMarker());
	}

	public final boolean isMainThread() {
		Objects.requireNonNull(this.backing);
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	public static ThreadChecker getInstance() {
		// Double-checked locking: the volatile field lets the fast path skip the lock, and the
		// second null check inside the lock stops two threads from creating separate instances.
		if (ThreadChecker.instance != null) return ThreadChecker.instance;
		synchronized (ThreadChecker.class) {
			if (ThreadChecker.instance == null) {
				ThreadChecker.instance = new ThreadChecker();
			}
		}
		return ThreadChecker.instance;
	}

	public ThreadMarker backing;
	public ThreadMarker current;
	public volatile static ThreadChecker instance;
}
