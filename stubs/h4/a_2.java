package h4;

/**
 * Stand-in for a Kotlin reflection type (a callable); a marker here.
 */
public interface a_2 {
}
