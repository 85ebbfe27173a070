/*
 * Fallback labels made by putting a French prefix before the given code, for example
 * getProfileLabel("3") returns "profil 3".
 */
package app.fare;

import app.core.Transformer;
import valtatix.ConsentRepository;

public class DefaultLabelProvider implements Transformer {
    /**
     * Protected so that subclasses can read their catalogs from it; these default methods never
     * use it.
     */
    protected ConsentRepository source;

    DefaultLabelProvider(ConsentRepository source) {
        this.source = source;
    }

    @Override
    public String getProfileDescription(String s) {
        return "profil description " + s;
    }

    @Override
    public String getProductDescription(String s) {
        return "description de " + s;
    }

    @Override
    public String getContractName(String s) {
        return "nom de contrat " + s;
    }

    @Override
    public String getProfileLabel(String s) {
        return "profil " + s;
    }
}
