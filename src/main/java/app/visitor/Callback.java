/*
 * A single no-argument void action, usable as a lambda.
 */
package app.visitor;

@FunctionalInterface
public interface Callback<E extends Exception> {

    void call();

}
