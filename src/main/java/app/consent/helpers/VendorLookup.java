package app.consent.helpers;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.d5_2;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class VendorLookup {
	public static final VendorLookup INSTANCE = new VendorLookup();

	private VendorLookup() {
	}

	public static final boolean containsVendor(Map<String, ? extends d5_2> map, String str) {
		Intrinsics.checkNotNullParameter(map, "vendors");
		return findVendor(map, str) != null;
	}

	/**
	 * An exact key lookup wins. Otherwise it does a linear scan, and the first value in iteration
	 * order that matches is returned.
	 */
	public static final d5_2 findVendor(Map<String, ? extends d5_2> map, String str) {
		Intrinsics.checkNotNullParameter(map, "vendors");
		d5_2 customVendor = (d5_2) map.get(str);
		if (customVendor != null) {
			return customVendor;
		}
		// Fall back to matching the vendor's alternate id
		Iterator<? extends d5_2> it = map.values().iterator();
		while (it.hasNext()) {
			Object next = it.next();
			if (((d5_2) next).p() && Intrinsics.areEqual(((d5_2) next).v(), str)) {
				return (d5_2) next;
			}
		}
		return null;
	}

	/**
	 * Matches on getId, or on v() when p() holds. When several entries match, the set's iteration
	 * order decides which one is returned.
	 */
	public static final d5_2 findVendorInSet(Set<? extends d5_2> set, String str) {
		Intrinsics.checkNotNullParameter(set, "vendors");
		Iterator<? extends d5_2> it = set.iterator();
		while (it.hasNext()) {
			Object next = it.next();
			if (Intrinsics.areEqual(((d5_2) next).getId(), str) || (((d5_2) next).p() && Intrinsics.areEqual(((d5_2) next).v(), str))) {
				return (d5_2) next;
			}
		}
		return null;
	}
}
