package h4;

/**
 * Stand-in for a Kotlin reflection type (a property); a marker here.
 */
public interface d extends a_2 {
}
