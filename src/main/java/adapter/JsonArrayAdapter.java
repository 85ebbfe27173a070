package adapter;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A recycler adapter that binds JsonObjects to views
 * */
public abstract class JsonArrayAdapter extends ArrayRecyclerAdapter<JSONArray, JSONObject> {

  public JsonArrayAdapter(Context context, JSONArray data) {
    super(context, data);
  }

  @Override public JSONObject getItem(int i) {
    // optJSONObject gives null for an index out of range or an entry that is not an object, so
    // onBind can receive null.
    return getData().optJSONObject(i);
  }

  /**
   * Get the number of items in the data source
   * @return int
   */
  @Override public int getItemCount() {
    return getData().length();
  }
}
