package h4;

/**
 * Stand-in for a Kotlin reflection type (a declaration container); a marker here.
 */
public interface c_2 {
}
