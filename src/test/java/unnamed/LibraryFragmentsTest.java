/*
 * Checks library pieces that run on the plain JVM: the Firebase encoder classes and ModeHandler's
 * encoder registry, an ImmutableSet copy with its table sizing, and CollectionPredicate. It also
 * covers the three kinds of LifecycleObserverWrapper and small coroutine and numeric helpers.
 * Tests share no state except OWNER and the fails helper, which LibraryFragmentsAndroidTest also
 * imports.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.config.EncoderConfig;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import java.util.*;

import org.junit.Test;

import static org.junit.Assert.*;

/** Library fragments outside the UI that need no Android. */
public class LibraryFragmentsTest {
    /**
     * Wraps assertThrows and returns the thrown exception so callers can check its message.
     */
    static <T extends Throwable> T fails(Class<T> type, org.junit.function.ThrowingRunnable r) {
        return assertThrows(type, r);
    }

    // each encoder builds its descriptors at class init and rejects every value.
    @Test
    public void encodersRejectEveryValue() {
        ObjectEncoder[] all = {ChainedEncoder.INSTANCE, ExceptionEncoder.INSTANCE, UnsupportedEncoder.INSTANCE,
                EncoderOne.INSTANCE, EncoderTwo.INSTANCE, EncoderThree.INSTANCE, EncoderFour.INSTANCE,
                ProtoEncoder.INSTANCE, ProtoEncoderSimple.INSTANCE};
        for (ObjectEncoder e : all) {
            // Passing an Integer where each encoder expects its own type makes the cast inside
            // encode fail before the null context is used. Reaching INSTANCE also runs each
            // class's static setup.
            String m = fails(ClassCastException.class, () -> e.encode(7, null)).getMessage();
            assertTrue(m, m.contains("java.lang.Integer"));
        }
    }

    // configure registers 200 log types, each with its own encoder, usable by ProtobufEncoder.
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void configureRegistersTwoHundredEncoders() {
        Map<Class, Object> seen = new HashMap<>();
        // The config records every object-encoder registration and throws on any value-encoder
        // registration, so one of those fails the test.
        new ModeHandler(0).configure(new EncoderConfig() {
            public EncoderConfig registerEncoder(Class c, ObjectEncoder e) {
                seen.put(c, e);
                return this;
            }
            public EncoderConfig registerEncoder(Class c, ValueEncoder e) {
                throw new AssertionError(c);
            }
        });
        assertEquals(200, seen.size());
        // Counting distinct values as well checks that no encoder instance is shared between two
        // classes.
        assertEquals(200, new HashSet<>(seen.values()).size());
        ProtobufEncoder pe = ProtobufEncoder.builder().configureWith(new ModeHandler(0)).build();
        assertTrue(fails(EncodingException.class, () -> pe.encode(new iv2())).getMessage().startsWith("cannot encode"));
    }

    // ImmutableSet.copyOf: dedupes in place, caches the hash, lists in first-seen order.
    @Test
    public void immutableSetCopyOf() {
        Object[] in = {"a", "b", "a"};
        // Trace: slot 2 repeats a, so the uniques are packed to the front as a, b and the freed
        // slot is nulled, leaving {a, b, null}.
        ImmutableSet s = ImmutableSet.copyOf(in, 3);
        assertTrue(s instanceof HashTableSet);
        assertArrayEquals(new Object[]{"a", "b", null}, in);
        assertEquals(2, s.size());
        assertTrue(s.contains("a") && s.contains("b") && !s.contains("c"));
        // The hash is the sum of the element hashes, as Set.hashCode requires, which is what lets
        // the set equal a java.util.HashSet below.
        assertEquals("a".hashCode() + "b".hashCode(), s.hashCode());
        assertEquals(Arrays.asList("a", "b"), s.asList());
        assertSame(s.asList(), s.asList());
        assertEquals(s, new HashSet<>(Arrays.asList("b", "a")));
    }

