package ui.purpose;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.consent.PurposeList;

import io.didomi.sdk.R;
import io.didomi.sdk.PurposeListAdapter;
import io.didomi.sdk.purpose.PurposeActionListener;
import io.didomi.sdk.purpose.PurposesViewModel;
import io.didomi.sdk.switchlibrary.RMTristateSwitch;

/**
 * Binds one purpose or category row; clicks on the row and on its switch are routed differently by
 * item type.
 */
class PurposeViewHolder(itemView: View, private val callbacks: PurposeListAdapter.Listener) :
        RecyclerView.ViewHolder(itemView) {

    private val detailButton: ImageView = itemView.findViewById(R.id.purpose_item_detail_button)!!
    private val titleView: TextView = itemView.findViewById(R.id.purpose_item_title)!!
    private val iconView: ImageView = itemView.findViewById(R.id.purpose_icon)!!
    private val tristateSwitch: RMTristateSwitch = itemView.findViewById(R.id.purpose_item_switch)!!
    private val essentialTextView: TextView = itemView.findViewById(R.id.purpose_item_essential_text)!!

    fun bind(
        position: Int,
        recyclerItem: PurposeList.Item,
        states: SparseIntArray,
        listener: PurposeActionListener?,
        showIcon: Boolean,
        model: PurposesViewModel
    ) {
        titleView.text = recyclerItem.title
        detailButton.setColorFilter(model.getAccentColor())
        // Runs before setState and before the new listener is attached, so the state restored here
        // is applied to a recycled view without firing the previous row's callback.
        tristateSwitch.removeSwitchObservers()
        tristateSwitch.setState(recyclerItem.state)

        // The lambda captures this row's position and item, so it is rebuilt on every bind.
        tristateSwitch.addSwitchObserver { _, state ->
            onSwitchChanged(states, position, listener, recyclerItem, model, state)
        }

        val icon = model.getContextHelper().getResourceId(iconView.context, recyclerItem.icon)
        // Hidden icons take no space; a missing icon (resource 0) keeps its space so titles stay
        // aligned with rows that have one.
        if (!showIcon) {
            iconView.visibility = View.GONE
        } else if (icon == 0) {
            iconView.visibility = View.INVISIBLE
        } else {
            iconView.setImageResource(icon)
            iconView.visibility = View.VISIBLE
        }

        // Essential items show text in place of the switch; INVISIBLE keeps the row height and
        // layout the same either way.
        if (recyclerItem.isEssential) {
            tristateSwitch.visibility = View.INVISIBLE
            essentialTextView.visibility = View.VISIBLE
            essentialTextView.text = model.getEssentialPurposeLabel()
        } else {
            essentialTextView.visibility = View.INVISIBLE
            tristateSwitch.visibility = View.VISIBLE
        }

        itemView.setOnClickListener {
            onToggleClicked(recyclerItem, model)
        }
    }

    /**
     * Purposes and categories are looked up by id through different model calls and report to
     * different callbacks.
     */
    private fun onToggleClicked(recyclerItem: PurposeList.Item, model: PurposesViewModel) {
        if (recyclerItem.type == PurposeList.Type.Purpose) {
            model.setSelectedPurpose(model.findPurposeById(recyclerItem.id))
            model.updatePurposeStates(model.findPurposeById(recyclerItem.id))
            callbacks.onPurposeClicked()
        } else {
            model.setSelectedCategory(model.findCategoryById(recyclerItem.id))
            model.updateCategoryState(model.findCategoryById(recyclerItem.id))
            callbacks.onCategoryClicked()
        }
    }

    private fun onSwitchChanged(
        states: SparseIntArray,
        position: Int,
        listener: PurposeActionListener?,
        recyclerItem: PurposeList.Item,
        model: PurposesViewModel,
        state: Int
    ) {
        // The new state is recorded even when no listener is set, so a later rebind of this
        // position shows it.
        states.put(position, state)
        when (listener) {
            null -> {
                // Ignore the change
            }

            else -> {
                when (recyclerItem.type) {
                    PurposeList.Type.Purpose -> {
                        model.setSelectedPurpose(model.findPurposeById(recyclerItem.id))
                        listener.onPurposeToggled(
                            model.findPurposeById(recyclerItem.id),
                            state
                        )
                    }

                    PurposeList.Type.Category -> {
                        model.setSelectedCategory(model.findCategoryById(recyclerItem.id))
                        listener.onCategoryToggled(
                            model.findCategoryById(recyclerItem.id),
                            state
                        )
                    }

                    else -> {
                    }
                }
            }
        }
    }
}
