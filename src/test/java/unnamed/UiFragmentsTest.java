/*
 * Plain JUnit tests for UI library fragments that need no Android class, each building a fragment
 * directly and checking fields or return values after each step. pk packs two floats into one
 * long, x in the high 32 bits and y in the low, as offsets and sizes travel; cl builds a
 * ContinuationLambda from an id and two captured values and invokes it on one argument. Coroutines
 * launched in scope are queued rather than run, and drain runs them in order, so a test sees state
 * both before and after the launched work.
 */
package unnamed;

import static org.junit.Assert.*;

import java.text.BreakIterator;
import java.util.*;
import kotlin.coroutines.*;
import kotlinx.coroutines.*;
import kotlin.jvm.internal.Ref;
import org.junit.Test;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/** Compose UI library fragments that need no Android class */
public class UiFragmentsTest {
  static final long NONE = 0x7FC000007FC00000L; // Offset.Unspecified
  /**
   * K ignores every result, for calls whose continuation is never inspected.
   */
  static final Continuation<Object> K = new Continuation<Object>() {
    public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
    public void resumeWith(Object r) {}
  };
  final List<Runnable> queue = new ArrayList<>(); // launched coroutines
  /**
   * dispatch only queues the block, so nothing launched here runs until drain.
   */
  final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(new CoroutineDispatcher() {
    public void dispatch(CoroutineContext c, Runnable r) { queue.add(r); }
  });

