/*
 * Models the rows of a list as an abstract base with many final subclasses, each holding the data
 * for one kind of row: text strings, a click callback, checkbox or bulk data, or a Vendor,
 * Purpose, DeviceStorageDisclosure or ConsentItem. Every row has a string id from getId(). By
 * default that id is a random UUID drawn when the base is built. The filler and divider rows keep
 * their own id instead, and the vendor, purpose and additional rows copy the id of the object they
 * wrap. Each subclass defines equality over its own fields, so two rows with equal data are equal
 * even though their base ids differ. Seventeen distinct negative int constants are exposed through
 * static getters and mirrored by a Companion singleton.
 */
package app.consent;

import io.didomi.sdk.Vendor;
import io.didomi.sdk.Purpose;

import java.util.UUID;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.consent3.ConsentItem;
import app.consent3.DeviceStorageDisclosure;
import kotlin.Unit;

public abstract class ListItem {
    /**
     * Each ITEM_TYPE_n holds -n, so the seventeen values are distinct and negative, running from
     * -1 to -17. Within this class each one is read only by its matching getter.
     */
    private static final int ITEM_TYPE_1 = -1;
    private static final int ITEM_TYPE_10 = -10;
    private static final int ITEM_TYPE_11 = -11;
    private static final int ITEM_TYPE_12 = -12;
    private static final int ITEM_TYPE_13 = -13;
    private static final int ITEM_TYPE_14 = -14;
    private static final int ITEM_TYPE_15 = -15;
    private static final int ITEM_TYPE_16 = -16;
    private static final int ITEM_TYPE_17 = -17;
    private static final int ITEM_TYPE_2 = -2;
    private static final int ITEM_TYPE_3 = -3;
    private static final int ITEM_TYPE_4 = -4;
    private static final int ITEM_TYPE_5 = -5;
    private static final int ITEM_TYPE_6 = -6;
    private static final int ITEM_TYPE_7 = -7;
    private static final int ITEM_TYPE_8 = -8;
    private static final int ITEM_TYPE_9 = -9;
    /**
     * Single Companion instance created when the class loads; its getters return the same values
     * as the static getters, for callers that reach the constants through an instance.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Drawn fresh for every instance, so two rows built from the same data still get different
     * base ids. Subclasses that override getId leave this value unused.
     */
    private String id = UUID.randomUUID().toString();

    /**
     * Private, so instances are built through the marker constructor, which every subclass here
     * calls as super(null).
     */
    private ListItem() {
    }

