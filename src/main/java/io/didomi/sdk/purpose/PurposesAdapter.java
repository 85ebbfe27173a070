/*
 * RecyclerView adapter that shows the purpose screen as three rows built from PurposesViewModel2:
 * a footer, a read-more row with the purpose name and the legal heading, and a legal description
 * row. Each row's class picks its view type, the view type picks the holder factory, and binding
 * casts the row back to fill that holder. The rows come from buildItems, which the constructor
 * calls once.
 */
package io.didomi.sdk.purpose;

import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import errors.UnknownItemException;
import io.didomi.sdk.Purpose;
import items.AdapterItem;
import app.consent.ui.FooterViewHolder;
import app.consent.ui.LegalDescriptionViewHolder;
import app.consent.ui.ReadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class PurposesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final PurposesViewModel2 model;
    private RecyclerView recyclerView;
    private List<AdapterItem> items;

    public PurposesAdapter(PurposesViewModel2 model) {
        super();
        this.model = model;
        this.items = (new ArrayList<>());
        this.buildItems();
        // Stable IDs come from getItemId, so RecyclerView can match rows across data changes.
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        Object item = this.items.get(position);
        AdapterItem adapterItem = (AdapterItem) item;
        // Widens the int hash of the row's string ID to long.
        return (long) (adapterItem.getId().hashCode());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = this.items.get(position); AdapterItem.ViewTypes viewTypes;
        // Each row class maps to one view type; PurposeItem uses the read-more type, and any other
        // class throws UnknownItemException.
        if (item instanceof AdapterItem.PurposeItem) {
            viewTypes = AdapterItem.viewTypes;
            return viewTypes.readMoreType();
        } else if (item instanceof AdapterItem.LegalDescriptionItem) {
            viewTypes = AdapterItem.viewTypes;
            return viewTypes.legalDescriptionType();
        } else if (item instanceof AdapterItem.FooterItem) {
            viewTypes = AdapterItem.viewTypes;
            return viewTypes.footerType();
        } else {
            throw new UnknownItemException();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are matched by class, and a footer holder gets no data. The casts hold because
        // onCreateViewHolder pairs each view type with one holder class.
        if (holder instanceof LegalDescriptionViewHolder) {
            AdapterItem legalItem = this.items.get(position);
            String description = ((AdapterItem.LegalDescriptionItem) legalItem).getDescription();
            ((LegalDescriptionViewHolder) holder).bindDescription(description);
        } else if (holder instanceof ReadMoreViewHolder) {
            AdapterItem purposeItem = this.items.get(position);
            String name = ((AdapterItem.PurposeItem) purposeItem).getName();
            String description = ((AdapterItem.PurposeItem) purposeItem).getDescription();
            ((ReadMoreViewHolder) holder).bindContent(name, description);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterItem.ViewTypes viewTypes = AdapterItem.viewTypes;

        RecyclerView.ViewHolder holder;
        if (viewType == viewTypes.readMoreType()) {
            holder = ReadMoreViewHolder.factory.create(parent);
        } else if (viewType == viewTypes.legalDescriptionType()) {
            holder = LegalDescriptionViewHolder.factory.create(parent);
        } else {
            if (viewType != viewTypes.footerType()) {
                // An unknown view type fails with ClassCastException here, not the
                // UnknownItemException used in getItemViewType.
                throw new ClassCastException("Unknown viewType " + viewType);
            }

            holder = FooterViewHolder.factory.create(parent);
        }

        return holder;
    }

    public final void buildItems() {
        // Clearing first keeps the list at three rows on repeat calls; nothing here notifies
        // RecyclerView, so a caller that rebuilds after display must notify it.
        this.items.clear();
        this.items.add(new AdapterItem.FooterItem());
        LiveData selectedPurpose = this.model.selectedPurpose;
        // A null LiveData passes a null purpose to getPurposeName instead of reading a value.
        String purposeName = this.model.getPurposeName(selectedPurpose == null ? null : (Purpose) selectedPurpose.getValue());
        // The read-more row pairs the purpose name with the upper-cased legal description heading,
        // while the next row carries the selected purpose's description text.
        this.items.add(new AdapterItem.PurposeItem(purposeName, this.model.getPurposeLegalDescription()));
        List<AdapterItem> adapterItems = this.items;
        String purposeDescriptionLegal = this.model.getSelectedPurposeDescription();
        adapterItems.add(new AdapterItem.LegalDescriptionItem(purposeDescriptionLegal));
    }
}