  /**
   * The low word is masked because a negative y would otherwise sign-extend over x; pk(3, 4) is
   * 0x4040000040800000, the raw bits of 3f then 4f.
   */
  static long pk(float x, float y) { return (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 0xffffffffL; }

  static Object cl(int id, Object first, Object second, Object arg) { return new ContinuationLambda(id, first, second).invoke(arg); }

  /**
   * n is taken before running, so blocks queued by the ones being run also run but are not
   * counted; tests use it as the number of launches a step made.
   */
  int drain() { int n = queue.size(); while (!queue.isEmpty()) queue.remove(0).run(); return n; }

  @Test public void appBarPlacesScaffoldItems() {
    MeasuredItem top = new MeasuredItem(400, 50), mid = new MeasuredItem(100, 20), bar = new MeasuredItem(400, 60), fab = new MeasuredItem(56, 56);
    // top.x starts at 9 so the check shows the policy places it at 0.
    top.x = 9;
    new AppBarLayoutPolicy(top, top, mid, 400, new Insets(40, 0, 0, 0), new MeasureContext(), 800, 100, bar, new HorizontalPosition(300), fab, 150).invoke(new PlacementScope());
    // The expected middle x fits centring the 100-wide item in the width right of the 40 inset:
    // (400 - 40 - 100) / 2 + 40 = 170; the bar sits at 800 - 60 = 740.
    assertArrayEquals(new int[] {0, 0, 170, 700, 0, 740, 300, 650}, new int[] {top.x, top.y, mid.x, mid.y, bar.x, bar.y, fab.x, fab.y});
    fab.x = 1; // no fab position
    // With a 30 right inset the middle item expects (400 - 30 - 100) / 2 = 135, and with no fab
    // position the fab keeps its x of 1.
    new AppBarLayoutPolicy(top, top, mid, 400, new Insets(0, 0, 30, 0), new MeasureContext(), 800, 100, bar, null, fab, null).invoke(new PlacementScope());
    assertArrayEquals(new int[] {135, 1}, new int[] {mid.x, fab.x});
  }

  @Test public void insetsValuesCompareAllSides() {
    InsetsValues v = new InsetsValues(1, 2, 3, 4);
    assertEquals(v, new InsetsValues(1, 2, 3, 4));
    // 31810 is ((1 * 31 + 2) * 31 + 3) * 31 + 4, the sides combined in order.
    assertEquals(31810, v.hashCode());
    // Each pass zeroes exactly one side, so a side missing from equals would fail its pass.
    for (int i = 0; i < 4; i++) assertNotEquals(v, new InsetsValues(i == 0 ? 0 : 1, i == 1 ? 0 : 2, i == 2 ? 0 : 3, i == 3 ? 0 : 4));
    assertEquals("InsetsValues(left=1, top=2, right=3, bottom=4)", v.toString());
  }

  @Test public void traversalPassesInsetsDownAndReadsThemUp() {
    InsetsNode owner = new InsetsNode(), child = new InsetsNode();
    owner.combined = new Insets();
    TraversalNodeVisitor down = new TraversalNodeVisitor(owner, 0);
    // Mode 0 copies the owner's combined insets into the child and skips the child's subtree.
    assertEquals(TraversalAction.SkipSubtreeAndContinueTraversal, down.invoke(child));
    down.invoke(child); // same insets: no second change
    assertEquals(owner.combined + " 1", child.inherited + " " + child.changes);
    InsetsNode up = new InsetsNode();
    // Mode 1 reads upward: the visited node's combined insets go into up, and false is returned.
    assertEquals(false, new TraversalNodeVisitor(up, 1).invoke(owner));
    assertSame(owner.combined, up.inherited);
  }

  @Test public void changeSizeEquality() {
    ContentAlignment al = new ContentAlignment();
    Function1 size = v -> v;
    SizeAnimation spec = new SizeAnimation();
    ChangeSize c = new ChangeSize(al, size, spec);
    assertEquals(c, new ChangeSize(al, size, spec));
    // The size function is compared by identity, so an equal-looking new lambda differs, as does
    // another animation spec.
    assertNotEquals(c, new ChangeSize(al, v -> v, spec));
    assertNotEquals(c, new ChangeSize(al, size, new SizeAnimation()));
  }

  @Test public void maxSizeSpecMakesAndResetsMaxNodes() {
    MaxSizeSpec spec = new MaxSizeSpec();
    SizeModeNode made = (SizeModeNode) spec.newConfig(), reused = new SizeModeNode();
    spec.applyConfig(reused);
    for (SizeModeNode n : new SizeModeNode[] {made, reused}) assertTrue(n.enabled && n.mode == SizeMode.Max);
  }

  @Test public void cornerShapesAndButtonElevation() {
    RoundedShape pill = CornerShapes.defaultRoundedCorners, r = CornerShapes.roundedCorners(8f);
    assertEquals(50f, ((PercentCorner) pill.bottomStart).percent, 0);
    assertEquals(8f, ((FixedCorner) r.topEnd).size, 0);
    assertEquals(new CornerSize(1f), new CornerSize(1f)); // a button elevation
    assertNotEquals(new CornerSize(1f), new CornerSize(2f));
  }

  /**
   * The density function doubles dp, so 30 dp is 60 pixels on a 100 x 50 size.
   */
  static FloatRect outline(RectangleShapeFactory f) { return ((RectOutline) f.createOutline(pk(100, 50), LayoutDirection.Ltr, dp -> dp * 2)).rect; }

  @Test public void rectangleShapesClipOverflowBy30dp() {
    // TopTab reaches 60 above and below (-60 to 110); LeftTab 60 left and right (-60 to 160); mode
    // 2 keeps the plain bounds.
    assertEquals(new FloatRect(0, -60, 100, 110), outline(RectangleShapeFactory.TopTab));
    assertEquals(new FloatRect(-60, 0, 160, 50), outline(RectangleShapeFactory.LeftTab));
    assertEquals(new FloatRect(0, 0, 100, 50), outline(new RectangleShapeFactory(2)));
    assertEquals("RectangleShape", new RectangleShapeFactory(2).toString());
  }

  @Test public void deleteAllEmptiesTheBuffer() {
    EditingBuffer b = new EditingBuffer("hello");
    new DeleteAllCommand().write(b);
    assertEquals("", b.toString());
  }

  @Test public void keyboardControllerRefreshesOnlyWhilePinned() {
    int[] calls = new int[2];
    PinnedState st = new PinnedState(new InputTracker() {
      public void release() { calls[0]++; }
      public void refresh() { calls[1]++; }
    });
    PinnedLayoutHandler h = new PinnedLayoutHandler(st);
    // Refresh before anything is pinned is ignored, release reaches the tracker, and refresh after
    // pinning does, one call each.
    h.refresh();
    h.release();
    st.pinned.set(new PinnedEntry());
    h.refresh();
    assertArrayEquals(new int[] {1, 1}, calls);
  }

  @Test public void touchSlopPassesOnlyTheExcess() {
    // With slop 10, a move of 30 passes 20, while a move of 5 stays inside the slop and returns
    // the unspecified offset.
    assertEquals(pk(20, 0), new TransportContextStore(Orientation.Horizontal).scrollBy(10, pk(30, 0), 0L));
    TransportContextStore s = new TransportContextStore(Orientation.Horizontal);
    assertEquals(NONE, s.scrollBy(10, pk(5, 0), 0L));
    assertEquals(pk(2, 7), s.scrollBy(10, pk(12, 7), pk(5, 0))); // moves add up; cross axis kept
    // The sign is kept: -30 vertically passes -20.
    assertEquals(pk(0, -20), new TransportContextStore(Orientation.Vertical).scrollBy(10, pk(0, -30), 0L));
    // With no orientation the slop is taken along the move: length 50, excess 40, so (30, 40)
    // scales by 40 / 50 to (24, 32).
    assertEquals(pk(24, 32), new TransportContextStore().scrollBy(10, pk(30, 40), 0L)); // along the move
  }

  @Test public void scrollableNodeCoroutines() {
    ScrollableNode node = new ScrollableNode();
    new TimerCoroutine(node, 7L, K, 0).invoke(scope, K);
    new TimerCoroutine(node, 9L, K, 1).invoke(scope, K);
    assertEquals(Long.valueOf(9), node.scrollingLogic.stopped);
    assertEquals(new Offset(5L), new TimerCoroutine(node, K).invoke(new Offset(5L), K));
    assertEquals(Arrays.asList(7L, 5L), node.scrollingLogic.consumed);
  }

  @Test public void rippleAndStateLayer() {
    RippleNode node = new RippleNode(true, (AlphaProvider) () -> null);
    MergingCollector c = new MergingCollector(3, node, scope);
    PressInteraction p = new PressInteraction();
    // Before the node is ready a press is kept as pending; after, it goes to presses.
    c.emit(p, K);
    node.ready = true;
    c.emit(p, K);
    assertEquals(Arrays.asList(p, p), Arrays.asList(node.pendingInteractions.get(0), node.presses.get(0)));
    HoverEnter hover = new HoverEnter();
    FocusEnter focus = new FocusEnter();
    DragStart drag = new DragStart();
    // Each step gives the interaction, the launches it made and the state-layer alpha after
    // draining: hover 0.08, focus 0.1 over hover, an unknown interaction launches nothing, leaving
    // focus 0.08, leaving hover 0, drag 0.16, cancel 0, and a stop for the cancelled drag launches
    // nothing.
    Object[][] steps = {{hover, 1, 0.08f}, {focus, 1, 0.1f}, {new Interaction(), 0, 0.1f}, {new FocusExit(focus), 1, 0.08f},
      {new HoverExit(hover), 1, 0f}, {drag, 1, 0.16f}, {new DragCancel(drag), 1, 0f}, {new DragStop(drag), 0, 0f}};
    for (Object[] s : steps) {
      c.emit(s[0], K);
      assertEquals(s[1], drain());
      assertEquals((Float) s[2], (Float) node.stateLayer.animatedAlpha.value, 1e-6);
    }
  }

  @Test public void magnifierAnimatesOnlyVerticalMoves() {
    AnimatedValue a = new AnimatedValue(new Offset(pk(1, 2)));
    MergingCollector c = new MergingCollector(4, a, scope);
    c.emit(new Offset(pk(1, 5)), K);
    // Only y changed, from 2 to 5, so an animation is launched and the value stays old until
    // drain.
    assertEquals(new Offset(pk(1, 2)), a.value); // launched, not yet run
    assertEquals(1, drain());
    // A change in x only, the unspecified offset, and a move away from it are each applied at once
    // with no launch.
    for (long to : new long[] {pk(9, 5), NONE, pk(3, 3)}) {
      c.emit(new Offset(to), K);
      assertEquals(new Offset(to), a.value); // snapped
    }
    assertEquals(0, drain());
  }

  @Test public void indicationCountsOverlappingInteractions() {
    DefaultDebugIndicationInstance node = new DefaultDebugIndicationInstance();
    ScopedCollector c = new ScopedCollector(new Ref.IntRef(), new Ref.IntRef(), new Ref.IntRef(), node, 2);
    // Strings are pressed, hovered, focused flags then invalidations: a second press, or a release
    // leaving one press, changes nothing; the cancel ends the last press; exits carrying other
    // enter objects still clear hover and focus.
    Object[][] steps = {{new PressStart(), "100 1"}, {new PressStart(), "100 1"}, {new PressRelease(), "100 1"}, {new PressCancel(), "000 2"},
      {new HoverEnter(), "010 3"}, {new FocusEnter(), "011 4"}, {new Interaction(), "011 4"}, {new HoverExit(new HoverEnter()), "001 5"}, {new FocusExit(new FocusEnter()), "000 6"}};
    for (Object[] s : steps) {
      c.emit(s[0], K);
      assertEquals(s[1], (node.isPressed ? "1" : "0") + (node.isHovered ? "1" : "0") + (node.isFocused ? "1" : "0") + " " + node.invalidations);
    }
  }

  @Test public void textFieldInputFollowsFocus() {
    LegacyTextFieldState session = new LegacyTextFieldState();
    ScopedCollector c = new ScopedCollector(session, new TextInputService(), new TextFieldSelectionManager(), new ImeOptions(), 1);
    StringBuilder active = new StringBuilder();
    // The first true comes while unfocused, so input stays off; focused is set after each step, so
    // the second true turns it on and false turns it off.
    for (boolean v : new boolean[] {true, true, false}) {
      c.emit(v, K);
      active.append(session.inputActive);
      session.focused = true;
    }
    assertEquals("falsetruefalse", active.toString());
  }

  @Test public void modeHandlerUiRoles() {
    // new String gives two distinct objects with equal content: mode 1 compares identity, mode 8
    // content.
    Object a = new String("x"), b = new String("x");
    assertFalse(new ModeHandler(1).equivalent(a, b));
    assertTrue(new ModeHandler(8).equivalent(a, b));
    int[] out = new int[2];
    // Items of 20 and 30 centred in 100 leave 25 each side; Rtl places the first from the right at
    // 100 - 25 - 20 = 55, the second at 25.
    new ModeHandler(19).arrange(new Density() { public float getDensity() { return 1f; } }, 100, new int[] {20, 30}, LayoutDirection.Rtl, out);
    assertArrayEquals(new int[] {55, 25}, out); // centred, reversed for Rtl
    // Scaling 2 x 4 into 6 x 8 gives ratios 3 and 2: mode 25 takes the larger, 26 the smaller, 0
    // the smaller but at most 1; 12 x 4 gives 0.5.
    assertEquals(pk(3, 3), new ModeHandler(25).computeScale(pk(2, 4), pk(6, 8))); // Crop
    assertEquals(pk(2, 2), new ModeHandler(26).computeScale(pk(2, 4), pk(6, 8))); // Fit
    assertEquals(pk(1, 1), new ModeHandler(0).computeScale(pk(2, 4), pk(6, 8))); // Inside
    assertEquals(pk(0.5f, 0.5f), new ModeHandler(0).computeScale(pk(12, 4), pk(6, 8)));
    StringBuilder names = new StringBuilder();
    for (int m : new int[] {1, 8, 19, 23, 24}) names.append(new ModeHandler(m)).append(',');
    assertEquals("ReferentialEqualityPolicy,StructuralEqualityPolicy,Arrangement#Center,Empty,CompositionErrorContext,", names.toString());
  }

  static TextBoundarySegmenter seg(int mode, String text) {
    TextBoundarySegmenter s = new TextBoundarySegmenter(mode);
    s.impl = mode == 0 ? BreakIterator.getCharacterInstance() : BreakIterator.getWordInstance();
    s.setText(text);
    return s;
  }

  static void range(int from, int to, int[] r) { assertArrayEquals(new int[] {from, to}, r); }

  @Test public void characterAndWordSegments() {
    TextBoundarySegmenter c = seg(0, "ab"), w = seg(1, "ab, cd");
    // Offsets are clamped: -3 acts as 0 and 9 as the end of "ab".
    range(0, 1, c.following(-3));
    range(1, 2, c.preceding(9));
    assertNull(c.following(2));
    // From 2 in "ab, cd" the next word skips the comma and space, giving 4 to 6.
    range(4, 6, w.following(2));
    range(0, 2, w.preceding(4));
    assertNull(w.following(6));
    assertNull(w.preceding(0));
    c.impl = null;
    // With impl cleared, the Kotlin lateinit check throws.
    assertThrows(kotlin.UninitializedPropertyAccessException.class, () -> c.following(0));
  }

  @Test public void lineSegments() {
    TextBoundarySegmenter s = new TextBoundarySegmenter(2);
    s.text = "abcdefghij"; // lines 0-4 and 5-9
    ParagraphLines lines = new ParagraphLines() {
      public int lineForOffset(int o) { return o < 5 ? 0 : 1; }
      public int lineEnd(int line, boolean visibleEnd) { return line * 5 + 5; }
    };
    lines.lineCount = 2;
    s.impl = new LayoutResult(lines) {
      public int lineStart(int line) { return line * 5; }
    };
    // From a line start the segment is that line, from inside a line the next one, and inside the
    // last line there is none.
    range(0, 5, s.following(0));
    range(5, 10, s.following(2));
    assertNull(s.following(7));
    // Preceding mirrors it: 12 lies past the end and gives the last line, 7 the first, and 3,
    // inside the first, nothing.
    range(5, 10, s.preceding(12));
    range(0, 5, s.preceding(7));
    assertNull(s.preceding(3));
  }

  @Test public void pairActionRendersTheDraft() {
    Object[] got = new Object[2];
    Function0 draft = () -> null;
    new PairActionFunction((d, comp, changed) -> { got[0] = d; got[1] = changed; }, draft, 0, 1).invoke(null, 0);
    // The renderer gets the draft function itself and the flags from ChangedFlags.update(7).
    assertArrayEquals(new Object[] {draft, ChangedFlags.update(7)}, got);
  }

  @Test public void registryAndPlacementLambdas() {
    RegistrationSource direct = new RegistrationSource(), viaProvider = new RegistrationSource(), current = new RegistrationSource();
    direct.registry = new Registry();
    current.registry = new Registry();
    viaProvider.provider = () -> current;
    Registration reg = new Registration("entry", new EntryOwner());
    // Id 2 registers in the source's own registry, or in that of the source its provider returns;
    // with neither it throws.
    cl(2, direct, reg, null);
    cl(2, viaProvider, reg, null);
    assertEquals(Collections.singletonList("entry"), direct.registry.entries);
    assertEquals(current.registry.entries.get(0), reg.owner.entries.get(0)); // one OwnedEntry in both
    assertThrows(IllegalStateException.class, () -> cl(2, new RegistrationSource(), reg, null));
    MeasuredChild child = new MeasuredChild(20, 5); // 16: offset, mirrored if rtl-aware
    // 10.4 at density 2 is 20.8, rounded to 21; mirrored in a 100-wide layout the 20-wide child
    // sits at 100 - 20 - 21 = 59, and y is 3 x 2 = 6; without the flag x stays 21.
    cl(16, new OffsetModifierNode(10.4f, 3f, true), child, new PlacementScope(2f, true, 100));
    assertArrayEquals(new int[] {59, 6}, new int[] {child.x, child.y});
    cl(16, new OffsetModifierNode(10.4f, 3f, false), child, new PlacementScope(2f, true, 100));
    assertEquals(21, child.x);
    List<Object> seen = new ArrayList<>(); // 17: collect, then tell the listener
    cl(17, (ValueCollector) seen::add, (ValueListener) v -> seen.add("heard"), "v");
    assertEquals(Arrays.asList("v", "heard"), seen);
  }

  @Test public void wheelScrollsOnTheNodeAxis() {
    List<Long> sent = new ArrayList<>();
    ScrollDispatcher d = (source, delta) -> sent.add(delta);
    cl(20, d, new ScrollableNode(new ScrollingLogic(), Orientation.Horizontal), new WheelEvent(false, pk(3, 4)));
    cl(20, d, new ScrollableNode(new ScrollingLogic(), Orientation.Vertical), new WheelEvent(true, pk(3, 4)));
    // Each node keeps only its own axis of (3, 4); the vertical one sends it negated, as (-0, -4).
    assertEquals(Arrays.asList(pk(3, 0), pk(-0f, -4)), sent);
  }

  @Test public void shapeBackgroundAndTransitionLambdas() {
    ColorHolder color = new ColorHolder();
    DrawCacheScope cache = new DrawCacheScope(new DrawCacheParams(pk(100, 50), LayoutDirection.Ltr), 1f);
    // Id 24 sets drawBehind to a draw lambda whose block is id 22 holding the rectangle outline of
    // the cache's 100 x 50 size.
    cl(24, new RectangleShapeFactory(2), color, cache);
    ContinuationLambda draw = (ContinuationLambda) ((DrawLambda) cache.drawBehind).block;
    assertEquals(22, draw.id);
    assertEquals(new RectOutline(new FloatRect(0, 0, 100, 50)), draw.first);
    AnimationGroup group = new AnimationGroup(), childGroup = new AnimationGroup();
    // Id 27 returns a no-op disposer; 28 and 29 add the entry and the child group and return
    // disposers of kinds 8 and 6.
    assertTrue(cl(27, (CoroutineScope) () -> scope.getCoroutineContext(), group, null) instanceof DisposeNoOp);
    AnimationEntry entry = new AnimationEntry();
    assertEquals(8, ((DisposeLambda) cl(28, group, entry, null)).kind);
    assertEquals(6, ((DisposeLambda) cl(29, group, childGroup, null)).kind);
    assertEquals(Arrays.asList(entry, childGroup), Arrays.asList(group.entries.get(0), group.childGroups.get(0)));
  }
}
