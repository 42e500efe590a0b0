package runtime;

import java.util.Objects;

import reflect.ReflectClass;

public final class Reflection {

    public static final ReflectionFactory factory;

    public static final ReflectClass[] emptyKClasses;

    public static ReflectClass kotlinClassOf(Class jClass) {
        Objects.requireNonNull(factory);
        return new ClassReference(jClass);
    }

    static {
        ReflectionFactory loaded = null;

        try {
            // The full factory is used only if that class loads. Any of the caught failures leaves
            // loaded null.
            loaded = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
            // Falls back to the default factory below.
        }

        // factory is therefore never null once this class is initialised.
        factory = loaded == null ? new ReflectionFactory() : loaded;
        emptyKClasses = new ReflectClass[0];
    }

}