    /**
     * The marker argument is ignored and may be null. The constructor only delegates, so that base
     * initialisation, including the random id, runs.
     */
    public ListItem(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Each static getter returns the constant with its own number, for example getItemType16()
     * returns -16. The getters appear in no numeric order.
     */
    public static final int getItemType16() {
        return ITEM_TYPE_16;
    }

    public static final int getItemType12() {
        return ITEM_TYPE_12;
    }

    public static final int getItemType2() {
        return ITEM_TYPE_2;
    }

    public static final int getItemType9() {
        return ITEM_TYPE_9;
    }

    public static final int getItemType17() {
        return ITEM_TYPE_17;
    }

    public static final int getItemType14() {
        return ITEM_TYPE_14;
    }

    public static final int getItemType10() {
        return ITEM_TYPE_10;
    }

    public static final int getItemType1() {
        return ITEM_TYPE_1;
    }

    public static final int getItemType4() {
        return ITEM_TYPE_4;
    }

    public static final int getItemType11() {
        return ITEM_TYPE_11;
    }

    public static final int getItemType5() {
        return ITEM_TYPE_5;
    }

    public static final int getItemType15() {
        return ITEM_TYPE_15;
    }

    public static final int getItemType3() {
        return ITEM_TYPE_3;
    }

    public static final int getItemType8() {
        return ITEM_TYPE_8;
    }

    public static final int getItemType7() {
        return ITEM_TYPE_7;
    }

    public static final int getItemType13() {
        return ITEM_TYPE_13;
    }

    public static final int getItemType6() {
        return ITEM_TYPE_6;
    }

    /**
     * Base rows report the UUID drawn at construction. VendorItem, PurposeItem,
     * AdditionalArrowItem and the four filler and divider rows override this to return their own
     * id field.
     */
    public String getId() {
        return this.id;
    }

    /**
     * Stateless holder whose getters forward to the static getter of the same name, so
     * companion.getItemType5() and ListItem.getItemType5() both return -5.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker is ignored; the shared instance is created with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final int getItemType16() {
            return ListItem.getItemType16();
        }

        public final int getItemType12() {
            return ListItem.getItemType12();
        }

        public final int getItemType2() {
            return ListItem.getItemType2();
        }

        public final int getItemType9() {
            return ListItem.getItemType9();
        }

        public final int getItemType17() {
            return ListItem.getItemType17();
        }

        public final int getItemType14() {
            return ListItem.getItemType14();
        }

        public final int getItemType10() {
            return ListItem.getItemType10();
        }

        public final int getItemType1() {
            return ListItem.getItemType1();
        }

        public final int getItemType4() {
            return ListItem.getItemType4();
        }

        public final int getItemType11() {
            return ListItem.getItemType11();
        }

        public final int getItemType5() {
            return ListItem.getItemType5();
        }

        public final int getItemType15() {
            return ListItem.getItemType15();
        }

        public final int getItemType3() {
            return ListItem.getItemType3();
        }

        public final int getItemType8() {
            return ListItem.getItemType8();
        }

        public final int getItemType7() {
            return ListItem.getItemType7();
        }

        public final int getItemType13() {
            return ListItem.getItemType13();
        }

        public final int getItemType6() {
            return ListItem.getItemType6();
        }
    }

    /**
     * Row around a CheckboxItemData. It has the same shape and equality as CheckboxItem, but the
     * two never compare equal, because each equals only accepts its own final class.
     */
    public static final class SwitchItem extends ListItem {
        private final CheckboxItemData checkboxItem;

        public SwitchItem(CheckboxItemData checkboxItem) {
            super(null);
            this.checkboxItem = checkboxItem;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // instanceof is false for null, so equals(null) returns false rather than throwing.
            if (!(obj instanceof SwitchItem)) {
                return false;
            }
            SwitchItem switchItem = (SwitchItem) obj;
            // Intrinsics.areEqual is a null-safe equals: two null payloads match, and otherwise
            // the payload's own equals decides. The base id plays no part, so rows with different
            // ids can be equal.
            return Intrinsics.areEqual(this.checkboxItem, switchItem.checkboxItem);
        }

        @Override
        public int hashCode() {
            // Calls hashCode on the payload directly, so this needs a non-null checkboxItem, even
            // though equals accepts null.
            return this.checkboxItem.hashCode();
        }

        @Override
        public String toString() {
            return "SwitchItem(checkboxItem=" + this.checkboxItem + ')';
        }
    }

    /**
     * Same fields, equality and hash rules as SwitchItem. Its equals checks the CheckboxItem type
     * only, so a SwitchItem with an equal payload never matches.
     */
    public static final class CheckboxItem extends ListItem {
        private final CheckboxItemData checkboxItem;

        public CheckboxItem(CheckboxItemData checkboxItem) {
            super(null);
            this.checkboxItem = checkboxItem;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CheckboxItem)) {
                return false;
            }
            CheckboxItem checkboxItem = (CheckboxItem) obj;
            return Intrinsics.areEqual(this.checkboxItem, checkboxItem.checkboxItem);
        }

        public int hashCode() {
            return this.checkboxItem.hashCode();
        }

