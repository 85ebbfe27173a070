/*
 * Finds a vendor in a map or a set by its id, or by the getIabId value of a vendor for which
 * isIabVendor is true. findVendor tries the map key first and scans the values only when the key
 * is missing. containsVendor simply checks whether that result is non-null.
 */
package app.consent.helpers;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.Vendor;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class VendorLookup {
	public static final VendorLookup INSTANCE = new VendorLookup();

	private VendorLookup() {
	}

	public static final boolean containsVendor(Map<String, ? extends Vendor> map, String str) {
		Intrinsics.checkNotNullParameter(map, "vendors");
		return findVendor(map, str) != null;
	}

	public static final Vendor findVendor(Map<String, ? extends Vendor> map, String str) {
		Intrinsics.checkNotNullParameter(map, "vendors");
		Vendor customVendor = (Vendor) map.get(str);
		if (customVendor != null) {
			return customVendor;
		}
		// Fall back to matching the vendor's alternate id
		Iterator<? extends Vendor> it = map.values().iterator();
		while (it.hasNext()) {
			Object next = it.next();
			if (((Vendor) next).isIabVendor() && Intrinsics.areEqual(((Vendor) next).getIabId(), str)) {
				return (Vendor) next;
			}
		}
		return null;
	}

	/**
	 * Unlike findVendor, this checks getId and the alternate id in a single pass, so the first
	 * vendor in set order that matches either one is returned.
	 */
	public static final Vendor findVendorInSet(Set<? extends Vendor> set, String str) {
		Intrinsics.checkNotNullParameter(set, "vendors");
		Iterator<? extends Vendor> it = set.iterator();
		while (it.hasNext()) {
			Object next = it.next();
			if (Intrinsics.areEqual(((Vendor) next).getId(), str) || (((Vendor) next).isIabVendor() && Intrinsics.areEqual(((Vendor) next).getIabId(), str))) {
				return (Vendor) next;
			}
		}
		return null;
	}
}
