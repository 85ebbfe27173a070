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
     * The first matching tech name decides the type.
     */
    public ActivityEvent getTagType() {
        ActivityEvent eventName = ActivityEvent.kTypeUnknown;
        if (getTag() != null) {
            for (String techName : getTechList2()) {
                // MifareUltralight or NfcA wins over a later IsoDep entry, so a tag listing NfcA
                // before IsoDep is classed as MifareUL.
                if (techName.contains("android.nfc.tech.MifareUltralight") || techName.contains("android.nfc.tech.NfcA")) {
                    eventName = ActivityEvent.kTypeMifareUL;
                    break;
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
