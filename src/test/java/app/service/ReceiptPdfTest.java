package app.service;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppModule;
import app.core.Endpoints;
import app.sales.soap.SalesSoapService;
import components.AppComponents;
import sales.FakeSalesServer;
import util.StringUtils;
import valtatix.ConnectivityChecker;
import valtatix.FactoryProvider;

@RunWith(RobolectricTestRunner.class)
public class ReceiptPdfTest {

    @Test
    public void theReceiptFromTheSalesServerIsWrittenAsItsPdf() throws Exception {
        // wired as AppFactory wires them: NetworkStatus for connectivity, PdfWriter for the bills
        FactoryProvider config = (FactoryProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FactoryProvider.class}, (proxy, method, args) -> (ConnectivityChecker.Factory) NetworkStatus::new);
        AppComponents.getInstance().setModule(AppModule.create().setConfig(config));
        try (FakeSalesServer server = new FakeSalesServer().pointEndpoints()) {
            SalesSoapService service = new SalesSoapService(Endpoints.getFifthUrl(), Endpoints.getSixthUrl());
            service.setToken("user-token");

            new PdfWriter(new NetworkStatus()).registerPdf(service.getReceiptPdf(42), "facture_usr_norec42");

            File pdf = new File(StringUtils.getPdfDir(RuntimeEnvironment.getApplication()), "facture_usr_norec42.pdf");
            assertArrayEquals(FakeSalesServer.receipt(42), Files.readAllBytes(pdf.toPath()));
        } finally {
            AppComponents.setInstance(null);
        }
    }
}
