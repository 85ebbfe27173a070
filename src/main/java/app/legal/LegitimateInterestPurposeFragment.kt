/*
 * Lays out the legitimate-interest legal view as a row with an objection checkbox. s3 hides Z2's
 * view, moves the a3 and Y2 texts to the right of the d3 checkbox, sets their margins, and then
 * binds listeners. Clicks on the X2 row are forwarded to d3, whose click passes its new checked
 * state to e3().applyLegIntObjection and swaps the status label. Focus changes on X2 recolour the
 * checkbox tint and both texts together.
 */
package app.legal

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import io.didomi.sdk.R
import io.didomi.sdk.TvVendorLegalFragment
import java.util.Locale

class LegitimateInterestPurposeFragment : TvVendorLegalFragment() {

    override fun b3(): LegalType = LegalType.LEGINT

    override fun s3() {
        Z2().visibility = View.GONE

        // place the texts to the right of the checkbox
        ConstraintSet().apply {
            // Cloning copies X2's current constraints, so applying back changes only the cleared
            // sides and the two new links; this requires X2 to be a ConstraintLayout.
            clone(X2())

            // detach the texts from their left and right anchors
            clear(a3().id, ConstraintSet.LEFT)
            clear(a3().id, ConstraintSet.RIGHT)
            clear(Y2().id, ConstraintSet.LEFT)
            clear(Y2().id, ConstraintSet.RIGHT)

            // attach the texts to the checkbox
            connect(a3().id, ConstraintSet.LEFT, d3().id, ConstraintSet.RIGHT)
            connect(Y2().id, ConstraintSet.LEFT, d3().id, ConstraintSet.RIGHT)

            applyTo(X2())
        }

        // Margins are set after applyTo, because applyTo writes the cloned margins back into each
        // child's params; with no context, the margins stay unchanged.
        context?.let {
            (d3().layoutParams as ConstraintLayout.LayoutParams).apply {
                leftMargin = it.resources.getDimensionPixelSize(R.dimen.consent_checkbox_margin)
            }.also {
                d3().layoutParams = it
            }

            (a3().layoutParams as ConstraintLayout.LayoutParams).apply {
                leftMargin = it.resources.getDimensionPixelSize(R.dimen.consent_text_margin_checkbox)
            }.also {
                a3().layoutParams = it
            }

            (Y2().layoutParams as ConstraintLayout.LayoutParams).apply {
                leftMargin = it.resources.getDimensionPixelSize(R.dimen.consent_text_margin_checkbox)
            }.also {
                Y2().layoutParams = it
            }
        }

        // Listeners are bound only after the layout change, at the end of s3.
        bindViews()
    }

    private fun bindViews() {
        // click listener for objecting
        d3().apply {
            setOnClickListener {
                onRowClick(it)
            }

            // initialise objection checkbox state
            e3().legitimateInterestStatus.value?.let {
                // A null status keeps the checkbox's current state; any other value checks it
                // unless it equals 2, and the label set below follows that state.
                isChecked = it != 2
            }
        }

        // initialise objection status text
        setObjectionStatusText(this.d3().isChecked)

        a3().text = e3().objectToLegitimateInterestLabel

        // setup color and forwarded clicks
        X2().apply {
            setOnFocusChangeListener { view, hasFocus ->
                updateFocusColors(view, hasFocus)
            }
            setOnClickListener {
                forwardClickToCheckbox(it)
            }
        }
    }

    private fun onRowClick(view: View) {
        // The click has toggled the checkbox: apply and relabel from the new state so storage and text agree.
        e3().applyLegIntObjection(d3().isChecked)
        setObjectionStatusText(this.d3().isChecked)
    }

    /**
     * performClick toggles d3 and fires its listener, so a row click takes the same path as a
     * direct checkbox click.
     */
    private fun forwardClickToCheckbox(view: View) {
        // forward click to checkbox
        d3().performClick()
    }

    /**
     * Runs from X2's focus listener, changing the checkbox tint and the a3 and Y2 text colours at
     * the same time.
     */
    private fun updateFocusColors(view: View, hasFocus: Boolean) {
        val focusColor: android.content.res.ColorStateList?
        val defaultColor: Int

        // Focused: tint and text use consent_tv_focused. Unfocused: text consent_tv_unfocused, tint consent_tv_checkbox_tint.
        if (hasFocus) {
            focusColor = androidx.core.content.ContextCompat.getColorStateList(
                    d3().context, R.color.consent_tv_focused)
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(d3(), focusColor)

            defaultColor = androidx.core.content.ContextCompat.getColor(
                    h3().context, R.color.consent_tv_focused)
        } else {
            defaultColor = androidx.core.content.ContextCompat.getColor(
                    h3().context, R.color.consent_tv_unfocused)

            focusColor = androidx.core.content.ContextCompat.getColorStateList(
                    d3().context, R.color.consent_tv_checkbox_tint)
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(d3(), focusColor)
        }

        // set text color
        a3().setTextColor(defaultColor)
        Y2().setTextColor(defaultColor)
    }

    /**
     * Checked shows the On label and unchecked the Off label; this runs at bind time and again
     * after each toggle.
     */
    private fun setObjectionStatusText(isObjected: Boolean) {
        val textId = if (isObjected) e3().objectToLegitimateInterestOnLabel
        else e3().objectToLegitimateInterestOffLabel
        Y2().text = textId
    }

    override fun t3() {
        f3().text = e3().legitimateInterestText
    }

    override fun u3() {
        // The title is uppercased with the device's default locale, as in the other legal
        // fragments.
        c3().text = e3().legitimateInterestDataProcessingTitle.uppercase(Locale.getDefault())
    }

}
