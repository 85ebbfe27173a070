package k8;

/**
 * Merges the varargs call with s7.c_2 under one result type.
 */
public interface d_2<R> extends a_2<R>, s7.c_2<R> {}
