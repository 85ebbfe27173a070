package k8;

/**
 * A value obtained without arguments, also exposed through d8.a_2.
 */
public interface f_2<V> extends h_2<V>, d8.a_2<V> {
    V get();
}
