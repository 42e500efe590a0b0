package runtime;

/**
 * Wraps a Java class for a top-level member. Equality and hash follow the class alone.
 */
public final class PackageReference implements JavaClassProvider {
    public final Class<?> jClass;

    public PackageReference(Class cls) {
        // A null class is rejected here, so equals, hashCode and toString always have a class.
        NullChecks.checkNotNullFromCaller(cls, "jClass");
        this.jClass = cls;
    }

    public boolean equals(Object obj) {
        return (obj instanceof PackageReference) && NullChecks.areEqual(javaClass(), ((PackageReference) obj).javaClass());
    }

    public int hashCode() {
        return javaClass().hashCode();
    }

    public String toString() {
        return javaClass().toString() + " (Kotlin reflection is not available)";
    }

    @Override
    public Class<?> javaClass() {
        return this.jClass;
    }
}
