package app.fare;

import app.core.AppModule;
import app.core.AuthService;
import app.core.Endpoints;
import app.core.ErrorHandler;
import app.core.Profile;
import app.core.RemoteService;
import app.core.Transaction;

import valtatix.BinaryFileWriter;
import valtatix.ConnectivityChecker;
import valtatix.ConsentRepository;
import valtatix.FactoryProvider;

/**
 * Server side of a card: the fare offer, and the bills list, receipt PDF and receipt e-mail of
 * the logged-in user.
 */
public class PaymentRemoteService extends ControllerBase implements RemoteService {
    AppModule.RequestFactory sendContext;
    ErrorHandler.ErrorHandlerFactory reporterFactory;

    AdditionalInfoInteractor offerSender;
    FetchContractsInteractor billsSender;
    DownloadBillInteractor pdfSender;
    PdfMailTask mailSender;
    BinaryFileWriter pdfRegistry;
    ConsentRepository settings;
    AuthService appSession;

    PaymentRemoteService(FactoryProvider config, AppModule context) {
        super(config, context);

        this.sendContext = config.requestFactory();
        this.reporterFactory = context.getErrorHandlerFactory();

        ConnectivityChecker connectivity = config.connectivityCheckerFactory().create();
        this.offerSender = new AdditionalInfoInteractor(context.getResponseFactory(), connectivity, config.readerSettingsFactory().create());
        this.billsSender = new FetchContractsInteractor(connectivity, context.getTransactionFactory(), this.sendContext, config.readerSettingsFactory().create());
        this.pdfSender = new DownloadBillInteractor(connectivity, this.sendContext, config.readerSettingsFactory().create());
        this.mailSender = new PdfMailTask(connectivity, config.readerSettingsFactory().create());
        this.pdfRegistry = config.pdfRegistryFactory().create(connectivity);
        this.settings = config.settingsFactory().createFor(connectivity);
        this.appSession = context.getAuthServiceProvider().getAuthService();
    }

    /**
     * A fresh error handler is built on each request, so it captures the current account.
     */
    private ErrorHandler createErrorHandler() {
        return this.reporterFactory.createWithHandlers(this.settings, this.appSession.getAccount(), this.sendContext);
    }

    @Override
    public void fetchResponse(Profile profile, ResponseCallback callback) {
        this.offerSender.provideAdditionalInfo(profile, this.appSession.getSession(), callback);
    }

    @Override
    public void fetchTransactions(ListCallback callback) {
        this.billsSender.fetchItems(this.appSession.getSession(), this.createErrorHandler(), callback);
    }

    @Override
    public void sendTransaction(Transaction transaction, StringCallback callback) {
        this.pdfSender.downloadBill(this.appSession.getSession(), this.createErrorHandler(), transaction.getRechargeId(), this.pdfRegistry, callback);
    }

    @Override
    public void confirmTransaction(Transaction transaction, FailureCallback callback) {
        this.mailSender.sendPdfInBackground(this.appSession.getSession(), this.createErrorHandler(), transaction.getRechargeId(),
                this.sendContext.build(Endpoints.getFifthUrl(), Endpoints.getSixthUrl()), callback);
    }
}
