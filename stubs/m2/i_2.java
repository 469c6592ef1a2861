package m2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push-messaging library's task: completes once, then tells its listeners, on the
 * completing thread.
 */
public class i_2<T> {

    /**
     * Told when the task completes.
     */
    public interface a {
        void a(i_2 task);
    }

    private final List<a> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public void c(a listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        listener.a(this);
    }

    public synchronized T d() {
        return result;
    }

    public synchronized boolean e() {
        return complete && exception == null;
    }

    void f(T result, Exception exception) {
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            complete = true;
        }
        for (a listener : listeners) {
            listener.a(this);
        }
    }
}
