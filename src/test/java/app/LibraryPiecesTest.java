/*
 * Robolectric tests that pin down small support pieces: a clickable span acting on its node,
 * record scroll limits, a bound property reference, lambda and class reference strings, the
 * mutable-collection cast check and the decoder factory. Each test builds its objects fresh and
 * checks only return values or what the shadows recorded, so no state passes between tests.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import accessibility.AccessibilityClickableSpan;
import accessibility.AccessibilityRecordCompat;
import accessibility.NodeProviderCompat;

import android.os.Bundle;
import android.util.Pair;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityRecord;

import app.decoder.factory.StreamDecoderFactory;
import app.reflect.ClassReferenceImpl;
import app.reflect.Lambda;
import app.reflect.Reflection;
import app.reflect.TypeIntrinsics;

import java.util.ArrayList;
import java.util.List;

import k4.m_2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import n4.e_2$a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import streamdecoder.StreamDecoder;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * Clicking with a null view must still act on the node; the shadow records each performed
     * action with its arguments, and the first entry should be ACTION_CLICK with the span id 7 in
     * the bundle.
     */
    @Test
    public void spanClickPerformsNodeActionWithSpanId() {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        new AccessibilityClickableSpan(7, new NodeProviderCompat(node), AccessibilityNodeInfo.ACTION_CLICK).onClick(null);
        Pair<Integer, Bundle> performed = shadowOf(node).getPerformedActionsWithArgs().get(0);
        assertEquals(AccessibilityNodeInfo.ACTION_CLICK, (int) performed.first);
        assertEquals(7, performed.second.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));
    }

    /**
     * Setters and getters round-trip on one record: 40 and 90 written, the same values read back.
     */
    @Test
    public void recordMaxScrollIsSetAndRead() {
        AccessibilityRecord record = AccessibilityRecord.obtain();
        AccessibilityRecordCompat.setMaxScrollX(record, 40);
        AccessibilityRecordCompat.setMaxScrollY(record, 90);
        assertEquals(40, AccessibilityRecordCompat.getMaxScrollX(record));
        assertEquals(90, AccessibilityRecordCompat.getMaxScrollY(record));
    }

    @Test
    public void boundReferenceGivesReceiverSimpleNameAndComparesByOwnerNameSignatureReceiver() {
        // A reference bound to a StringBuilder should give the receiver's simple class name,
        // report the class reference of m_2 as owner, and print the fixed text used without Kotlin
        // reflection.
        e_2$a reference = new e_2$a(new StringBuilder());
        assertEquals("StringBuilder", reference.invoke());
        assertEquals(new ClassReferenceImpl(m_2.class), reference.getOwner());
        assertEquals("property classSimpleName (Kotlin reflection is not available)", reference.toString());

        // new String("x") is a distinct object from the literal "x", so the equality below has to
        // come from equals on the receivers, not identity.
        e_2$a same = new e_2$a(new String("x"));
        e_2$a other = new e_2$a(1);
        assertEquals(same, new e_2$a("x"));
        assertNotEquals(same, other);
        // The hash is expected to ignore the receiver: references bound to "x" and to 1 are
        // unequal yet hash alike, which the equals and hashCode contract allows.
        assertEquals(same.hashCode(), other.hashCode());
    }

    /**
     * A one-argument lambda whose toString is checked below; it passes 1 to the base constructor,
     * as Function1 takes one argument.
     */
    static final class Length extends Lambda<Integer> implements Function1<String, Integer> {
        Length() {
            super(1);
        }

        @Override
        public Integer invoke(String text) {
            return text.length();
        }
    }

    @Test
    public void lambdaToStringDropsFunctionPackage() {
        // The expected text names the generic type without its package but keeps full names for
        // the type arguments.
        assertEquals("Function1<java.lang.String, java.lang.Integer>", new Length().toString());
    }

    /**
     * A null class is rejected with NullPointerException; two createKotlinClass calls give
     * distinct objects that still compare equal, hash as the wrapped Class does, and differ from a
     * reference to another class.
     */
    @Test
    public void classReferencesRejectNullAndCompareByClass() {
        assertThrows(NullPointerException.class, () -> new ClassReferenceImpl(null));
        ClassReferenceImpl created = (ClassReferenceImpl) Reflection.createKotlinClass(String.class);
        assertNotSame(created, Reflection.createKotlinClass(String.class));
        assertEquals(new ClassReferenceImpl(String.class), created);
        assertEquals(String.class.hashCode(), created.hashCode());
        assertNotEquals(new ClassReferenceImpl(Integer.class), created);
        assertEquals("class java.lang.String (Kotlin reflection is not available)", created.toString());
    }

    /**
     * An ArrayList marked with KMappedMarker, standing for a read-only collection even though Java
     * code can still change it.
     */
    static final class ReadOnlyList extends ArrayList<Object> implements KMappedMarker {
    }

    /**
     * Expected: the same list instance back, null for null, and ClassCastException both for the
     * marked list and for a String that is no collection.
     */
    @Test
    public void asMutableCollectionPassesCollectionsAndRejectsReadOnlyAndOthers() {
        List<Object> list = new ArrayList<>();
        assertSame(list, TypeIntrinsics.asMutableCollection(list));
        assertNull(TypeIntrinsics.asMutableCollection(null));
        assertThrows(ClassCastException.class, () -> TypeIntrinsics.asMutableCollection(new ReadOnlyList()));
        assertThrows(ClassCastException.class, () -> TypeIntrinsics.asMutableCollection("text"));
    }

    /**
     * Each createDecoder call should give a new StreamDecoder, so two calls never return the same
     * object.
     */
    @Test
    public void decoderFactoryMakesNewStreamDecoderEachCall() {
        StreamDecoderFactory factory = new StreamDecoderFactory();
        assertTrue(factory.createDecoder() instanceof StreamDecoder);
        assertNotSame(factory.createDecoder(), factory.createDecoder());
    }
}
