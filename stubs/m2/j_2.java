package m2;

/**
 * Stand-in for the push-messaging library's task source: completes its task a.
 */
public class j_2<T> {
    public final i_2<T> a = new i_2<>();

    public void b(T result) {
        a.f(result, null);
    }

    public void c(Exception exception) {
        a.f(null, exception);
    }
}
