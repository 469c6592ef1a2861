/*
 * Lightweight class descriptor wrapping a Java Class, with equality, hashing and text all derived
 * from that class alone. Two instances wrapping the same Class are equal and share a hash code.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;

public final class ClassReferenceImpl implements ClassOwner, h4.b_2 {

    public final Class<?> jClass;

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ClassReferenceImpl && Intrinsics.areEqual(this.jClass, ((ClassReferenceImpl) obj).jClass);
    }

    @Override
    public final int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        // Text is the Class's own toString plus a fixed suffix, e.g. "class java.lang.String
        // (Kotlin reflection is not available)".
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }

    /**
     * jClass is passed through Intrinsics.checkNotNullParameter before it is stored.
     */
    public ClassReferenceImpl(Class<?> jClass) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        this.jClass = jClass;
    }

    @Override
    public final Class<?> getJClass() {
        return this.jClass;
    }
}
