package app.core;

import app.data.CardReader;
import valtatix.ConnectivityChecker;

/**
 * encrypt pairs with decrypt and encode pairs with decode; a value must be reversed with the
 * matching partner.
 */
public interface Transformer {
    String encrypt(String data);
    String decrypt(String dataEncodedEncrypted);
    String encode(String data);
    String decode(String dataEncodedEncrypted);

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
        Transformer create(CardReader cardReader, ConnectivityChecker connectivityChecker);
    }
}
