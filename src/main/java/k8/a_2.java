package k8;

/**
 * Single varargs entry point; every interface in this group ultimately inherits it.
 */
public interface a_2<R> {
    R a(Object... args);
}
