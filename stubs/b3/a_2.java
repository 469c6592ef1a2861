package b3;

import m2.i_2;

/**
 * Stand-in for the push-messaging library's instance-id service; b() gives its token task.
 */
public interface a_2 {
    i_2 b();
}
