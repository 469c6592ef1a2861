package d4;

/**
 * Stand-in for the Kotlin marker of a read-only collection type.
 */
public interface a_2 {
}
