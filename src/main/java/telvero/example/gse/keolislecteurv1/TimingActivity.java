/*
 * Shows the timings collected by TimingRegistry, both as a list and as semicolon-separated text
 * that can be shown, hidden or copied to the clipboard. onCreate takes a JSON snapshot of the
 * registry into the timings field. The list adapter, the dump view and the copy action all read
 * that snapshot, so timings recorded later appear only after the clear button refreshes it. Card
 * events and list clicks are ignored on this screen.
 */
package telvero.example.gse.keolislecteurv1;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import activities.NavigationDrawerActivity;

import app.cards.ui.MonitoringAdapter;

import app.nfc.AppLogger;
import app.nfc.CardContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimingActivity extends NavigationDrawerActivity {
    JSONArray timings;

    MonitoringAdapter adapter;


    /**
     * Builds CSV text with a header row and one row per object. It reads the keys that
     * TimingRegistry.toJsonArray writes, including their spellings "occurences" and
     * "latestOccurence". Any ';' inside a value becomes '|' so the column count holds, and each
     * row ends with ';' and CRLF. If a key is missing, the error is logged and the rows built so
     * far are returned.
     */
    public String toCsv(JSONArray array) {
        String tmp = "requete;temps;occurences;dernier appel;reponse;\r\n";
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                tmp += jo.getString("name").replace(";", "|") + ";"
                        + jo.getString("time").replace(";", "|") + ";"
                        + jo.getString("occurences").replace(";", "|") + ";"
                        + jo.getString("latestOccurence").replace(";", "|") + ";"
                        + jo.getString("comment").replace(";", "|") + ";\r\n";
            }
        } catch (Exception e) {
            AppLogger.getInstance().logError("toCsv", getClass(), e);
        }
        return tmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timing);

        timings = TimingRegistry.getInstance().toJsonArray();

        adapter = new MonitoringAdapter(getApplicationContext(), timings, R.layout.itemlist_monitoring);
        findListView(R.id.listOfTasks).setAdapter(adapter);

        this.findViewById(R.id.clearTasks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset replaces the registry's singleton, so getInstance must be called again to
                // read the new, empty registry. The adapter is then given the new array and told
                // to redraw.
                TimingRegistry.getInstance().reset();
                timings = TimingRegistry.getInstance().toJsonArray();
                adapter.setItems(timings);
                adapter.notifyDataSetChanged();
            }
        });

        findButton(R.id.showDump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findTextView(R.id.dump).setText(toCsv(timings));
                showViews(R.id.dumpContainer);
            }
        });

        findButton(R.id.hideDump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideViews(R.id.dumpContainer);
            }
        });

        findButton(R.id.copyDump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This error text stays unless the clipboard service is found.
                String msg = "dump non copié, erreur";
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    android.content.ClipData clip = android.content.ClipData.newPlainText("label", toCsv(timings));
                    clipboard.setPrimaryClip(clip);
                    msg = "dump copié dans presse-papier";
                }
                showMessage(msg);
            }
        });
    }


    @Override
    public String getScreenName() {
        return "timing";
    }

    @Override
    public void onCardResult(JSONObject result, boolean isError, String errorMessage) {

    }

    @Override
    public void onViewClicked(int position) {

    }

    @Override
    public void onCardDetected(CardContext.ActivityEvent event) {

    }
}
