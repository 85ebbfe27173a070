package app.service;

import app.card.ContractsCardReader;
import app.core.AppModule;
import app.sales.soap.SalesSoapService;

import valtatix.ConnectivityChecker;
import valtatix.Inbox;
import valtatix.BinaryFileWriter;
import valtatix.ReaderSettings;
import valtatix.FactoryProvider;
import valtatix.ConsentRepository;

/**
 * Wires each platform factory to its app implementation through constructor references.
 */
public class AppFactory implements FactoryProvider    
{
	@Override
	public AppModule.RequestFactory requestFactory() {return SalesSoapService::new;} 

	@Override
	public AppModule.RequestHandler requestHandlerFactory() {return ContractsCardReader::new;}

	@Override
	public ConnectivityChecker.Factory connectivityCheckerFactory() {return NetworkStatus::new;}

	@Override
	public ReaderSettings.Factory readerSettingsFactory() {return BackgroundTask::new;}

	@Override
	public BinaryFileWriter.Factory pdfRegistryFactory() {return PdfWriter::new;}

	@Override
	public Inbox.Factory inboxFactory() {return AlarmScheduler::new;}

	@Override
	public ConsentRepository.Factory settingsFactory()
	{
		// create() builds a fresh connectivity checker each time; createFor lets a caller share an
		// existing one.
		return new ConsentRepository.Factory() 
		{
			@Override
			public ConsentRepository create() { return createFor(connectivityCheckerFactory().create()); }
		
			@Override
			public ConsentRepository createFor(ConnectivityChecker p) { return new AppSettings(p); }
		};
	}
}
