package io.didomi.sdk.purpose;

import io.didomi.sdk.Purpose;

import java.util.Comparator;
import java.util.List;

/**
 * Orders purposes by the position of their ID among the purpose IDs
 * of the given categories. Purposes not found are placed last.
 */
public class PurposeOrderComparator implements Comparator<io.didomi.sdk.Purpose> {

    private List<io.didomi.sdk.purpose.Purpose> categories;

    public PurposeOrderComparator(List<io.didomi.sdk.purpose.Purpose> categories) {
        this.categories = categories;

    }

    @Override
    public int compare(Purpose purpose1, Purpose purpose2) {

        // MAX_VALUE places unmatched purposes last; Integer.compare avoids the overflow a
        // subtraction would cause.
        int purpose1Index = Integer.MAX_VALUE;
        int purpose2Index = Integer.MAX_VALUE;


        // If several categories share a purpose ID, the last index wins. Each call scans the whole
        // list.
        for (int i = 0; i < categories.size(); i++) {
            io.didomi.sdk.purpose.Purpose configCategory = categories.get(i);
            if (purpose1.getId().equals(configCategory.getPurposeId())) {
                purpose1Index = i;
            }
            if (purpose2.getId().equals(configCategory.getPurposeId())) {
                purpose2Index = i;
            }
        }
        return Integer.compare(purpose1Index, purpose2Index);
    }
}
