package q;

import java.util.HashMap;

/**
 * Stand-in for the map that holds a push message's data.
 */
public class g_2<K, V> extends HashMap<K, V> {
}
