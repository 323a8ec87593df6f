/*
 * Runs library pieces that need Android classes under Robolectric: ML Kit's ModelManager event
 * logging, the transport-context store and cursor reader, parcelling of ParcelableTriple and
 * UnorderedList, PriorityThread's priorities and FloatTransform's scroll flags. Each test builds
 * its own objects against the Robolectric application context, and apart from VALUE and small
 * helpers nothing is shared between tests. Logging happens on another thread, so those tests wait
 * on a blocking queue instead of checking straight after the call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Process;

import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.CommonUtils;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static unnamed.LibraryFragmentsTest.fails;

/** Library fragments that need Android. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsAndroidTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    // a download failure is logged on ML Kit's worker through LogTask with a full log record.
    @Test
    public void modelManagerLogsEvents() throws Exception {
        SharedPrefManager prefs = new SharedPrefManager(ctx);
        ModelManager mm = new ModelManager(ctx, prefs, new LoggingOptions());
        // The logger runs on the library's worker thread, so records come back through a
        // thread-safe queue and poll waits up to ten seconds instead of the test reading them at
        // once.
        BlockingQueue<Object[]> q = new LinkedBlockingQueue<>();
        EventLogger logger = (rec, ev) -> q.add(new Object[]{rec, ev});
        mm.logDownloadFailure(logger, new RemoteModel(ModelType.TRANSLATE), 7);
        Object[] got = q.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing logged", got);
        ModelEvent ev = (ModelEvent) got[1];
        assertFalse(ev.succeeded);
        assertEquals(ModelType.TRANSLATE, ev.modelType);
        assertEquals(ModelStatus.FAILED, ev.status);
        assertEquals(ModelEventType.DOWNLOAD_FAILED, ev.eventType);
        assertEquals(7, ev.errorCode);
        LogRecord r = (LogRecord) got[0];
        assertEquals(ctx.getPackageName(), r.packageName);
        assertEquals(CommonUtils.getAppVersion(ctx), r.appVersion);
        // The expected tags are the system configuration's locale list, split on commas into one
        // entry per locale.
        assertEquals(Arrays.asList(Resources.getSystem().getConfiguration().getLocales().toLanguageTags().split(",")), r.languageTags);
        assertEquals(Boolean.TRUE, r.enabled);
        assertEquals("common", r.tag);
        assertEquals("DOWNLOAD_FAILED", r.label);
        assertEquals(prefs.getMlSdkInstanceId(), r.instanceId);
        assertEquals(10, (int) r.eventSource);
        assertEquals(-1, (int) r.moduleVersion);
        // A second builder returns the very same list object, so the tags are computed once and
        // reused rather than rebuilt per record.
        assertSame(r.languageTags, mm.createLogBuilder("t", "l").languageTags);

        // Here the type comes from the explicit argument, so a model without a type still logs.
        // logDownloadFailure instead needs the type on the model, which the next test shows
        // failing.
        mm.logModelEvent(logger, new RemoteModel(null), ModelEventType.DOWNLOAD_SUCCEEDED, true, ModelType.BASE, ModelStatus.DOWNLOADED);
        ev = (ModelEvent) q.poll(10, TimeUnit.SECONDS)[1];
        assertTrue(ev.succeeded);
        assertEquals(ModelType.BASE, ev.modelType);
        assertEquals(ModelEventType.DOWNLOAD_SUCCEEDED, ev.eventType);
    }

    // a null model type is an NPE and nothing is logged.
    @Test
    public void modelManagerRefusesNullModelType() throws Exception {
        ModelManager mm = new ModelManager(ctx, new SharedPrefManager(ctx), new LoggingOptions());
        BlockingQueue<Object> q = new LinkedBlockingQueue<>();
        EventLogger logger = (rec, ev) -> q.add(ev);
        assertEquals("Null modelType", fails(NullPointerException.class,
                () -> mm.logDownloadFailure(logger, new RemoteModel(null), 1)).getMessage());
        fails(NullPointerException.class, () -> mm.logModelEvent(logger, new RemoteModel(ModelType.BASE),
                ModelEventType.DELETED, true, null, ModelStatus.UNKNOWN));
        // The short poll confirms that neither failing call queued a record on the worker before
        // throwing.
        assertNull(q.poll(300, TimeUnit.MILLISECONDS));
    }

    /**
     * Helper for the test below: each call stores one next-request time for a backend and
     * priority, and fails the test if apply returns anything.
     */
    static void store(SQLiteDatabase db, String backend, Priority priority, long nextMs) {
        TransportContextStore s = new TransportContextStore(nextMs, null);
        s.orientation = new TransportContext(backend, null, priority);
        assertNull(s.apply(db));
    }

    // next request times go to transport_contexts (update, else insert); ModeHandler.apply
    // reads the contexts back.
    @Test
    public void transportContextsStoredAndReadBack() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL, extras TEXT)");
        // Trace: the second HIGHEST write updates the first row from 100 to 200, and DEFAULT adds
        // a row. That leaves two rows, whose priorities are stored as 2 and 0.
        store(db, "cct", Priority.HIGHEST, 100);
        store(db, "cct", Priority.HIGHEST, 200);
        store(db, "cct", Priority.DEFAULT, 50);
        assertEquals("0:50,2:200", DatabaseUtils.stringForQuery(db, "SELECT group_concat(priority || ':' ||"
                + " next_request_ms) FROM (SELECT * FROM transport_contexts ORDER BY priority)", null));
        // A fresh rawQuery cursor sits before its first row, so apply reads both rows; the ORDER
        // BY puts HIGHEST at index 1.
        List<?> got = (List<?>) new ModeHandler(0).apply(
                db.rawQuery("SELECT _id, backend_name, priority, extras FROM transport_contexts ORDER BY priority", null));
        assertEquals(2, got.size());
        TransportContext t = (TransportContext) got.get(1);
        assertEquals("cct", t.backendName);
        assertEquals(Priority.HIGHEST, t.priority);
        assertNull(t.extras);
    }

    // ModeHandler.apply: Base64 extras, rows after the current position only, a null name throws.
    @Test
    public void transportContextCursorRules() {
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "backend_name", "priority", "extras"});
        c.addRow(new Object[]{1, "skip", 0, null});
        c.addRow(new Object[]{2, "log", 0, "AQID"});
        // apply starts from the row after the current position, so moving to the first row makes
        // it skip that row.
        c.moveToFirst();
        List<?> got = (List<?>) new ModeHandler(0).apply(c);
        assertEquals(1, got.size());
        TransportContext t = (TransportContext) got.get(0);
        assertEquals("log", t.backendName);
        assertEquals(Priority.DEFAULT, t.priority);
        assertArrayEquals(new byte[]{1, 2, 3}, t.extras);
        c.addRow(new Object[]{3, null, 0, null});
        // Resetting to before the first row makes apply read all three rows, reaching the one with
        // a null backend name.
        c.moveToPosition(-1);
        assertEquals("Null backendName", fails(NullPointerException.class, () -> new ModeHandler(0).apply(c)).getMessage());
    }

    static final ParcelableValue VALUE = new ParcelableValue("v");

    // ParcelableTriple: a safe-parcelable object 20293 with fields 1 parcelable, 2 string, 3 int,
    // read back by its CREATOR.
    @Test
    public void parcelableTripleWritesThreeFieldsAndReadsBack() {
        Parcel p = Parcel.obtain();
        ParcelableTriple triple = new ParcelableTriple(VALUE, "label", 5);
        triple.writeToParcel(p, 0);
        p.setDataPosition(0);
        // Each header packs a field id in the low 16 bits. Fields 1 and 2 carry 0xFFFF above it
        // and their byte length in the next int, while the int field 3 packs its length 4 into the
        // high half, as (4 << 16) | 3 shows. The object header's length, dataSize minus 8, leaves
        // out its own two ints.
        assertEquals(0xFFFF0000 | 20293, p.readInt());
        assertEquals(p.dataSize() - 8, p.readInt());
        assertEquals(0xFFFF0001, p.readInt());
        int valueSize = p.readInt();
        // Skips the nested parcelable's bytes using the length just read instead of parsing them.
        p.setDataPosition(p.dataPosition() + valueSize);
        assertEquals(0xFFFF0002, p.readInt());
        p.readInt();
        assertEquals("label", p.readString());
        assertEquals((4 << 16) | 3, p.readInt());
        assertEquals(5, p.readInt());
        p.setDataPosition(0);
        ParcelableTriple back = ParcelableTriple.CREATOR.createFromParcel(p);
        assertEquals(triple, back);
        assertEquals(5, back.count);
    }

    // ParcelableTriple equality: all fields, but the hash leaves out count; primary is required.
    @Test
    public void parcelableTripleEquality() {
        ParcelableTriple a = new ParcelableTriple(VALUE, "x", 1);
        assertEquals(a, new ParcelableTriple(VALUE, "x", 1));
        assertNotEquals(a, new ParcelableTriple(VALUE, "x", 2));
        assertNotEquals(a, new ParcelableTriple(VALUE, "y", 1));
        // Triples that differ only in count hash alike yet compare unequal, which the equals and
        // hashCode contract allows.
        assertEquals(a.hashCode(), new ParcelableTriple(VALUE, "x", 2).hashCode());
        fails(NullPointerException.class, () -> new ParcelableTriple(null, "x", 1));
    }

    // UnorderedList: round trip through a Parcel; equality ignores order and duplicates.
    @Test
    public void unorderedListParcelsAndCompares() {
        UnorderedList l = new UnorderedList(new ArrayList<>(Arrays.asList("a", "b", "a")));
        Parcel p = Parcel.obtain();
        l.writeToParcel(p, 0);
        p.setDataPosition(0);
        UnorderedList back = UnorderedList.CREATOR.createFromParcel(p);
        // The parcel keeps both the order and the repeated a; only equality disregards them.
        assertEquals(Arrays.asList("a", "b", "a"), back.items);
        UnorderedList ba = new UnorderedList(new ArrayList<>(Arrays.asList("b", "a")));
        assertEquals(l, ba);
        assertEquals(l.hashCode(), ba.hashCode());
        assertNotEquals(l, new UnorderedList(new ArrayList<>(Arrays.asList("a", "b", "c"))));
        fails(NullPointerException.class, () -> new UnorderedList(null));
    }

    // PriorityThread: mode 0 runs its runnable at priority 10; mode 1 idles at 19 until interrupted.
    @Test
    public void priorityThreadModes() throws Exception {
        // The sentinel shows the runnable actually ran; join makes its write visible to this
        // thread.
        int[] seen = {-99};
        PriorityThread t = new PriorityThread(() -> seen[0] = Process.getThreadPriority(Process.myTid()), "bg");
        t.start();
        t.join(5000);
        assertEquals(10, seen[0]);
        PriorityThread idle = new PriorityThread(new ThreadGroup("g"), "idle");
        idle.start();
        // Polls for up to 1000 × 20 ms, which is 20 seconds, until the idle thread parks, so its
        // priority has been set before it is read.
        for (int i = 0; i < 1000 && idle.getState() != Thread.State.WAITING; i++) Thread.sleep(20);
        assertEquals(19, Process.getThreadPriority((int) idle.getId()));
        idle.interrupt();
        idle.join(5000);
        assertFalse(idle.isAlive());
    }

    static String flags(DeltaScrollState s) {
        return s.canScrollForward.getValue() + "," + s.canScrollBackward.getValue();
    }

    // FloatTransform: the delegate consumes the delta and the scroll flags follow its sign; NaN is 0.
    @Test
    public void floatTransformSetsScrollFlags() {
        int[] calls = {0};
        // The delegate halves the delta and counts its calls, so 4 becomes 2 and any call that is
        // skipped shows up in calls.
        DeltaScrollState s = new DeltaScrollState(v -> { calls[0]++; return (Float) v / 2; });
        FloatTransform f = new FloatTransform(s);
        assertEquals(2f, f.transform(4f), 0);
        assertEquals("true,false", flags(s));
        // NaN becomes 0 without reaching the delegate: the count stays at 1 and the flags keep
        // their last values.
        assertEquals(0f, f.transform(Float.NaN), 0);
        assertEquals(1, calls[0]);
        assertEquals("true,false", flags(s));
        assertEquals(-2f, f.transform(-4f), 0);
        assertEquals("false,true", flags(s));
        // A zero result clears both flags, since it points neither way.
        assertEquals(0f, f.transform(0f), 0);
        assertEquals("false,false", flags(s));
    }
}
