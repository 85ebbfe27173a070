package app.nfc;

import android.nfc.Tag;

public abstract class CardContext {
    public enum ActivityEvent {
        kTypeCalypso, kTypeMifareUL, kTypeUnknown
    }

    public abstract Tag getTag();

    /**
     * Returns an empty array rather than null when there is no tag.
     */
    public String[] getTechList2() {
        return getTag() != null ? getTag().getTechList() : new String[]{};
    }

    /**
     * An IsoDep entry decides the type wherever it stands in the list.
     */
    public ActivityEvent getTagType() {
        ActivityEvent eventName = ActivityEvent.kTypeUnknown;
        if (getTag() != null) {
            for (String techName : getTechList2()) {
                // MifareUltralight or NfcA classes the tag as MifareUL unless IsoDep follows, so a
                // type A card listing NfcA before IsoDep is still Calypso.
                if (techName.contains("android.nfc.tech.MifareUltralight") || techName.contains("android.nfc.tech.NfcA")) {
                    eventName = ActivityEvent.kTypeMifareUL;
                }
                if (techName.contains("android.nfc.tech.IsoDep")) {
                    eventName = ActivityEvent.kTypeCalypso;
                    break;
                }
            }
        }
        return eventName;
    }
}
