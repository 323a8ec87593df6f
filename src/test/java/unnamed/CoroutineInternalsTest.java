/*
 * Calls app classes that sit beneath kotlinx coroutines and flows straight from Java, passing
 * hand-made continuations and checking both what each call returns and what it later resumes with.
 * The instance fields are shared by all tests. k resumes into the list got, recording a failure by
 * its exception's simple name. hold parks a continuation in held and returns COROUTINE_SUSPENDED,
 * so a test can later resume it with a value or a failure. block counts delivered frames in
 * frames. job is k's context, so cancelling it cancels whatever waits on k, and idle advances the
 * main looper by 100 ms so posted frame callbacks run.
 */
package unnamed;

import static org.junit.Assert.*;

import android.os.*;
import android.view.Choreographer;
import java.io.IOException;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CancellationException;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.*;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.*;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** Coroutine internals. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class CoroutineInternalsTest {
  // The marker a suspend function returns when it has not finished; assertSame against it proves a
  // call suspended instead of completing.
  static final Object SUSP = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
  final Job job = JobKt.Job(null);
  final List<Object> got = new ArrayList<>();
  // Each resume appends either the value or, for a Result.Failure, its exception's simple name, so
  // got reads as the sequence of outcomes.
  final Continuation<Object> k = new Continuation<Object>() {
    public CoroutineContext getContext() { return job; }
    public void resumeWith(Object r) {
      got.add(r instanceof Result.Failure ? ((Result.Failure) r).exception.getClass().getSimpleName() : r);
    }
  };
  // One-slot array so lambdas can replace the parked continuation; each hold overwrites the
  // previous one.
  final Continuation[] held = {null};
  final int[] frames = {0};
  // Frame callback returning the running count, so three delivered frames resume k with 1, 2 and
  // 3.
  final Function1 block = t -> ++frames[0];

  // Runs flowOf(items) under runBlocking and forwards each item to c.emit with the flow's
  // continuation; an exception thrown by emit ends runBlocking with that exception.
  static Object collect(FlowCollector c, Object... items) throws Exception {
    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
      (s, k) -> FlowKt.flowOf(items).collect((v, k2) -> c.emit(v, (Continuation) k2), (Continuation) k));
  }

  // A holder starting at Sentinels.UNSET, which gives a distinct collector no previous value.
  static ObjectRef unset() { ObjectRef r = new ObjectRef(); r.element = Sentinels.UNSET; return r; }

  static Object boom() { throw new IllegalStateException(); }

  // Builds a ContinuationLambda of the given kind id with two captured values and invokes it with
  // arg; the tests below pick callbacks by these ids.
  static Object cl(int id, Object first, Object second, Object arg) { return new ContinuationLambda(id, first, second).invoke(arg); }

  Object hold(Object c) { held[0] = (Continuation) c; return SUSP; }

  static void idle() { Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }

  static Choreographer otherChoreographer() throws Exception { // another clock on the main looper
    return (Choreographer) Choreographer.class.getMethod("getSfInstance").invoke(null);
  }

  // Three awaiters each suspend and then deliver one frame on the next looper turn: one over a
  // FrameSource, one on the main choreographer with another clock's dispatcher, and one behind an
  // open Latch. The result 1, 2, 3 shows that block ran once for each.
  @Test public void frameAwaiterKindsDeliverTheNextFrame() throws Exception {
    Choreographer main = Choreographer.getInstance();
    AndroidUiDispatcher other = new AndroidUiDispatcher(otherChoreographer());
    FrameAwaiter direct = new FrameAwaiter(main, other), open = new FrameAwaiter(direct);
    ((Latch) open.getState()).isOpen = true;
    for (FrameAwaiter a : new FrameAwaiter[] {new FrameAwaiter(new FrameSource()), direct, open}) assertSame(SUSP, a.awaitNext(block, k));
    assertTrue(other.toRunOnFrame.isEmpty()); // posted straight to its own choreographer
    idle();
    assertEquals(Arrays.asList(1, 2, 3), got);
  }

  // Four waits are started, and cancelling job (k's context) removes the queued entries; no frame
  // callback runs, and each wait resumes with JobCancellationException.
  @Test public void frameAwaitersDropCancelledWaits() throws Exception {
    Choreographer main = Choreographer.getInstance();
    AndroidUiDispatcher d = new AndroidUiDispatcher(main);
    FrameAwaiter gated = new FrameAwaiter(new FrameAwaiter(main, d));
    for (FrameAwaiter a : new FrameAwaiter[] {new FrameAwaiter(main, d), new FrameAwaiter(main, new AndroidUiDispatcher(otherChoreographer())),
        new FrameAwaiter(new FrameSource()), gated}) a.awaitNext(block, k);
    List<?> gate = (List<?>) ((Latch) gated.getState()).awaiters;
    // The product is 1 only when d's queue and the gate's list each hold exactly one entry.
    assertEquals(1, d.toRunOnFrame.size() * gate.size());
    job.cancel((CancellationException) null);
    assertEquals(0, d.toRunOnFrame.size() + gate.size());
    idle();
    assertEquals(0, frames[0]);
    assertEquals(Collections.nCopies(4, "JobCancellationException"), got);
  }

  // Only a repeat of the previous value is dropped, so a, a, b, b, a gives a, b, a.
  @Test public void distinctCollectorDropsRepeats() throws Exception {
    collect(new MergingCollector(new DistinctFlow(), unset(), (v, c) -> got.add(v)), "a", "a", "b", "b", "a");
    assertEquals(Arrays.asList("a", "b", "a"), got);
  }

  // Walks a distinct collector through three emits: one suspended and resumed with success, one
  // suspended and resumed with IOException, and one whose downstream throws.
  @Test public void distinctCollectorSuspendsAndCountsFailedValuesAsSeen() {
    ObjectRef ref = unset();
    MergingCollector m = new MergingCollector(new DistinctFlow(), ref, (v, c) -> "boom".equals(v) ? boom() : hold(c));
    assertSame(SUSP, m.emit("a", k));
    held[0].resumeWith(Unit.INSTANCE);
    assertSame(SUSP, m.emit("b", k));
    held[0].resumeWith(kotlin.ResultKt.createFailure(new IOException()));
    assertThrows(IllegalStateException.class, () -> m.emit("boom", k));
    // The value whose downstream threw still counts as seen, so this second emit returns Unit
    // without calling downstream.
    assertSame(Unit.INSTANCE, m.emit("boom", k)); // already seen: not sent again
    assertEquals(Arrays.asList(Unit.INSTANCE, "IOException"), got);
  }

  // The predicate holds from 3 on: the collector stores 3 in ref and aborts with a
  // FlowAbortException naming itself as owner, so 4 is never tested.
  @Test public void firstMatchStoresTheValueAndAborts() {
    ObjectRef ref = new ObjectRef();
    MergingCollector first = new MergingCollector((Function2) (v, c) -> { got.add(v); return (Integer) v > 2; }, ref);
    FlowAbortException e = assertThrows(FlowAbortException.class, () -> collect(first, 1, 2, 3, 4));
    assertSame(first, e.owner);
    assertEquals(3, ref.element);
    assertEquals(Arrays.asList(1, 2, 3), got);
  }

  // With a suspending predicate, resuming with false ends that emit with Unit; resuming with true
  // stores 2 and resumes k with FlowAbortException.
  @Test public void firstMatchResumesWithTheSavedValue() {
    ObjectRef ref = new ObjectRef();
    MergingCollector first = new MergingCollector((Function2) (v, c) -> hold(c), ref);
    assertSame(SUSP, first.emit(1, k));
    held[0].resumeWith(false);
    assertSame(SUSP, first.emit(2, k));
    held[0].resumeWith(true);
    assertEquals(Arrays.asList(Unit.INSTANCE, "FlowAbortException"), got);
    assertEquals(2, ref.element);
  }

  // Builds a ScopedCollector whose transform records each item, then parks for the item named slow
  // and otherwise waits until cancelled; holder receives the launched child.
  ScopedCollector latest(ObjectRef holder, String slow) {
    Function3 transform = (coll, item, c) -> { got.add(item); return item.equals(slow) ? hold(c) : DelayKt.awaitCancellation((Continuation) c); };
    // Unconfined: a cancelled child ends at once, on this thread.
    return new ScopedCollector(holder, CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getUnconfined())), transform, null, 0);
  }

  // Each emit cancels the child launched for the previous item and launches one for the new item;
  // with an awaitCancellation child on the unconfined scope, both calls return Unit at once.
  @Test public void scopedCollectorCancelsThePreviousChild() {
    ObjectRef holder = new ObjectRef();
    ScopedCollector c = latest(holder, null);
    assertSame(Unit.INSTANCE, c.emit("a", k));
    Job a = ((LaunchedJob) holder.element).job;
    assertSame(Unit.INSTANCE, c.emit("b", k));
    assertTrue(a.isCancelled() && ((LaunchedJob) holder.element).job.isActive());
    assertEquals(Arrays.asList("a", "b"), got);
  }

  // A parked child does not end when cancelled, so emitting next suspends without running next's
  // transform. Resuming the parked child lets it end; then next starts and the suspended emit
  // resumes k with Unit.
  @Test public void scopedCollectorWaitsForTheCancelledChildToEnd() {
    ObjectRef holder = new ObjectRef();
    ScopedCollector c = latest(holder, "slow");
    c.emit("slow", k);
    assertSame(SUSP, c.emit("next", k));
    assertEquals(Collections.singletonList("slow"), got);
    held[0].resumeWith(Unit.INSTANCE); // the child ends; the saved item starts
    assertEquals(Arrays.asList("slow", "next", Unit.INSTANCE), got);
  }

  // Under withContext the action receives the invoker itself as its argument (got records true),
  // and the action's Boolean result is replaced by Unit.
  @Test public void actionInvokerRunsItsActionAndDropsTheValue() throws Exception {
    ActionInvoker run = new ActionInvoker(c -> got.add(c instanceof ActionInvoker), null, 0);
    assertSame(Unit.INSTANCE, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> CoroutineBuilders.withContext(EmptyCoroutineContext.INSTANCE, run, (Continuation) c)));
    assertEquals(Collections.singletonList(true), got);
  }

  // create gives kind 1 for an invoker built with 7 and kind 0 for one built with 0. A parking
  // action makes invoke suspend; success resumes k with Unit whatever the value, and failure
  // resumes it with the exception.
  @Test public void actionInvokerResumesAfterTheActionSuspends() {
    ActionInvoker run = new ActionInvoker(this::hold, null, 7);
    assertEquals(1, ((ActionInvoker) run.create(k, null)).getKind());
    assertEquals(0, ((ActionInvoker) new ActionInvoker(this::hold, null, 0).create(k, null)).getKind());
    CoroutineScope scope = CoroutineScopeKt.CoroutineScope(job);
    assertSame(SUSP, run.invoke(scope, k));
    held[0].resumeWith("ignored");
    assertSame(SUSP, run.invoke(scope, k));
    held[0].resumeWith(kotlin.ResultKt.createFailure(new IOException()));
    assertEquals(Arrays.asList(Unit.INSTANCE, "IOException"), got);
  }

  final Continuation<Object> plain = new Continuation<Object>() {
    public CoroutineContext getContext() { return job; }
    public void resumeWith(Object r) {}
  };
  final DispatchedRef ref = new DispatchedRef() {
    public CoroutineContext getContext() { return job; }
    public void resumeWith(Object r) {}
  };

  // A plain continuation gets a new waiter with resumeMode 1; a DispatchedRef gets mode 2, and its
  // reusable slot is set to Markers.claimed.
  @Test public void tryClaimWaiterMakesAWaiter() {
    assertEquals(1, FileNameUtils.tryClaimWaiter(plain).resumeMode);
    assertEquals(2, FileNameUtils.tryClaimWaiter(ref).resumeMode);
    assertSame(Markers.claimed, ref.reusable);
  }

  // A parked waiter in ref.reusable is reused only when its completed state has no resume token;
  // it is then reset to StateMarkers.active and gets the decision value asserted. With a token, a
  // new waiter is returned and the parked one is left as it was. Any other object in the slot
  // throws IllegalStateException naming it.
  @Test public void tryClaimWaiterReusesOnlyACleanParkedWaiter() {
    sun.misc.Unsafe u = UnsafeAccess.UNSAFE;
    CancellableWaiter parked = new CancellableWaiter(2, ref);
    CompletedState done = new CompletedState("x");
    for (Object token : new Object[] {null, "token"}) {
      done.resumeToken = token;
      ref.reusable = parked;
      // Unsafe writes through the stored offsets set the waiter's fields as though it had
      // completed.
      u.putObjectVolatile(parked, CancellableWaiter.stateOffset, done);
      u.putIntVolatile(parked, CancellableWaiter.decisionOffset, 0);
      CancellableWaiter h = FileNameUtils.tryClaimWaiter(ref);
      assertEquals(token == null, h == parked);
      assertSame(Markers.claimed, ref.reusable);
      assertSame(token == null ? StateMarkers.active : done, u.getObjectVolatile(parked, CancellableWaiter.stateOffset)); // reset if reused
      assertEquals(token == null ? 536870911 : 0, u.getIntVolatile(parked, CancellableWaiter.decisionOffset));
    }
    ref.reusable = "junk";
    assertEquals("Inconsistent state junk", assertThrows(IllegalStateException.class, () -> FileNameUtils.tryClaimWaiter(ref)).getMessage());
  }

  // Kinds 0 and 10 remove the request and the task from set, so a second remove finds neither.
  // Kind 8 reports child to the node's parent. Kind 11 removes the posted runnable from its
  // handler, so "ran" never reaches got.
  @Test public void cancelCallbacksReleaseTheirHandles() {
    HandleSet set = new HandleSet();
    PendingRequest req = new PendingRequest();
    PendingTask task = new PendingTask();
    set.add(req);
    set.add(task);
    cl(0, set, req, null);
    cl(10, set, task, null);
    assertFalse(set.remove(req) || set.remove(task));
    TaskNode node = new TaskNode();
    node.parent = (ParentJob) got::add;
    ChildHandle child = new ChildHandle();
    cl(8, node, child, null);
    Handler h = new Handler(Looper.getMainLooper());
    ResumeRunnable r = new ResumeRunnable() { public void run() { got.add("ran"); } };
    h.post(r);
    cl(11, new MainLoopDispatcher(h), r, null);
    idle();
    assertEquals(Collections.singletonList(child), got);
    MutableState state = new MutableState(0);
    // Invoked with DisposableEffectScope, the two-value lambda yields a DisposeLambda of kind 5
    // carrying state and set.
    DisposeLambda d = (DisposeLambda) new ContinuationLambda(state, set).invoke(DisposableEffectScope.INSTANCE);
    assertEquals(Arrays.asList(5, state, set), Arrays.asList(d.kind, d.first, d.second));
  }

  // Kind 1 cancels the owner's timeout handle, resumes the call's waiter with Unit, and clears
  // both. Kind 26 always runs onClose, then closes the handle when shouldClose is null or returns
  // true, and not when it returns false.
  @Test public void resultAndCloseCallbacks() {
    JobOwner owner = new JobOwner();
    owner.timeoutHandle = () -> got.add("cancel");
    PendingCall call = new PendingCall();
    call.waiter = got::add;
    ContinuationLambda onResult = new ContinuationLambda(1, owner, call);
    onResult.invoke(new ResultEvent());
    onResult.invoke(new ResultEvent()); // both fields were cleared: nothing again
    ClosableHandle handle = () -> got.add("closed");
    for (Function0 shouldClose : new Function0[] {null, () -> true, () -> false}) cl(26, (Function0) () -> got.add("onClose"), shouldClose, handle);
    assertEquals(Arrays.asList("cancel", Unit.INSTANCE, "onClose", "closed", "onClose", "closed", "onClose"), got);
  }

  // Kind 18 replaces the old closeCause with the first Throwable and sets the state to ShutDown. A
  // second Throwable is added as suppressed to the first unless it is a CancellationException;
  // with a null first, nothing is added.
  @Test public void schedulerShutdownKeepsTheCloseCause() {
    Throwable cause = new IOException(), other = new IOException();
    for (Throwable[] c : new Throwable[][] {{cause, other}, {cause, new CancellationException()}, {null, other}}) {
      FrameScheduler s = new FrameScheduler();
      s.closeCause = new Error();
      s.state.setValue(SchedulerState.Idle); // a running scheduler's state
      cl(18, s, c[0], c[1]);
      assertSame(c[0], s.closeCause);
      // compareAndSet succeeds only from ShutDown, so its result checks the state the call left.
      assertTrue(s.state.compareAndSet(SchedulerState.ShutDown, null));
    }
    assertArrayEquals(new Throwable[] {other}, cause.getSuppressed());
  }
}
