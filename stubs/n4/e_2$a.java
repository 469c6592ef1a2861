package n4;

import app.reflect.BoundLambda;

/**
 * Stand-in for a Kotlin bound property reference: b is its receiver.
 */
public class e_2$a extends BoundLambda {
    public final Object b;

    public e_2$a(Object receiver) {
        super(receiver);
        this.b = receiver;
    }
}
