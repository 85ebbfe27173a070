package io.didomi.sdk;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.consent.PurposeList;
import io.didomi.sdk.purpose.PurposeActionListener;
import io.didomi.sdk.purpose.PurposesViewModel;
import ui.purpose.PurposeViewHolder;

/**
 * The preferences' purposes and categories, one PurposeViewHolder row each: a switch toggles the
 * item through the action listener, a click on the row selects it and tells the listener.
 */
public class PurposeListAdapter extends RecyclerView.Adapter<PurposeViewHolder> {

    /**
     * Told when a row is clicked (the model holds the selected purpose or category).
     */
    public interface Listener {
        void onCategoryClicked();

        void onPurposeClicked();
    }

    private final PurposesViewModel model;
    private final PurposeActionListener actionListener;
    private final Listener listener;
    private final SparseIntArray states = new SparseIntArray();
    private final List<PurposeList.Item> items = new ArrayList<>();

    public PurposeListAdapter(PurposesViewModel model, List<PurposeList.Item> items, PurposeActionListener actionListener, Listener listener) {
        this.model = model;
        this.actionListener = actionListener;
        this.listener = listener;
        this.items.addAll(items);
    }

    /**
     * Shows the items again, as the model now gives them.
     */
    public void setItems(List<PurposeList.Item> items) {
        this.items.clear();
        this.items.addAll(items);
        states.clear();
        notifyDataSetChanged();
    }

    @Override
    public PurposeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PurposeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_purpose_item, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(PurposeViewHolder holder, int position) {
        holder.bind(position, items.get(position), states, actionListener, model.getPurposesChanged(), model);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
