package k4;

/**
 * Stand-in for a Kotlin file class; k gives an object's class simple name.
 */
public final class m_2 {
    private m_2() {
    }

    public static String k(Object receiver) {
        return receiver.getClass().getSimpleName();
    }
}
