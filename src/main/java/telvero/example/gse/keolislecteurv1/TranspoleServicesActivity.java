/*
 * Shows a fixed list of four service items as a two-column grid. onCreate builds the items, then
 * hands them to a ServicesAdapter on a RecyclerView with a GridLayoutManager, passing this
 * activity as the adapter's context. Back presses go through NavigationHelper.navigateBack, and
 * card events and list clicks are ignored.
 */
package telvero.example.gse.keolislecteurv1;

import android.os.Bundle;
import android.view.MenuItem;

import activities.NavigationDrawerActivity;

import app.cards.ui.ServiceItem;
import app.cards.ui.ServicesAdapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.nfc.CardContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import navigation.NavigationHelper;

public class TranspoleServicesActivity extends NavigationDrawerActivity {

    /**
     * List order sets each item's grid position: with two columns, the first two items fill the
     * top row and the last two fill the second row.
     */
    private List<ServiceItem> buildServiceList() {
        List<ServiceItem> serviceItemList = new ArrayList<>();
        ServiceItem appItem = new ServiceItem("Application Transcity", "Télécharger l'application Transcity", R.drawable.ilevia_white);
        serviceItemList.add(appItem);
        ServiceItem mail = new ServiceItem("Nous contacter", "Nous contacter par email", R.drawable.service_mail_white);
        serviceItemList.add(mail);
        ServiceItem tuto = new ServiceItem("Tutoriel", "Revoir le tutoriel", R.drawable.slideshow_white);
        serviceItemList.add(tuto);
        ServiceItem website = new ServiceItem("Site web", "Aller sur notre site web", R.drawable.world_white);
        serviceItemList.add(website);
        return serviceItemList;
    }

    @Override
    public String getScreenName() {
        return "Mes services Transcity";
    }

    @Override
    public void onCardResult(JSONObject result, boolean isError, String errorMessage) {

    }

    @Override
    public void onCardDetected(CardContext.ActivityEvent event) {

    }

    @Override
    public void onViewClicked(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transpole_services);

        List<ServiceItem> serviceItemList = buildServiceList();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_transpole_services);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.Adapter adapter = new ServicesAdapter(this, serviceItemList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        NavigationHelper.navigateBack(this, -1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // This menu id is consumed with no action, returning true so the superclass does not
            // handle it. Every other id goes to the superclass.
            case R.id.extend_nav_6:
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }
}
