/*
 * Lists the selected vendor's details for one LegalType as three rows: a header, a section built
 * from the vendor name and the model's section title, and the model's purposes text. buildItems
 * fills the rows from the model in the constructor. Calling it later rebuilds the list but issues
 * no change notification itself. Each VendorItem subtype maps to one view type and holder: Section
 * to ReadMoreViewHolder, Text to LegalDescriptionViewHolder, Header to FooterViewHolder.
 */
package app.legal;

import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.consent.VendorItem;
import app.consent.ui.FooterViewHolder;
import app.consent.ui.LegalDescriptionViewHolder;
import app.consent.ui.ReadMoreViewHolder;

import io.didomi.sdk.Vendor;

import java.util.ArrayList;
import java.util.List;

public final class VendorDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ConsentTextProvider model;
    private final LegalType legalType;
    private List<VendorItem> items;
    private RecyclerView recyclerView;

    public VendorDetailsAdapter(ConsentTextProvider model, LegalType legalType) {
        this.model = model;
        this.legalType = legalType;
        this.items = new ArrayList<>();
        buildItems();
        // Stable ids come from getItemId, so rows need keys with distinct hash codes; two keys
        // sharing a hashCode would share an id.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The int hash code is widened to long.
        return this.items.get(position).getKey().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        VendorItem item = this.items.get(position);
        int viewType;
        if (item instanceof VendorItem.Section) {
            viewType = VendorItem.VIEW_TYPES.sectionType();
        }
        else if (item instanceof VendorItem.Text) {
            viewType = VendorItem.VIEW_TYPES.textType();
        }
        else {
            // Any VendorItem subtype other than the three handled throws here.
            if (!(item instanceof VendorItem.Header)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            viewType = VendorItem.VIEW_TYPES.headerType();
        }
        return viewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView2) {
        super.onAttachedToRecyclerView(recyclerView2);
        this.recyclerView = recyclerView2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderObj, int position) {
        // Header rows get no data; only Text and Section holders are bound. Each cast relies on
        // the holder-to-item mapping in getItemViewType and onCreateViewHolder.
        if (holderObj instanceof LegalDescriptionViewHolder) {
            VendorItem.Text textItem = ((VendorItem.Text)this.items.get(position));
            ((LegalDescriptionViewHolder)holderObj).bindDescription(textItem.getText());
        }
        else if (holderObj instanceof ReadMoreViewHolder) {
            VendorItem.Section sectionItem = ((VendorItem.Section)this.items.get(position));
            ((ReadMoreViewHolder)holderObj).bindContent(sectionItem.getTitle(), sectionItem.getText());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VendorItem.VIEW_TYPES.sectionType()) {
            holder = ReadMoreViewHolder.factory.create(parent);
        }
        else if (viewType == VendorItem.VIEW_TYPES.textType()) {
            holder = LegalDescriptionViewHolder.factory.create(parent);
        }
        else {
            if (viewType != VendorItem.VIEW_TYPES.headerType()) {
                // An unmatched view type fails with ClassCastException.
                throw new ClassCastException("Unknown viewType " + viewType);
            }
            holder = FooterViewHolder.factory.create(parent);
        }
        return holder;
    }

    public final void buildItems() {
        // Clearing first means repeated calls replace the rows rather than appending to them.
        this.items.clear();

        this.items.add(new VendorItem.Header(null, 1, null));

        LiveData selectedVendor = this.model.selectedVendor;
        // A missing LiveData or an unset value leaves vendor null, and the name then falls back to
        // an empty string.
        final Vendor vendor = selectedVendor == null ? null : (Vendor) selectedVendor.getValue();
        String vendorName = vendor == null ? null : vendor.getName();

        String safeVendorName = vendorName != null ? vendorName : "";
        String sectionTitle = model.getSectionTitle(legalType);
        this.items.add(new VendorItem.Section(safeVendorName, sectionTitle, null, 4, null));

        String purposesText = model.getPurposesText(legalType);
        this.items.add(new VendorItem.Text(purposesText, null, 2, null));
    }
}
