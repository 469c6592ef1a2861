/*
 * Zero-argument function object bound to a receiver; invoking it passes field b of the
 * receiver-holding e_2$a instance to m_2.k.
 */
package app.reflect;

import java.util.Objects;

import k4.m_2;

import kotlin.jvm.functions.Function0;

import n4.e_2$a;

public class BoundLambda extends PropertyReference implements Function0 {
    public BoundLambda(Object receiver) {
        super(receiver);
    }

    @Override
    public final Object invoke() {
        // The cast requires the runtime object to be an e_2$a; any other subclass throws
        // ClassCastException here.
        return m_2.k(((e_2$a) this).b);
    }

    @Override
    public final h4.a_2 getReflected() {
        Objects.requireNonNull(Reflection.factory);
        // Returns itself as the reflected form, so PropertyReference.toString uses its own
        // fallback text.
        return this;
    }
}
