package app.cards.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import activities.BaseItemAdapter;

import telvero.example.gse.keolislecteurv1.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows timing statistics for each monitored task.
 */
public class MonitoringAdapter extends BaseItemAdapter<JSONArray,JSONObject> {
    public MonitoringAdapter(Context context, JSONArray items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public int getCount() {
        return getItems().length();
    }

    @Override
    public JSONObject getItem(int i) {
        return getItems().optJSONObject(i);
    }

    @Override
    public void bindView(JSONObject item, int position, View view) {
        String name = item.optString("name","noName");
        findTextView(R.id.taskName).setText(name);
        findTextView(R.id.taskTime).setText("temps: "+item.optString("time","0")+" ms");
        findTextView(R.id.taskSubTitle).setText("réponse: "+item.optString("comment","aucun"));
        findTextView(R.id.taskOccurences).setText("appelé "+item.optString("occurences","0")+" fois ");
        findTextView(R.id.taskLastOccurence).setText("timestamp: "+item.optString("latestOccurence","0")+" ");
        // Average time per call, rounded: time 250 and 3 occurrences give 83.0. An explicit
        // occurrences value of 0 yields Infinity or NaN.
        double mean = mean = Math.round(((double)item.optInt("time",0))/item.optInt("occurences",1));
        findTextView(R.id.meanTime).setText("moyenne: "+mean+" ms");
        switch (name)
        {
            case "cardTime":
            case "network":
                showViews(R.id.meanTime,R.id.taskOccurences);
                hideViews(R.id.taskSubTitle);
                findLinearLayout(R.id.mainMonitoringContainer).setBackgroundColor(Color.parseColor("#55000000"));
                break;
            default:
                hideViews(R.id.taskSubTitle,R.id.taskOccurences,R.id.meanTime);
                // Sub-title is hidden and then shown again, so only occurrences and the mean stay
                // hidden.
                showViews(R.id.taskSubTitle);
                break;
        }
    }
}
