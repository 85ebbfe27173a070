/*
 * Fills the shared QR code screen with the consent notice: the base fragment's view creation calls
 * the three show methods, and each reads its text or bitmap from a view model that onCreate builds
 * from the Didomi singleton's configuration, events, languages and UI state repositories.
 */
package tvqrcode;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import factory.ViewModelsFactory;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.R;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.TVConsentNoticeViewModel;

public final class TvConsentQrFragment extends TvQrCodeBaseFragment {
    private TVConsentNoticeViewModel model;

    @Override
    public void showQrCode() {
        // The bitmap is requested at the pixel size of the consent_qr_size dimension, so the QR
        // image matches the size the layout reserves for it.
        int qrSize = getQrImage().getContext().getResources()
                .getDimensionPixelSize(R.dimen.consent_qr_size);
        getQrImage().setImageBitmap(model.getQrCode(qrSize));
    }

    @Override
    public void showSubtitle() {
        getQrSubtitle().setText(model.getQrSubtitleText());
    }

    @Override
    public void showTitle() {
        getQrTitle().setText(model.getQrTitleText());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is obtained for the hosting activity, so it is only built while the
        // fragment has one; onCreate runs before onCreateView, so model is set before the show
        // methods read it.
        if (getActivity() != null) {
            Didomi didomi = Didomi.getInstance();
            ViewModel viewModel = ViewModelsFactory.createTVConsentNoticeViewModelFactory(
                    didomi.getConfigurationRepository(),
                    didomi.getEventsRepository(),
                    didomi.getLanguagesHelper(),
                    didomi.getUiStateRepository()
            ).getModel(getActivity());
            // Throws if getModel returned null; the cast below then expects the factory to have
            // produced a TVConsentNoticeViewModel.
            Intrinsics.checkNotNullExpressionValue(viewModel, "createTVConsentNoticeViewModelFactory(\n                didomi.configurationRepository,\n                didomi.eventsRepository,\n                didomi.languagesHelper,\n                didomi.uiStateRepository\n            ).getModel(activity)");
            model = (TVConsentNoticeViewModel) viewModel;
        }
    }
}
