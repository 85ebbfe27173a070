package k8;

/**
 * Combines the keyed lookup of g_2 with h_2's result type.
 */
public interface e_2<T, V> extends g_2<T, V>, h_2<V> {}
