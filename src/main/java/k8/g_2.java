package k8;

import kotlin.jvm.functions.Function1;

/**
 * Lookup by a single argument of type T, yielding V.
 */
public interface g_2<T, V> extends h_2<V>, Function1<T, V> {
    V get(T arg);

    a_2<T, V> l();

    interface a_2<T, V> extends d_2<V>, Function1<T, V> {}
}
