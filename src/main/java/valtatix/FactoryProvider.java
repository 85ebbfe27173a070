package valtatix;

import app.core.AppModule;

/**
 * Gives callers one place to get each service's factory or handler, from reader settings and
 * inboxes to consent repositories.
 */
public interface FactoryProvider {
   ReaderSettings.Factory readerSettingsFactory();
   Inbox.Factory inboxFactory();
   BinaryFileWriter.Factory pdfRegistryFactory();
   AppModule.RequestHandler requestHandlerFactory();
   AppModule.RequestFactory requestFactory();
   ConnectivityChecker.Factory connectivityCheckerFactory();
   ConsentRepository.Factory settingsFactory();
}
