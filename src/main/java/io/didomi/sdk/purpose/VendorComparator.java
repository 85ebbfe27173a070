/*
 * Orders consent items by translated name, ignoring case, after NFD normalization.
 */
package io.didomi.sdk.purpose;

import io.didomi.sdk.TextProvider;
import app.consent3.ConsentItem;

import java.text.Normalizer;
import java.util.Comparator;

public class VendorComparator implements Comparator<ConsentItem> {

    private TextProvider languagesHelper;

    public VendorComparator(TextProvider languagesHelper) {
        this.languagesHelper = languagesHelper;
    }

    @Override
    public int compare(ConsentItem vendor1, ConsentItem vendor2){

        String name_vendor1 = languagesHelper.getTranslation(vendor1.getName());
        String name_vendor2 = languagesHelper.getTranslation(vendor2.getName());

        // NFD splits É into E plus a combining accent, so Éclair sorts among names starting with E
        // (after Ezra, since z is below the accent) rather than after every Z name.
        return Normalizer.normalize(name_vendor1, Normalizer.Form.NFD).compareToIgnoreCase(Normalizer.normalize(name_vendor2, Normalizer.Form.NFD));
    }
}