    // ImmutableSet: its branches and errors.
    @Test
    public void immutableSetRules() {
        assertSame(HashTableSet.EMPTY, ImmutableSet.copyOf(new Object[0], 0));
        assertTrue(ImmutableSet.copyOf(new Object[]{"x"}, 1) instanceof SingletonSet);
        assertTrue(ImmutableSet.copyOf(new Object[]{"x", "x"}, 2) instanceof SingletonSet);
        // The message names the null's position; index 1 is the second slot.
        assertEquals("at index 1", fails(NullPointerException.class,
                () -> ImmutableSet.copyOf(new Object[]{"a", null}, 2)).getMessage());
        // Many duplicates: the table is rebuilt at the size the uniques need.
        Object[] dup = new Object[10];
        Arrays.fill(dup, "a");
        dup[9] = "b";
        // Ten slots hold only a and b, and the final table has 4 slots rather than one sized for
        // all ten inputs.
        assertEquals(4, ((HashTableSet) ImmutableSet.copyOf(dup, 10)).table.length);
        assertEquals(4, ImmutableSet.chooseTableSize(1));
        assertEquals(8, ImmutableSet.chooseTableSize(3));
        // A size of 751619276 still gets the top table of 2^30 slots, while a request for 2^30
        // elements is refused.
        assertEquals(1 << 30, ImmutableSet.chooseTableSize(751619276));
        fails(IllegalArgumentException.class, () -> ImmutableSet.chooseTableSize(1 << 30));
        ImmutableSet ab = ImmutableSet.copyOf(new Object[]{"a", "b"}, 2);
        assertNotEquals(ab, ImmutableSet.copyOf(new Object[]{"a", "c"}, 2));
        assertNotEquals(ab, new HashSet<>(Arrays.asList("a", "c")));
        // A List with the same elements is not equal, because set equality holds only against
        // other sets.
        assertNotEquals(ab, Arrays.asList("a", "b"));
        assertEquals(ab, ImmutableSet.copyOf(new Object[]{"b", "a"}, 2));
    }

    // CollectionPredicate: modes 0/1 test membership, others retain the collection's elements.
    @Test
    public void collectionPredicateModes() {
        List<String> keep = Arrays.asList("a", "c");
        for (int mode = 0; mode < 2; mode++) {
            assertEquals(true, new CollectionPredicate(mode, keep).invoke("a"));
            assertEquals(false, new CollectionPredicate(mode, keep).invoke("b"));
        }
        List<String> list = new ArrayList<>(Arrays.asList("a", "b", "c"));
        CollectionPredicate retain = new CollectionPredicate(2, keep);
        // Mode 2 acts like retainAll on its argument: the first call drops b and reports a change,
        // and the second finds nothing to remove and reports false.
        assertEquals(true, retain.invoke(list));
        assertEquals(keep, list);
        assertEquals(false, retain.invoke(list));
    }

    static final LifecycleOwnerRef OWNER = new LifecycleOwnerRef() {};

    // lifecycle kind 0: DefaultLifecycleObserver adapter, then the listener; ON_ANY is refused.
    @Test
    public void lifecycleAdapterForwardsStages() {
        List<String> log = new ArrayList<>();
        DefaultLifecycleObserver stages = new DefaultLifecycleObserver() {
            public void onStart(LifecycleOwnerRef o) { log.add("start"); }
            public void onResume(LifecycleOwnerRef o) { log.add("resume"); }
            public void onStop(LifecycleOwnerRef o) { log.add("stop"); }
        };
        LifecycleObserverWrapper w = new LifecycleObserverWrapper(0, stages, (LifecycleEventObserver) (o, e) -> log.add(e.name()));
        // ON_CREATE, ON_PAUSE and ON_DESTROY reach only the listener because the adapter leaves
        // those stages unoverridden. For the other events the adapter's stage runs first, then the
        // listener.
        for (LifecycleEvent e : LifecycleEvent.values()) if (e != LifecycleEvent.ON_ANY) w.onStateChanged(OWNER, e);
        assertEquals(Arrays.asList("ON_CREATE", "start", "ON_START", "resume", "ON_RESUME", "ON_PAUSE",
                "stop", "ON_STOP", "ON_DESTROY"), log);
        new LifecycleObserverWrapper(0, stages, null).onStateChanged(OWNER, LifecycleEvent.ON_START);
        // With a null listener only the adapter runs, adding the tenth entry.
        assertEquals("start", log.get(9));
        fails(IllegalArgumentException.class, () -> w.onStateChanged(OWNER, LifecycleEvent.ON_ANY));
        // The size stays at 10, so the ON_ANY refusal happens before either callback runs.
        assertEquals(10, log.size());
    }

