/*
 * Logs elapsed-time checkpoints through the SDK logger at error level. startMeasureLabeled resets
 * both the start and the last-checkpoint timestamps. Each logMeasure then reports the time since
 * the previous checkpoint and since the start, and advances the checkpoint.
 */
package app.consent.helpers;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.SdkLogger;

public final class TimeMeasurement {
	public static final TimeMeasurement INSTANCE = new TimeMeasurement();
	/**
	 * Both timestamps stay 0 until a start call, so a logMeasure made before any start reports
	 * time since the epoch.
	 */
	private static long lastMeasureMillis;
	private static long startTimeMillis;

	private TimeMeasurement() {
	}

	public static final void logMeasure(String str) {
		Intrinsics.checkNotNullParameter(str, "message");
		long currentTimeMillis = System.currentTimeMillis();
		SdkLogger sdkLogger = SdkLogger.INSTANCE;
		// For example, a start at 1000 followed by measures at 1300 and 1500 logs 300 then 200
		// since last, and 300 then 500 since start.
		SdkLogger.error$default("TIME MEASUREMENT - " + (currentTimeMillis - lastMeasureMillis) + "ms since last measure - " + (currentTimeMillis - startTimeMillis) + "ms since start -- Log : " + str, null, 2, null);
		lastMeasureMillis = currentTimeMillis;
	}

	public static final void startMeasure() {
		startMeasureLabeled$default(null, 1, null);
	}

	public static final void startMeasureLabeled(String str) {
		Intrinsics.checkNotNullParameter(str, "message");
		long currentTimeMillis = System.currentTimeMillis();
		startTimeMillis = currentTimeMillis;
		lastMeasureMillis = currentTimeMillis;
		SdkLogger sdkLogger = SdkLogger.INSTANCE;
		SdkLogger.error$default("TIME MEASUREMENT - " + str, null, 2, null);
	}

	/**
	 * When bit 1 of the mask is set, the default start label replaces the passed string.
	 */
	public static /* synthetic */ void startMeasureLabeled$default(String str, int i, Object obj) {
		if ((i & 1) != 0) {
			str = "Starting time measure";
		}
		startMeasureLabeled(str);
	}
}
