package io.didomi.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.consent.PurposeList;
import app.legal.VendorSelectionStore;
import io.didomi.sdk.config.SdkConfig;
import io.didomi.sdk.purpose.PurposeActionListener;
import io.didomi.sdk.purpose.PurposesAdapter;
import io.didomi.sdk.purpose.PurposesViewModel2;

/**
 * Fills the consent preferences (fragment_consent_preferences): the purposes and categories of
 * the purposes model, one switch each; a click on a row shows the purpose's details, or the
 * category's purposes. Save stores the model's choices; agree to all and disagree to all store
 * theirs; each closes.
 */
final class PreferencesBinder {

    private PreferencesBinder() {
    }

    static void bind(View root, Runnable close) {
        Didomi consent = Didomi.getInstance();
        TextProvider texts = consent.getLanguagesHelper();
        SdkConfig.PreferencesConfig.PreferencesContent content = consent.getConfigurationRepository().getRemoteConfig().getPreferences().getContent();
        // The vendors' choices are made afresh from the purposes saved now.
        VendorSelectionStore.Companion.getInstance().clearAll();
        PurposesViewModel2 model = new PurposesViewModel2(consent.getConfigurationRepository(), consent.getEventsRepository(),
                consent.getVendorRepository(), texts, consent.getChoicesManager(), consent.getContextHelper());
        Context context = root.getContext();

        ((TextView) root.findViewById(R.id.consent_preferences_title)).setText(texts.getTextOrDefault(content.getTitle(), "settings"));
        ((TextView) root.findViewById(R.id.consent_preferences_text)).setText(model.getPreferencesMessage());
        RecyclerView list = root.findViewById(R.id.consent_purposes_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(purposesAdapter(context, model, model.getAllPurposeItems(context), list));

        Button save = root.findViewById(R.id.consent_save_button);
        save.setText(model.getSaveButtonText());
        save.setOnClickListener(v -> {
            model.onSaveClick();
            close.run();
        });
        Button agree = root.findViewById(R.id.consent_agree_button);
        agree.setText(model.getAgreeAllText());
        agree.setOnClickListener(v -> {
            consent.setUserAgreeToAll();
            close.run();
        });
        Button disagree = root.findViewById(R.id.consent_disagree_button);
        disagree.setText(model.getDisagreeAllText());
        disagree.setOnClickListener(v -> {
            consent.setUserDisagreeToAll();
            close.run();
        });
    }

    /**
     * The rows of the items; a toggle goes to the model and every list shown is refreshed from it.
     */
    private static PurposeListAdapter purposesAdapter(Context context, PurposesViewModel2 model, List<PurposeList.Item> items, RecyclerView main) {
        PurposeActionListener toggles = new PurposeActionListener() {
            @Override
            public void onPurposeToggled(Purpose purpose, int state) {
                model.updatePurposeNotify(purpose, state);
                refresh(context, model, main);
            }

            @Override
            public void onCategoryToggled(io.didomi.sdk.purpose.Purpose category, int state) {
                model.updateCategoryPurposes(category, state);
                refresh(context, model, main);
            }
        };
        return new PurposeListAdapter(model, items, toggles, new PurposeListAdapter.Listener() {
            @Override
            public void onCategoryClicked() {
                io.didomi.sdk.purpose.Purpose category = model.getSelectedCategoryLiveData().getValue();
                RecyclerView children = new RecyclerView(context);
                children.setLayoutManager(new LinearLayoutManager(context));
                children.setAdapter(purposesAdapter(context, model, model.getChildItems(category), main));
                new AlertDialog.Builder(context).setTitle(model.getCategoryName(category)).setView(children)
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(dialog -> refresh(context, model, main)).show();
            }

            @Override
            public void onPurposeClicked() {
                RecyclerView details = new RecyclerView(context);
                details.setLayoutManager(new LinearLayoutManager(context));
                details.setAdapter(new PurposesAdapter(model));
                new AlertDialog.Builder(context).setView(details).setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    private static void refresh(Context context, PurposesViewModel2 model, RecyclerView main) {
        main.post(() -> ((PurposeListAdapter) main.getAdapter()).setItems(model.getAllPurposeItems(context)));
    }
}
