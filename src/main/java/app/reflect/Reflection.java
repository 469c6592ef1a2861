package app.reflect;

import java.util.Objects;

/**
 * Holds the process-wide factory, chosen once during class initialization.
 */
public final class Reflection {
    public final static ReflectionFactory factory;
    public final static h4.b_2[] emptyClasses;

    /**
     * Always builds a new ClassReferenceImpl, whichever factory was chosen.
     */
    public final static h4.b_2 createKotlinClass(Class jClass) {
        Objects.requireNonNull(factory);
        return new ClassReferenceImpl(jClass);
    }

    static {
        ReflectionFactory reflection = null;
        // Use the full reflection implementation when it is on the classpath
        try {
            Object instance = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
            reflection = (ReflectionFactory) instance;
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
        }
        // If any of the caught failures occur, reflection stays null and the plain
        // ReflectionFactory is used instead.
        factory = reflection != null ? reflection : new ReflectionFactory();
        emptyClasses = new h4.b_2[0];
    }
}
