/*
 * Empty generic base for the storage records, each passing its own type as T.
 */
package app.storage;

public abstract class BaseRecord<T> {

}
