/*
 * Runs a callback once the app is in the foreground. whenInForeground first checks the current
 * state through isAppInForeground and calls back at once if that returns true. Otherwise it
 * registers an anonymous lifecycle listener that waits for the next activity resume, removes
 * itself, then invokes the callback. isAppInForeground reads the running process list from the
 * activity service and looks for this package's process at foreground importance. Every lifecycle
 * method except onActivityResumed only checks its argument for null.
 */
package app.consent.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ForegroundWaiter {
	public static final ForegroundWaiter INSTANCE = new ForegroundWaiter();

	private ForegroundWaiter() {
	}

	/**
	 * When the app is already in the foreground, the callback runs synchronously before this
	 * method returns. Otherwise it runs later, from inside the lifecycle listener.
	 */
	public static final void whenInForeground(Application application, ForegroundCallback foregroundCallback) {
		Intrinsics.checkNotNullParameter(application, "application");
		Intrinsics.checkNotNullParameter(foregroundCallback, "callback");
		if (isAppInForeground(application)) {
			foregroundCallback.onForeground();
			return;
		}

		// Wait for the first resumed activity, then notify once
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
				Intrinsics.checkNotNullParameter(activity, "activity");
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				Intrinsics.checkNotNullParameter(activity, "activity");
			}

			@Override
			public void onActivityPaused(Activity activity) {
				Intrinsics.checkNotNullParameter(activity, "activity");
			}

			@Override
			public void onActivityResumed(Activity activity) {
				Intrinsics.checkNotNullParameter(activity, "activity");
				// Unregistering before invoking the callback stops later resumes from firing it
				// again, so each listener notifies at most once.
				application.unregisterActivityLifecycleCallbacks(this);
				foregroundCallback.onForeground();
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
				Intrinsics.checkNotNullParameter(activity, "activity");
			}

			@Override
			public void onActivityStarted(Activity activity) {
				Intrinsics.checkNotNullParameter(activity, "activity");
			}

			@Override
			public void onActivityStopped(Activity activity) {
				Intrinsics.checkNotNullParameter(activity, "activity");
			}
		});
	}

	/**
	 * Returns false whenever the activity service or its process list cannot be obtained, which
	 * makes whenInForeground wait for a resume instead.
	 */
	public static final boolean isAppInForeground(Application application) {
		Intrinsics.checkNotNullParameter(application, "application");
		Object systemService2 = application.getSystemService("activity");
		if (systemService2 == null) {
			return false;
		}
		if (!(systemService2 instanceof ActivityManager)) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) systemService2).getRunningAppProcesses();
		if (runningAppProcesses == null) {
			return false;
		}
		String packageName = application.getPackageName();
		Intrinsics.checkNotNullExpressionValue(packageName, "application.packageName");
		// Only a process whose name equals the package name counts, so processes running under
		// other names are ignored.
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
			// 100 is the foreground importance level
			if (runningAppProcessInfo.importance == 100 && Intrinsics.areEqual(runningAppProcessInfo.processName, packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Single-method callback invoked when the app is found to be, or becomes, foreground.
	 */
	public interface ForegroundCallback {
		void onForeground();
	}
}
