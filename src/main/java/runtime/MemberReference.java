package runtime;

import java.io.Serializable;
import java.util.Objects;

import names.ClassNames;
import reflect.DeclarationContainer;
import reflect.ReflectCallable;

/**
 * Names a member by owner class, name and JVM signature. The reflected field is transient, so it
 * is not serialized.
 */
public abstract class MemberReference implements ReflectCallable, Serializable {
    public transient ReflectCallable reflected;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;

    /**
     * Leaves owner, name and signature null, so ownerRef() returns null for this form.
     */
    public MemberReference() {
        NoReceiver noReceiver = NoReceiver.INSTANCE;
        this.receiver = noReceiver;
        this.owner = null;
        this.name = null;
        this.signature = null;
        this.isTopLevel = false;
    }

    public final DeclarationContainer ownerRef() {
        Class cls = this.owner;
        if (cls == null) {
            return null;
        }
        // Top-level members are wrapped as package references and all others as class references.
        if (this.isTopLevel) {
            Objects.requireNonNull(Reflection.factory);
            return new PackageReference(cls);
        }
        return Reflection.kotlinClassOf(cls);
    }

    // Describes the classSimpleName property declared in ClassNames.
    public MemberReference(Object receiver, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = ClassNames.class;
        this.name = "classSimpleName";
        // JVM descriptor for a method that takes an Object and returns a String.
        this.signature = "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;";
        this.isTopLevel = isTopLevel;
    }

    public abstract ReflectCallable computeReflected();

    // Receiver marker for references not bound to an object.
    public static final class NoReceiver implements Serializable {
        public static final NoReceiver INSTANCE = new NoReceiver();
    }
}
