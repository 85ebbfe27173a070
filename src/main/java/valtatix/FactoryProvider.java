package valtatix;

import core.Request;

/**
 * Single point from which each component factory is obtained.
 */
public interface FactoryProvider {
   ReaderSettings.TaskFactory getTaskFactory();
   Inbox.ItemStoreFactory getItemStoreFactory();
   BinaryFileWriter.BinaryFileWriterFactory getBinaryFileWriterFactory();
   Request.RequestHandler getPreferenceFactory();
   Request.RequestFactory getEventFactory();
   ConnectivityChecker.Factory getContextProvider();
   /**
    * Builds the repository that combines every consent store interface.
    */
   ConsentRepository.ConsentRepositoryFactory getRepositoryFactory();
}
