package s;

/**
 * Stand-in for a notification's remote input; the service only makes empty arrays of it.
 */
public class u_2 {
}
