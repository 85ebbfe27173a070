package app.service;

import java.util.ArrayList;
import java.util.List;

import app.card.ContractsCardReader;
import app.core.AppModule;
import app.sales.soap.SalesSoapService;
import components.AppComponents;
import valtatix.BinaryFileWriter;
import valtatix.ConnectivityChecker;
import valtatix.ConsentRepository;
import valtatix.FactoryProvider;
import valtatix.Inbox;
import valtatix.ReaderSettings;

/**
 * The app's configuration for tests: mirrors AppFactory factory for factory, but for the inbox, which records what is
 * scheduled (in {@link #scheduled}) in place of AlarmScheduler. It stands in for AppFactory only until AppFactory
 * compiles (AlarmScheduler needs AlarmReceiver, which needs a screen not yet in the build); then AppFactory replaces it.
 */
public class TestAppFactory implements FactoryProvider {

    /** The notifications scheduled through any inbox of this configuration, in order. */
    public final List<Inbox.Notification> scheduled = new ArrayList<>();

    /** A new configuration, made the app's: AppComponents' module is AppModule.create() with it. */
    public static TestAppFactory install() {
        TestAppFactory config = new TestAppFactory();
        AppComponents.getInstance().setModule(AppModule.create().setConfig(config));
        return config;
    }

    @Override
    public AppModule.RequestFactory requestFactory() { return SalesSoapService::new; }

    @Override
    public AppModule.RequestHandler requestHandlerFactory() { return ContractsCardReader::new; }

    @Override
    public ConnectivityChecker.Factory connectivityCheckerFactory() { return NetworkStatus::new; }

    @Override
    public ReaderSettings.Factory readerSettingsFactory() { return BackgroundTask::new; }

    @Override
    public BinaryFileWriter.Factory pdfRegistryFactory() { return PdfWriter::new; }

    @Override
    public Inbox.Factory inboxFactory() {
        return checker -> new Inbox() {
            @Override
            public void schedule(List<Notification> items, boolean persist) { scheduled.addAll(items); }

            @Override
            public List<Notification> getScheduled() { return scheduled; }
        };
    }

    @Override
    public ConsentRepository.Factory settingsFactory() {
        return new ConsentRepository.Factory() {
            @Override
            public ConsentRepository create() { return createFor(connectivityCheckerFactory().create()); }

            @Override
            public ConsentRepository createFor(ConnectivityChecker checker) { return new AppSettings(checker); }
        };
    }
}
