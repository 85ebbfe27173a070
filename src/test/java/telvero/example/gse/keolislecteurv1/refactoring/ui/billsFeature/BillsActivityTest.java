package telvero.example.gse.keolislecteurv1.refactoring.ui.billsFeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.base.PaymentActivityBase;
import components.AppComponents;
import sales.FakeSalesServer;
import telvero.example.gse.keolislecteurv1.R;

@RunWith(RobolectricTestRunner.class)
public class BillsActivityTest {

    /** Made up; payload {"sub":"u>>?","exp":4102444800} in base64url. */
    private static final String JWT = "eyJhbGciOiJub25lIn0.eyJzdWIiOiJ1Pj4_IiwiZXhwIjo0MTAyNDQ0ODAwfQ.c2ln";

    private FakeSalesServer server;

    @After
    public void tearDown() {
        server.close();
        AppComponents.setInstance(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theBillsFromTheSalesServerAreListedWithTheirReceiptPdfAndEmail() throws Exception {
        server = new FakeSalesServer().pointEndpoints();
        AppComponents.setInstance(null);
        AppComponents.getInstance().getAuthService().createSession(JWT);
        server.token = JWT;
        server.addRecharge("42", "0012345678", "Mensuel", 2, "30.00", "2024-03-01T10:15:00+01:00");

        BillsActivity activity = Robolectric.buildActivity(BillsActivity.class).setup().get();
        RecyclerView list = activity.findRecyclerView(R.id.bills_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("01/03/2024", ((TextView) row.findViewById(R.id.date_buy_bills)).getText().toString());
        assertEquals("Mensuel", ((TextView) row.findViewById(R.id.bill_contract_info)).getText().toString());
        assertTrue(row.findViewById(R.id.option_bill_icon).hasOnClickListeners());

        activity.getPresenter().fetchBillPdf(0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().toString().endsWith("facture_usr_norec42.pdf"));

        // The screens drop a toast within 500 ms of the last one, kept static: an earlier toast may be that recent.
        ReflectionHelpers.setStaticField(PaymentActivityBase.class, "lastToastTime", 0L);
        activity.getPresenter().requestEmailBill(0);
        waitFor(() -> !server.requests("EnvoyerEmailJustificatif").isEmpty() && ShadowToast.getLatestToast() != null);
        assertEquals("42", server.requests("EnvoyerEmailJustificatif").get(0).field("IdRechargement"));
        assertEquals(activity.getString(R.string.email_sent),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString());
    }
}
