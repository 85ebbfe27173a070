/*
 * Records how long named operations take. markStart stores a start time per name. recordOccurrence
 * or recordOccurrenceWithComment then adds the time elapsed since that start to the name's running
 * total, counts one more occurrence and stores the start as the latest occurrence. A single lazily
 * created instance holds both maps, and reset swaps in a fresh instance. toJsonArray turns the
 * entries into JSON objects for display.
 */
package telvero.example.gse.keolislecteurv1;

import android.os.Build;

import app.nfc.AppLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimingRegistry {

	private static TimingRegistry instance = null;

	/**
	 * constructeur par défaut private pour que la classe ne soit instanciée que
	 * par getInstance.
	 */
	private TimingRegistry() {
	}

	public static TimingRegistry getInstance() {
		// Premiere chargement on cree la variable
		if (instance == null) {
			instance = new TimingRegistry();
		}

		// on retourne l'instance
		return instance;
	}

	public final int limit = 6;

	/**
	 * Accumulated figures for one name: the total time in milliseconds, the count, and the start
	 * time of the last recorded occurrence.
	 */
	class Entry {
		public String name = "";
		public String comment = "";
		public long time = 0;
		public int occurrences = 0;
		public long latestOccurrence = 0;
	}

	private HashMap<String, Entry> entries = new HashMap<>();
	private HashMap<String, Long> startTimes = new HashMap<>();

	/**
	 * Selection sort that repeatedly moves the object with the smallest latestOccurence from a to
	 * the result. For example, times 300, 100, 200 come out as 100, 200, 300, and on a tie the
	 * object at the higher index is taken first. The input array is emptied in the process. Below
	 * KITKAT the array is returned unsorted, since JSONArray.remove is not available there.
	 */
	private JSONArray sortByLatestOccurrence(JSONArray a) {
		JSONArray sorted = new JSONArray();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return a;
		}
		try {
			// sort
			while (a.length() > 0) {
				JSONObject f = null;
				int fi = 0;

				for (int i = 0; i < a.length(); i++) {
					JSONObject o = a.optJSONObject(i);

					if (f == null || (f.optLong("latestOccurence") >= o.optLong("latestOccurence"))) {
						fi = i;
						f = o;
					}
				}

				sorted.put(f);
				a.remove(fi);
			}
		} catch (Exception e) {
			AppLogger.getInstance().logError("sort", getClass(), e);
		}

		return sorted;
	}

	/**
	 * La hashmap ne respecte pas l'ordre d'écriture : on place d'abord les
	 * entrées "cardTime" et "network", puis les autres.
	 */
	private JSONArray prioritizeCardTimeAndNetwork(JSONArray a) {
		// Two passes keep the relative order within each group: cardTime and network first, then
		// all the others.
		JSONArray sorted = new JSONArray();

		for (int i = 0; i < a.length(); i++) {
			JSONObject f = a.optJSONObject(i);

			if (f.optString("name", "").equals("cardTime")
					|| f.optString("name", "").equals("network")) {
				sorted.put(f);
			}

		}

		for (int i = 0; i < a.length(); i++) {
			JSONObject f = a.optJSONObject(i);

			if (!f.optString("name", "").equals("cardTime")
					&& !f.optString("name", "").equals("network")) {
				sorted.put(f);
			}

		}

		return sorted;
	}

	public JSONArray toJsonArray() {
		Iterator<Map.Entry<String, Entry>> itr = entries.entrySet().iterator();

		JSONArray a = new JSONArray();

		try {
			while (itr.hasNext()) {
				Map.Entry<String, Entry> entry = itr.next();
				JSONObject o = new JSONObject();
				Entry e = entry.getValue();

				o.put("id", entry.getKey());
				o.put("name", e.name);
				o.put("time", e.time);
				o.put("occurences", e.occurrences);
				o.put("latestOccurence", e.latestOccurrence);
				o.put("comment", e.comment);
				a.put(o);
			}
		} catch (Exception e) {
			AppLogger.getInstance().logError("dumpInfo", getClass(), e);
		}

		// Entries come out oldest start first, and then cardTime and network are lifted to the
		// front.
		return prioritizeCardTimeAndNetwork(sortByLatestOccurrence(a));
	}

	public void recordOccurrence(String name) {
		this.recordOccurrenceWithComment(name, "");
	}

	public void recordOccurrenceWithComment(String name, String comment) {
		long startTime = getStartTime(name);
		int occurrences = this.getOccurrences(name);
		// The start time is not cleared after recording, so a second record without a new
		// markStart measures again from the same start.
		long time = System.currentTimeMillis() - this.getStartTime(name);
		long time2 = this.getTotalTime(name) + time;

		// A zero start means markStart was not called for this name in this instance, and nothing
		// is recorded then.
		if (startTime != 0) {
			Entry e = new Entry();

			e.time = time2;
			e.occurrences = occurrences + 1;
			e.name = name;
			e.latestOccurrence = startTime;
			e.comment = comment;

			entries.put(name, e);
		} else {
			startTimes.put(name, 0L);
		}
	}

	public void reset() {
		// Callers holding the old instance keep its data; only later getInstance calls see the
		// empty one.
		instance = new TimingRegistry();
	}

	public int getOccurrences(String name) {
		if (entries.containsKey(name)) {
			return entries.get(name).occurrences;
		}

		return 0;
	}

	public long getStartTime(String name) {
		if (startTimes.containsKey(name)) {
			return startTimes.get(name);
		}

		return 0;
	}

	public long getTotalTime(String name) {
		if (entries.containsKey(name)) {
			return entries.get(name).time;
		}

		return 0;
	}

	public void markStart(String name) {
		startTimes.put(name, System.currentTimeMillis());
	}
}
