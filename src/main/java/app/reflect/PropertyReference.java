/*
 * Property reference whose equality, hash and text come from the owner, name, signature and
 * receiver held by CallableReference. Comparison with another PropertyReference is field by field.
 * Comparison with any other h4.d object is delegated to that object, which is compared against the
 * lazily cached reflected form.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;

public abstract class PropertyReference extends CallableReference implements h4.d {

    public PropertyReference() {
    }

    public PropertyReference(Object receiver) {
        // Always marks the reference top-level, so getOwner wraps the owner in a
        // ClassReferenceImpl directly.
        super(receiver, true);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PropertyReference) {
            CallableReference callableReference = (CallableReference) obj;
            // Requires a non-null owner, name and signature on this reference; a reference built
            // with the no-argument constructor has none of them.
            return getOwner().equals(callableReference.getOwner())
                    && this.name.equals(callableReference.name)
                    && this.signature.equals(callableReference.signature)
                    && Intrinsics.areEqual(this.receiver, callableReference.receiver);
        }
        if (obj instanceof h4.d) {
            if (this.reflected == null) {
                this.reflected = getReflected();
            }
            return obj.equals(this.reflected);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The receiver is left out of the hash, so references differing only in receiver share a
        // hash, which stays consistent with equals.
        int result = getOwner().hashCode() * 31;
        result = (this.name.hashCode() + result) * 31;
        return this.signature.hashCode() + result;
    }

    @Override
    public final String toString() {
        if (this.reflected == null) {
            this.reflected = getReflected();
        }
        h4.a_2 reflectedCallable = this.reflected;
        // When getReflected returns this, as BoundLambda does, the fixed fallback text is built,
        // e.g. "property classSimpleName (Kotlin reflection is not available)".
        if (reflectedCallable != this) {
            return reflectedCallable.toString();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("property ");
        sb.append(this.name);
        sb.append(" (Kotlin reflection is not available)");
        return sb.toString();
    }
}
