package factory;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.consent.ui2.NoticeVisibilityState;
import events.EventDispatcher;
import io.didomi.sdk.TextProvider;
import io.didomi.sdk.config.ConfigLoader;
import viewmodel.TVConsentNoticeViewModel;

/**
 * Makes the consent screens' view models, kept by the activity that shows them.
 */
public final class ViewModelsFactory {

    private ViewModelsFactory() {
    }

    public static ModelFactory createTVConsentNoticeViewModelFactory(ConfigLoader configLoader, EventDispatcher eventDispatcher,
                                                                     TextProvider textProvider, NoticeVisibilityState noticeState) {
        return new ModelFactory(TVConsentNoticeViewModel.class,
                () -> new TVConsentNoticeViewModel(configLoader, eventDispatcher, textProvider, noticeState));
    }

    public static final class ModelFactory implements ViewModelProvider.Factory {

        private final Class<? extends ViewModel> modelClass;
        private final java.util.function.Supplier<ViewModel> maker;

        ModelFactory(Class<? extends ViewModel> modelClass, java.util.function.Supplier<ViewModel> maker) {
            this.modelClass = modelClass;
            this.maker = maker;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) maker.get();
        }

        public ViewModel getModel(FragmentActivity activity) {
            return new ViewModelProvider(activity, this).get(modelClass);
        }
    }
}
