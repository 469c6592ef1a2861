/*
 * Base for function objects that records their parameter count and renders itself from the first
 * interface its class directly implements.
 */
package app.reflect;

import java.io.Serializable;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public abstract class Lambda<R> implements Serializable {
    private final int arity;

    @Override
    public String toString() {
        Objects.requireNonNull(Reflection.factory);
        // Throws ArrayIndexOutOfBoundsException if the concrete class implements no interface
        // directly; e.g. "kotlin.jvm.functions.Function1<A, B>" becomes "Function1<A, B>".
        String name = getClass().getGenericInterfaces()[0].toString();
        // Strip the function interface package prefix
        if (name.startsWith("kotlin.jvm.functions.")) {
            name = name.substring("kotlin.jvm.functions.".length());
        }
        Intrinsics.checkNotNullExpressionValue(name, "renderLambdaToString(this)");
        return name;
    }

    public int getArity() {
        return arity;
    }

    public Lambda(int arity) {
        this.arity = arity;
    }
}
