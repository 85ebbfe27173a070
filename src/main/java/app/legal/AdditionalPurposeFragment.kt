/*
 * Supplies LegalType.ADDITIONAL to TvVendorLegalFragment and labels f3 with e3's
 * additionalPurposesLabel and c3 with the additional data processing title, uppercased in the
 * default locale. s3 hides X2's view and, when a context exists, sets g3's left margin from
 * consent_text_margin_hidden. It then assigns the params back so the view takes the new margin.
 */
package app.legal

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import io.didomi.sdk.R
import io.didomi.sdk.TvVendorLegalFragment
import java.util.Locale

/**
 * Additional purpose fragment
 */
class AdditionalPurposeFragment : TvVendorLegalFragment() {

    override fun b3(): LegalType = LegalType.ADDITIONAL

    override fun s3() {
        X2().visibility = View.GONE

        context?.let {
            (g3().layoutParams as ConstraintLayout.LayoutParams).apply {
                leftMargin = it.resources.getDimensionPixelSize(R.dimen.consent_text_margin_hidden)
            }.also {
                g3().layoutParams = it
            }
        }
    }

    override fun t3() {
        f3().text = e3().additionalPurposesLabel
    }

    override fun u3() {
        c3().text = e3().additionalDataProcessingTitle.uppercase(Locale.getDefault())
    }
}
