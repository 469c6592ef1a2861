package d2;

import java.util.Arrays;

/**
 * Stand-in for the Kotlin runtime's stack-trace trimming, which its intrinsics keep to their own
 * package.
 */
public final class c_2 {
    private c_2() {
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
