package app.cards.ui;

import android.content.Context;
import android.view.View;

import activities.BaseItemAdapter;

import telvero.example.gse.keolislecteurv1.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists quantity options, showing each entry's "Quantite" value.
 */
public class QuantityAdapter extends BaseItemAdapter<JSONArray, JSONObject>
{
    public QuantityAdapter(Context context, JSONArray items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public JSONObject getItem(int i) {
        // Non-object entries give null, which bindView would not handle.
        return items.optJSONObject(i);
    }

    @Override
    public void bindView(JSONObject item, int position, View view) {
        findTextView(R.id.item_title).setText(item.optString("Quantite"));
    }
}
