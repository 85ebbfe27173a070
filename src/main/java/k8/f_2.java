package k8;

/**
 * A value obtained without arguments, also exposed through Function0.
 */
public interface f_2<V> extends h_2<V>, kotlin.jvm.functions.Function0<V> {
    V get();
}
