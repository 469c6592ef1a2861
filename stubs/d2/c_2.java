package d2;

import java.util.Arrays;

/**
 * Stand-in for the Kotlin runtime's intrinsics: equality, not-null checks that throw, and stack
 * traces trimmed to the caller.
 */
public final class c_2 {
    private c_2() {
    }

    public static boolean d(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Not-null check of an expression's value.
     */
    public static void g(Object value, String expression) {
        if (value == null) {
            throw l(new NullPointerException(expression + " must not be null"), c_2.class.getName());
        }
    }

    /**
     * Not-null check of a parameter.
     */
    public static void h(Object value, String parameter) {
        if (value == null) {
            throw l(new NullPointerException("Parameter specified as non-null is null: parameter " + parameter),
                    c_2.class.getName());
        }
    }

    /**
     * Drops the frames up to and including the last one of className, so the trace starts at its
     * caller.
     */
    public static <T extends Throwable> T l(T throwable, String className) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }
}
