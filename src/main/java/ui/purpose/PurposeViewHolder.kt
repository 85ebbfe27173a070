package ui.purpose;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.consent.PurposeList;

import io.didomi.sdk.R;
import io.didomi.sdk.l1_2;
import io.didomi.sdk.purpose.d_2;
import io.didomi.sdk.purpose.i_2;
import io.didomi.sdk.switchlibrary.RMTristateSwitch;

/**
 * Binds one purpose or category row; clicks on the row and on its switch are routed differently by
 * item type.
 */
class PurposeViewHolder(itemView: View, private val callbacks: l1_2.a_2) :
        RecyclerView.ViewHolder(itemView) {

    private val detailButton: ImageView = itemView.findViewById(R.id.purpose_item_detail_button)
    private val titleView: TextView = itemView.findViewById(R.id.purpose_item_title)
    private val iconView: ImageView = itemView.findViewById(R.id.purpose_icon)
    private val tristateSwitch: RMTristateSwitch = itemView.findViewById(R.id.purpose_item_switch)
    private val essentialTextView: TextView = itemView.findViewById(R.id.purpose_item_essential_text)

    fun bind(
        position: Int,
        recyclerItem: PurposeList.Item,
        states: SparseIntArray,
        listener: d_2?,
        showIcon: Boolean,
        model: i_2
    ) {
        titleView.text = recyclerItem.title
        detailButton.setColorFilter(model.U0())
        // Runs before setState and before the new listener is attached, so the state restored here
        // is applied to a recycled view without firing the previous row's callback.
        tristateSwitch.o()
        tristateSwitch.setState(recyclerItem.state)

        // The lambda captures this row's position and item, so it is rebuilt on every bind.
        tristateSwitch.k { _, state ->
            onSwitchChanged(states, position, listener, recyclerItem, model, state)
        }

        val icon = model.i0().g(iconView.context, recyclerItem.icon)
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
            essentialTextView.text = model.u0()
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
    private fun onToggleClicked(recyclerItem: PurposeList.Item, model: i_2) {
        if (recyclerItem.type == PurposeList.Type.Purpose) {
            model.J1(model.A0(recyclerItem.id))
            model.Y0(model.A0(recyclerItem.id))
            callbacks.b()
        } else {
            model.H1(model.c0(recyclerItem.id))
            model.X0(model.c0(recyclerItem.id))
            callbacks.a()
        }
    }

    private fun onSwitchChanged(
        states: SparseIntArray,
        position: Int,
        listener: d_2?,
        recyclerItem: PurposeList.Item,
        model: i_2,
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
                        model.J1(model.A0(recyclerItem.id))
                        listener.a(
                            model.A0(recyclerItem.id),
                            state
                        )
                    }

                    PurposeList.Type.Category -> {
                        // Category rows still pass their id through A0 here, as purpose rows do,
                        // while the listener gets the result of c0.
                        model.J1(model.A0(recyclerItem.id))
                        listener.b(
                            model.c0(recyclerItem.id),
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
