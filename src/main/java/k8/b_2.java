package k8;

/**
 * Redeclares hashCode so implementations must supply their own.
 */
public interface b_2<T> extends c_2 {
    @Override
    int hashCode();
}
