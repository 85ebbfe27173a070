package k8;

import kotlin.reflect.KDeclarationContainer;

/**
 * Redeclares hashCode so implementations must supply their own.
 */
public interface b_2<T> extends KDeclarationContainer {
    @Override
    int hashCode();
}
