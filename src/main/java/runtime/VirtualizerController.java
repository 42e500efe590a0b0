package runtime;

import reflect.ReflectCallable;
import reflect.ReflectProperty;

public abstract class VirtualizerController extends MemberReference implements ReflectProperty {

    public VirtualizerController() {
    }

    public VirtualizerController(Object obj) {
        // Bound and top-level: the receiver is kept, and ownerRef() yields a PackageReference.
        super(obj, true);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof VirtualizerController) {
            MemberReference callableReference = (VirtualizerController) obj;
            // Matches when owner, name, signature and receiver all agree. hashCode leaves out the
            // receiver, which stays consistent with this.
            return ownerRef().equals(callableReference.ownerRef()) && this.name.equals(callableReference.name) && this.signature.equals(callableReference.signature) && NullChecks.areEqual(this.receiver, callableReference.receiver);
        } else if (obj instanceof ReflectProperty) {
            // Other property types are compared against the reflected form, which is computed once
            // and cached.
            ReflectCallable compute = this.reflected;
            if (compute == null) {
                compute = computeReflected();
                this.reflected = compute;
            }
            return obj.equals(compute);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return (((ownerRef().hashCode() * 31) + this.name.hashCode()) * 31) + this.signature.hashCode();
    }

    public String toString() {
        ReflectCallable compute = this.reflected;
        if (compute == null) {
            compute = computeReflected();
            this.reflected = compute;
        }
        // When the reflected form is this object, the text is built locally to avoid calling
        // toString on itself again.
        if (compute != this) {
            return compute.toString();
        }
        return androidx.activity.e_2.a(android.support.v4.media.c_2.a("property "), this.name,
                " (Kotlin reflection is not available)");
    }
}
