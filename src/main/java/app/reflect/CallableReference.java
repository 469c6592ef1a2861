/*
 * Base for callable references, holding the receiver, owner class, name and JVM signature that
 * equality and display are built from. The receiver constructor fixes the owner to m_2 with a
 * fixed name and signature. The no-argument constructor leaves those fields null and uses the
 * NoReceiver placeholder as receiver.
 */
package app.reflect;

import java.io.Serializable;
import java.util.Objects;

import k4.m_2;

public abstract class CallableReference implements h4.a_2, Serializable {

    /**
     * Shared placeholder receiver for references built without one.
     */
    public final static class NoReceiver implements Serializable {

        public final static NoReceiver instance = new NoReceiver();
    }

    /**
     * Lazily filled cache of getReflected(); being transient, it is not serialized and starts out
     * null again after deserialization.
     */
    public transient h4.a_2 reflected;

    public final Object receiver;

    public final Class owner;

    public final String name;

    public final String signature;

    public final boolean isTopLevel;

    public abstract h4.a_2 getReflected();

    /**
     * Returns null when owner is unset, which is the case for references built with the
     * no-argument constructor.
     */
    public final h4.c_2 getOwner() {
        Class _owner = owner;
        if (_owner == null) return null;
        // Top-level owners are wrapped directly instead of going through the reflection factory
        if (isTopLevel) {
            Objects.requireNonNull(Reflection.factory);
            return new ClassReferenceImpl(_owner);
        }
        return Reflection.createKotlinClass(_owner);
    }

    public CallableReference(Object receiver, boolean isTopLevel) {
        this.receiver = receiver;
        // Owner, name and signature are identical for every reference built by this constructor;
        // only receiver and isTopLevel vary.
        owner = m_2.class;
        name = "classSimpleName";
        signature = "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;";
        this.isTopLevel = isTopLevel;
    }

    public CallableReference() {
        receiver = NoReceiver.instance;
        owner = null;
        name = null;
        signature = null;
        isTopLevel = false;
    }
}
