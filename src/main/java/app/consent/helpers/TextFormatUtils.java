/*
 * Builds newline-separated text blocks from lists of strings. formatDataProcessingNames translates
 * each item's name through the text provider and passes the list to formatBullets, which prefixes
 * each entry and sorts the lines. joinLines prefixes the same way but keeps the input order. The
 * $default variants fill in a bullet prefix.
 */
package app.consent.helpers;

import kotlin.jvm.internal.Intrinsics;

import app.consent3.ConsentItem;

import io.didomi.sdk.TextProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TextFormatUtils {
	public static final TextFormatUtils INSTANCE = new TextFormatUtils();

	private TextFormatUtils() {
	}

	public static final String formatDataProcessingNames(TextProvider textProvider, Collection<? extends ConsentItem> collection) {
		Intrinsics.checkNotNullParameter(textProvider, "languagesHelper");
		Intrinsics.checkNotNullParameter(collection, "dataProcessings");
		List<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(collection, 10));
		Iterator<? extends ConsentItem> it = collection.iterator();
		while (it.hasNext()) {
			arrayList.add(textProvider.getTranslation(it.next().getName()));
		}
		// Mask 2 makes the bullet character the prefix, so each translated name becomes "• name".
		return formatBullets$default(arrayList, null, 2, null);
	}

	public static final String formatBullets(List<String> list, String str) {
		Intrinsics.checkNotNullParameter(list, "list");
		List<String> arrayList;
		// A null prefix leaves the entries as they are, with no leading space. Otherwise each
		// entry becomes prefix, space, entry, so "•" and "Ads" give "• Ads".
		if (str != null) {
			arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
			for (String str2 : list) {
				arrayList.add(str + ' ' + str2);
			}
		} else {
			arrayList = list;
		}
		// Sorting happens after prefixing and uses natural String order, so ["b", "a"] becomes "•
		// a\n• b". A limit of -1 means no truncation, so "..." is never appended.
		return CollectionsKt.joinToString(CollectionsKt.sorted(arrayList), "\n", "", "", -1, "...", null);
	}

	// Bit 2 of the mask selects the default bullet prefix
	public static String formatBullets$default(List list, String str, int i, Object obj) {
		if ((i & 2) != 0) {
			str = "\u2022";
		}
		return formatBullets(list, str);
	}

	/**
	 * Uses the same prefixing as formatBullets but does not sort, so lines keep the list's order.
	 */
	public static final String joinLines(List<String> list, String str) {
		Collection<String> arrayList;
		Intrinsics.checkNotNullParameter(list, "list");
		if (str == null) {
			arrayList = list;
		} else {
			arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
			for (String str2 : list) {
				arrayList.add(str + ' ' + str2);
			}
		}
		return CollectionsKt.joinToString(arrayList, "\n", "", "", -1, "...", null);
	}

	/**
	 * When bit 2 of the mask is set, the bullet character replaces whatever prefix was passed.
	 */
	public static String joinLines$default(List list, String str, int i, Object obj) {
		if ((i & 2) != 0) {
			str = "\u2022";
		}
		return joinLines(list, str);
	}
}
