package h4;

/**
 * Stand-in for a Kotlin reflection type (a class); a marker here.
 */
public interface b_2 extends c_2 {
}
