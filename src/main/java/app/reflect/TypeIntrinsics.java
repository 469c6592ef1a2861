package app.reflect;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class TypeIntrinsics {
    /**
     * Null passes through as null. A KMappedMarker is rejected even when it also implements Collection.
     */
    public static Collection asMutableCollection(Object obj) {
        if (obj instanceof KMappedMarker) {
            ClassCastException thr = new ClassCastException(obj.getClass().getName() + " cannot be cast to kotlin.collections.MutableCollection");
            d2.c_2.l(thr, TypeIntrinsics.class.getName());
            throw thr;
        }
        try {
            // Any other non-Collection fails here, and its exception is passed to d2.c_2.l before
            // being rethrown.
            return (Collection) obj;
        } catch (ClassCastException e) {
            d2.c_2.l(e, TypeIntrinsics.class.getName());
            throw e;
        }
    }
}