    // lifecycle kind 1: one-shot start callback that removes itself first.
    @Test
    public void lifecycleStartCallbackRemovesItself() {
        List<Object> log = new ArrayList<>();
        // The host's method receives the wrapper itself when it is removed, so the log records w
        // before the callback's entry.
        LifecycleObserverWrapper w = new LifecycleObserverWrapper(1, (LifecycleHost) log::add,
                (StartCallback) () -> log.add("started"));
        w.onStateChanged(OWNER, LifecycleEvent.ON_CREATE);
        w.onStateChanged(OWNER, LifecycleEvent.ON_RESUME);
        assertTrue(log.isEmpty());
        w.onStateChanged(OWNER, LifecycleEvent.ON_START);
        assertEquals(Arrays.asList(w, "started"), log);
    }

    /**
     * Public so reflection can invoke its annotated methods; the ON_ANY handler takes the owner
     * and the event, while the ON_START one takes nothing.
     */
    public static class Annotated implements ObserverTarget {
        final List<String> log = new ArrayList<>();
        @OnLifecycleEvent(LifecycleEvent.ON_START) public void started() { log.add("start"); }
        @OnLifecycleEvent(LifecycleEvent.ON_ANY) public void any(LifecycleOwnerRef o, LifecycleEvent e) { log.add("any " + e); }
    }

    // lifecycle kind 2: reflective handlers, the event's own before ON_ANY's; info cached per class.
    @Test
    public void lifecycleReflectiveHandlers() {
        Annotated t = new Annotated();
        LifecycleObserverWrapper w = new LifecycleObserverWrapper(t);
        w.onStateChanged(OWNER, LifecycleEvent.ON_START);
        w.onStateChanged(OWNER, LifecycleEvent.ON_STOP);
        // ON_STOP has no handler of its own, so only the ON_ANY handler logs it.
        assertEquals(Arrays.asList("start", "any ON_START", "any ON_STOP"), t.log);
        assertSame(w.extra, new LifecycleObserverWrapper(new Annotated()).extra);
    }

    // small ones: ULong.toDouble; a new renderer per call.
    @Test
    public void smallFragments() {
        // The packed long is read as unsigned: -1 is 2^64 − 1, which rounds to 2^64 as a double,
        // and Long.MIN_VALUE is 2^63.
        assertEquals(1.8446744073709552E19, DoubleUnpacker.packedToDouble(-1L), 0);
        assertEquals(9.223372036854775808E18, DoubleUnpacker.packedToDouble(Long.MIN_VALUE), 0);
        assertEquals(4095.0, DoubleUnpacker.packedToDouble(4095L), 0);
        RendererFactory f = new RendererFactory();
        Renderer r = f.create(null, null);
        assertTrue(r instanceof DefaultRenderer);
        assertNotSame(r, f.create(null, null));
    }

    // FlowAbortException: the kotlinx message, its collector, no stack trace.
    @Test
    public void flowAbortCarriesNoStackTrace() {
        MergingCollector owner = new MergingCollector(1, null, null);
        FlowAbortException e = new FlowAbortException(owner);
        assertTrue(e instanceof java.util.concurrent.CancellationException);
        assertEquals("Flow was aborted, no more elements needed", e.getMessage());
        assertSame(owner, e.owner);
        assertEquals(0, e.getStackTrace().length);
    }

    // ResumedFailure: its offset addresses the _resumed flag, which can be claimed once.
    @Test
    public void resumedFailureFlagClaimedOnce() {
        ResumedFailure f = new ResumedFailure(new IllegalStateException("x"), true);
        // The flag starts at 0, so the first compare-and-swap to 1 wins and the second sees 1 and
        // fails.
        assertTrue(UnsafeAccess.UNSAFE.compareAndSwapInt(f, ResumedFailure.resumedOffset, 0, 1));
        assertFalse(UnsafeAccess.UNSAFE.compareAndSwapInt(f, ResumedFailure.resumedOffset, 0, 1));
    }

    // ResumableContinuation: keeps the result, marks the frame resumed, re-enters its owner.
    @Test
    public void resumableContinuationReentersOwner() {
        Object[] got = new Object[2];
        ResumableContinuation c = new ResumableContinuation((arg, cont) -> {
            got[0] = arg;
            got[1] = cont;
            return "done";
        }, null);
        assertEquals("done", c.invokeSuspend("r"));
        assertEquals("r", c.result);
        // A negative flags value means the sign bit was set when the frame was marked resumed.
        assertTrue(c.flags < 0);
        // The owner is re-entered with a null argument and this continuation, and its return value
        // is what invokeSuspend returns.
        assertNull(got[0]);
        assertSame(c, got[1]);
    }
}
