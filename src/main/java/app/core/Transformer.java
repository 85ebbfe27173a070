package app.core;

import valtatix.ConsentRepository;
import valtatix.ConnectivityChecker;

/**
 * Labels and descriptions of profiles and products, looked up by their code.
 */
public interface Transformer {
    String getProfileDescription(String data);
    String getProductDescription(String dataEncodedEncrypted);
    String getContractName(String data);
    String getProfileLabel(String dataEncodedEncrypted);

    /**
     * Used to create a {@link Transformer} object from its representation in other formats.
     */
    interface TransformerFactory {

        /**
         * Creates a new {@link Transformer} object.
         *
         * @param cardReader          An instance of a CardReader.
         * @param connectivityChecker An instance of a ConnectivityChecker.
         * @return The built {@link Transformer} object
         */
        Transformer create(ConsentRepository cardReader, ConnectivityChecker connectivityChecker);
    }
}
