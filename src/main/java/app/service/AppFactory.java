package app.service;

import app.card.ContractsCardReader;
import app.core.AppModule;
import app.soap.SoapService;

import valtatix.ConnectivityChecker;
import app.platform.Inbox;
import app.platform.PdfRegistry;
import app.platform.ReaderSettings;
import app.platform.ServiceFactory;
import app.platform.Settings;

/**
 * Wires each platform factory to its app implementation through constructor references.
 */
public class AppFactory implements ServiceFactory    
{
	@Override
	public AppModule.RequestFactory requestFactory() {return SoapService::new;} 

	@Override
	public AppModule.RequestHandler requestHandlerFactory() {return ContractsCardReader::new;}

	@Override
	public ConnectivityChecker.Factory connectivityCheckerFactory() {return NetworkStatus::new;}

	@Override
	public ReaderSettings.Factory readerSettingsFactory() {return BackgroundTask::new;}

	@Override
	public PdfRegistry.Factory pdfRegistryFactory() {return PdfWriter::new;}

	@Override
	public Inbox.Factory inboxFactory() {return AlarmScheduler::new;}

	@Override
	public Settings.Factory settingsFactory()
	{
		// create() builds a fresh connectivity checker each time; createFor lets a caller share an
		// existing one.
		return new Settings.Factory() 
		{
			@Override
			public Settings create() { return createFor(connectivityCheckerFactory().create()); }
		
			@Override
			public Settings createFor(ConnectivityChecker p) { return new AppSettings(p); }
		};
	}
}
