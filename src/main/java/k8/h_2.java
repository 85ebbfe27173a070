package k8;

/**
 * Adds nothing to a_2; only fixes the result type as V.
 */
public interface h_2<V> extends a_2<V> {}
