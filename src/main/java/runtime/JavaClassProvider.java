package runtime;

import reflect.DeclarationContainer;

/**
 * A declaration container that can return its backing Java class.
 */
public interface JavaClassProvider extends DeclarationContainer {
    Class<?> javaClass();
}
