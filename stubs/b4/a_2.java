package b4;

/**
 * Stand-in for a Kotlin function type without parameters.
 */
public interface a_2 {
    Object invoke();
}