        public String toString() {
            return "CheckboxItem(checkboxItem=" + this.checkboxItem + ')';
        }
    }

    /**
     * Row holding a title and a description. Equality compares both strings, and the random base
     * id is ignored.
     */
    public static final class TitleDescriptionItem extends ListItem {
        private final String description;
        private final String title;

        public TitleDescriptionItem(String title, String description) {
            super(null);
            this.title = title;
            this.description = description;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TitleDescriptionItem)) {
                return false;
            }
            TitleDescriptionItem titleDescriptionItem = (TitleDescriptionItem) obj;
            // Both fields must match. A row with the same title but a different description is not
            // equal.
            return Intrinsics.areEqual(this.title, titleDescriptionItem.title) && Intrinsics.areEqual(this.description, titleDescriptionItem.description);
        }

        public final String getDescription() {
            return this.description;
        }

        public final String getTitle() {
            return this.title;
        }

        @Override
        public int hashCode() {
            // Combines the two hashes as title * 31 + description. For title "a" (hash 97) and
            // description "b" (hash 98) that gives 97 * 31 + 98 = 3105. Both fields must be
            // non-null here.
            return (this.title.hashCode() * 31) + this.description.hashCode();
        }

        @Override
        public String toString() {
            return "TitleDescriptionItem(title=" + this.title + ", description=" + this.description + ')';
        }
    }

    /**
     * Row holding a title and a no-argument callback that returns Unit. The callback is only
     * stored and handed out by getCallback; this class never invokes it.
     */
    public static final class TitleArrowItem extends ListItem {
        private final Function0<Unit> callback;
        private final String title;

        public TitleArrowItem(String title, Function0<Unit> callback) {
            super(null);
            this.title = title;
            this.callback = callback;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TitleArrowItem)) {
                return false;
            }
            TitleArrowItem titleArrowItem = (TitleArrowItem) obj;
            // Equality includes the callback, compared through the callback's own equals. A
            // callback object that does not override equals matches only itself, so two rows with
            // the same title but separately created callbacks are not equal.
            return Intrinsics.areEqual(this.title, titleArrowItem.title) && Intrinsics.areEqual(this.callback, titleArrowItem.callback);
        }

        public final Function0<Unit> getCallback() {
            return this.callback;
        }

        public final String getTitle() {
            return this.title;
        }

        @Override
        public int hashCode() {
            // Uses the same title * 31 + other scheme as TitleDescriptionItem, with the callback's
            // hash as the second term. Both fields must be non-null.
            return (this.title.hashCode() * 31) + this.callback.hashCode();
        }

        @Override
        public String toString() {
            return "TitleArrowItem(title=" + this.title + ", callback=" + this.callback + ')';
        }
    }

    /**
     * Row with a single title. Equality and hash go by the title alone.
     */
    public static final class TitleItem extends ListItem {
        private final String title;

        public TitleItem(String title) {
            super(null);
            this.title = title;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TitleItem)) {
                return false;
            }
            return Intrinsics.areEqual(this.title, ((TitleItem) obj).title);
        }

        public final String getTitle() {
            return this.title;
        }

        @Override
        public int hashCode() {
            return this.title.hashCode();
        }

        @Override
        public String toString() {
            return "TitleItem(title=" + this.title + ')';
        }
    }

    /**
     * Row with a single text. TextItem and TextItemSmall hold the same field, but their equals
     * methods each check their own class, so they never match each other.
     */
    public static final class TextItem extends ListItem {
        private final String text;

        public TextItem(String text) {
            super(null);
            this.text = text;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TextItem)) {
                return false;
            }
            return Intrinsics.areEqual(this.text, ((TextItem) obj).text);
        }

        public final String getText() {
            return this.text;
        }

        @Override
        public int hashCode() {
            // Requires a non-null text, since hashCode is called on it directly.
            return this.text.hashCode();
        }

        @Override
        public String toString() {
            return "TextItem(text=" + this.text + ')';
        }
    }

    /**
     * Row with no data other than its id; equality, hash and toString all go by that id. Rows
     * built with the no-argument constructor each draw a fresh UUID, so in practice two of them
     * are never equal.
     */
    public static final class TopSpaceFillerItem extends ListItem {
        /**
         * Separate from the base id. It is set once by the constructors and returned by the getId
         * override below.
         */
        private String id;

        public TopSpaceFillerItem() {
            // Passes mask 1 and a null string. Bit 0 is set, so the three-argument constructor
            // replaces the null with a random UUID.
            this(null, 1, null);
        }

        /**
         * Keeps the id exactly as given, null included. A null id still passes equals, but
         * hashCode then throws NullPointerException, since it calls hashCode on getId().
         */
        public TopSpaceFillerItem(String id) {
            super(null);
            this.id = id;
        }

        // Bit 0 of the mask set: the id defaults to a random UUID.
        public TopSpaceFillerItem(String str, int i, DefaultConstructorMarker defaultConstructorMarker) {
            // With a mask whose bit 0 is clear the given string is kept. For example, 2 & 1 is 0,
            // so mask 2 keeps str unchanged.
            this((i & 1) != 0 ? UUID.randomUUID().toString() : str);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TopSpaceFillerItem)) {
                return false;
            }
            // Compares through getId(), so the override's id is used and the unused base UUID is
            // not.
            return Intrinsics.areEqual(getId(), ((TopSpaceFillerItem) obj).getId());
        }

        @Override // app.consent.ListItem
        public String getId() {
            return this.id;
        }

        @Override
        public int hashCode() {
            return getId().hashCode();
        }

        @Override
        public String toString() {
            return "TopSpaceFillerItem(id=" + getId() + ')';
        }
    }

    /**
     * Follows the same id rules as TopSpaceFillerItem. A bottom filler and a top filler with the
     * same id are still unequal, because each equals checks its own class.
     */
    public static final class BottomSpaceFillerItem extends ListItem {
        private String id;

        public BottomSpaceFillerItem() {
            // Mask 1 with a null string gives a random UUID id, as in TopSpaceFillerItem.
            this(null, 1, null);
        }

        public BottomSpaceFillerItem(String id) {
            super(null);
            this.id = id;
        }

        // Bit 0 of the mask set: the id defaults to a random UUID.
        public BottomSpaceFillerItem(String str, int i, DefaultConstructorMarker defaultConstructorMarker) {
            // Only bit 0 of the mask matters. Any odd mask draws a UUID, and any even mask keeps
            // str.
            this((i & 1) != 0 ? UUID.randomUUID().toString() : str);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BottomSpaceFillerItem)) {
                return false;
            }
            return Intrinsics.areEqual(getId(), ((BottomSpaceFillerItem) obj).getId());
        }

        @Override // app.consent.ListItem
        public String getId() {
            return this.id;
        }

        @Override
        public int hashCode() {
            return getId().hashCode();
        }

        @Override
        public String toString() {
            return "BottomSpaceFillerItem(id=" + getId() + ')';
        }
    }

    /**
     * Row wrapping a DeviceStorageDisclosure. Equality and hash delegate entirely to the
     * disclosure, and the random base id is ignored.
     */
    public static final class DisclosureArrowItem extends ListItem {
        private final DeviceStorageDisclosure disclosure;

        public DisclosureArrowItem(DeviceStorageDisclosure disclosure) {
            super(null);
            this.disclosure = disclosure;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DisclosureArrowItem)) {
                return false;
            }
            DisclosureArrowItem disclosureArrowItem = (DisclosureArrowItem) obj;
            return Intrinsics.areEqual(this.disclosure, disclosureArrowItem.disclosure);
        }

        public final DeviceStorageDisclosure getDisclosure() {
            return this.disclosure;
        }

        @Override
        public int hashCode() {
            // Requires a non-null disclosure, since hashCode is called on it directly.
            return this.disclosure.hashCode();
        }

        @Override
        public String toString() {
            return "DisclosureArrowItem(disclosure=" + this.disclosure + ')';
        }
    }

    /**
     * Row holding a title and a ConsentItem. Its id is taken from the ConsentItem, not drawn at
     * random, so rebuilding the row from the same item gives the same id.
     */
    public static final class AdditionalArrowItem extends ListItem {
        private final ConsentItem dataProcessing;
        private String id;
        private final String title;

        public AdditionalArrowItem(String title, ConsentItem dataProcessing) {
            super(null);
            this.title = title;
            this.dataProcessing = dataProcessing;
            // Read once here, so dataProcessing must be non-null when the row is built, and later
            // changes to the item do not change this id. The id is left out of equals and
            // hashCode, which use only the title and dataProcessing.
            this.id = dataProcessing.getId();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AdditionalArrowItem)) {
                return false;
            }
            AdditionalArrowItem additionalArrowItem = (AdditionalArrowItem) obj;
            return Intrinsics.areEqual(this.title, additionalArrowItem.title) && Intrinsics.areEqual(this.dataProcessing, additionalArrowItem.dataProcessing);
        }

        public final ConsentItem getDataProcessing() {
            return this.dataProcessing;
        }

        @Override // app.consent.ListItem
        public String getId() {
            return this.id;
        }

        public final String getTitle() {
            return this.title;
        }

        @Override
        public int hashCode() {
            // Hash is title * 31 + dataProcessing, matching the two fields that equals compares.
            return (this.title.hashCode() * 31) + this.dataProcessing.hashCode();
        }

        @Override
        public String toString() {
            return "AdditionalArrowItem(title=" + this.title + ", dataProcessing=" + this.dataProcessing + ')';
        }
    }

    /**
     * Row with a single text, held and compared like TextItem but as a separate class.
     */
    public static final class TextItemSmall extends ListItem {
        private final String text;

        public TextItemSmall(String text) {
            super(null);
            this.text = text;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TextItemSmall)) {
                return false;
            }
            return Intrinsics.areEqual(this.text, ((TextItemSmall) obj).text);
        }

        public final String getText() {
            return this.text;
        }

        @Override
        public int hashCode() {
            return this.text.hashCode();
        }

        @Override
        public String toString() {
            return "TextItemSmall(text=" + this.text + ')';
        }
    }

    /**
     * Row with no data other than its id, following TopSpaceFillerItem's rules. Default
     * construction draws a random UUID, so each default divider is unequal to every other.
     */
    public static final class DividerItemSmall extends ListItem {
        private String id;

        public DividerItemSmall() {
            this(null, 1, null);
        }

        public DividerItemSmall(String id) {
            super(null);
            this.id = id;
        }

        // Bit 0 of the mask set: the id defaults to a random UUID.
        public DividerItemSmall(String str, int i, DefaultConstructorMarker defaultConstructorMarker) {
            // An odd mask draws a random UUID. An even mask keeps str, null included.
            this((i & 1) != 0 ? UUID.randomUUID().toString() : str);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DividerItemSmall)) {
                return false;
            }
            return Intrinsics.areEqual(getId(), ((DividerItemSmall) obj).getId());
        }

        @Override // app.consent.ListItem
        public String getId() {
            return this.id;
        }

        @Override
        public int hashCode() {
            return getId().hashCode();
        }

        @Override
        public String toString() {
            return "DividerItemSmall(id=" + getId() + ')';
        }
    }

    /**
     * Row with no data other than its id, following the same rules as DividerItemSmall. A small
     * and a medium divider are never equal, even with the same id.
     */
    public static final class DividerItemMedium extends ListItem {
        private String id;

        public DividerItemMedium() {
            this(null, 1, null);
        }

        public DividerItemMedium(String id) {
            super(null);
            this.id = id;
        }

        // Bit 0 of the mask set: the id defaults to a random UUID.
        public DividerItemMedium(String str, int i, DefaultConstructorMarker defaultConstructorMarker) {
            // An odd mask draws a random UUID. An even mask keeps str, null included.
            this((i & 1) != 0 ? UUID.randomUUID().toString() : str);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DividerItemMedium)) {
                return false;
            }
            return Intrinsics.areEqual(getId(), ((DividerItemMedium) obj).getId());
        }

        @Override // app.consent.ListItem
        public String getId() {
            return this.id;
        }

        @Override
        public int hashCode() {
            return getId().hashCode();
        }

        @Override
        public String toString() {
            return "DividerItemMedium(id=" + getId() + ')';
        }
    }

    /**
     * Row wrapping a BulkItemData. Equality and hash go by that object alone, and the random base
     * id is ignored.
     */
    public static final class BulkItem extends ListItem {
        private final BulkItemData bulkItem;

        public BulkItem(BulkItemData bulkItem) {
            super(null);
            this.bulkItem = bulkItem;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BulkItem)) {
                return false;
            }
            BulkItem bulkItem = (BulkItem) obj;
            return Intrinsics.areEqual(this.bulkItem, bulkItem.bulkItem);
        }

        public final BulkItemData getBulkItem() {
            return this.bulkItem;
        }

        @Override
        public int hashCode() {
            // Requires a non-null bulkItem, since hashCode is called on it directly.
            return this.bulkItem.hashCode();
        }

        @Override
        public String toString() {
            return "BulkItem(bulkItem=" + this.bulkItem + ')';
        }
    }

    public static final class PurposeItem extends ListItem {
        private final Purpose purpose;
        private String id;

        /**
         * The row's id comes from purpose.getId() and is read once, at construction. Later changes in
         * the purpose do not change the id.
         */
        public PurposeItem(Purpose purpose) {
            super(null);
            this.purpose = purpose;
            this.id = purpose.getId();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PurposeItem)) {
                return false;
            }
            PurposeItem purposeItem = (PurposeItem) obj;
            // Only the purpose is compared; the cached id is not. Two rows built from equal
            // purposes are equal even if the ids were read at different times.
            return Intrinsics.areEqual(this.purpose, purposeItem.purpose);
        }

        @Override // app.consent.ListItem
        public String getId() {
            return this.id;
        }

        public final Purpose getPurpose() {
            return this.purpose;
        }

        @Override
        public int hashCode() {
            // Hash delegates to the purpose, consistent with equals, which compares only that
            // field.
            return this.purpose.hashCode();
        }

        @Override
        public String toString() {
            return "PurposeItem(purpose=" + this.purpose + ')';
        }
    }

    /**
     * Row with a single section title. Equality and hash go by that title alone.
     */
    public static final class SectionItem extends ListItem {
        private final String sectionTitle;

        public SectionItem(String sectionTitle) {
            super(null);
            this.sectionTitle = sectionTitle;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SectionItem)) {
                return false;
            }
            return Intrinsics.areEqual(this.sectionTitle, ((SectionItem) obj).sectionTitle);
        }

        public final String getSectionTitle() {
            return this.sectionTitle;
        }

        @Override
        public int hashCode() {
            return this.sectionTitle.hashCode();
        }

        @Override
        public String toString() {
            return "SectionItem(sectionTitle=" + this.sectionTitle + ')';
        }
    }

    /**
     * Row wrapping a Vendor. It takes its id from the vendor, as PurposeItem does from its
     * purpose.
     */
    public static final class VendorItem extends ListItem {
        private String id;
        private final Vendor vendor;

        public VendorItem(Vendor vendor) {
            super(null);
            this.vendor = vendor;
            // vendor.getId() is read once, so the vendor must be non-null at construction, and
            // later changes to the vendor leave this id unchanged.
            this.id = vendor.getId();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof VendorItem)) {
                return false;
            }
            VendorItem vendorItem = (VendorItem) obj;
            // Only the vendor is compared, not the cached id, so equality follows the Vendor's own
            // equals.
            return Intrinsics.areEqual(this.vendor, vendorItem.vendor);
        }

        @Override // app.consent.ListItem
        public String getId() {
            return this.id;
        }

        public final Vendor getVendor() {
            return this.vendor;
        }

        @Override
        public int hashCode() {
            return this.vendor.hashCode();
        }

        @Override
        public String toString() {
            return "VendorItem(vendor=" + this.vendor + ')';
        }
    }
}
