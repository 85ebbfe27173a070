/*
 * Callback contract for advancing to the next disclosure or closing.
 */
package app.legal;

public interface DisclosureListener {

    void onNextDisclosure();

    void onClose();
}
