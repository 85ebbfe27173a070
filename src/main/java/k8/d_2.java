package k8;

/**
 * Merges the varargs call with kotlin.Function under one result type.
 */
public interface d_2<R> extends a_2<R>, kotlin.Function<R> {}
