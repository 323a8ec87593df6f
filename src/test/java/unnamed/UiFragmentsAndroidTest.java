/*
 * Robolectric tests for UI library fragments that need Android classes or a ComposeRoot. Each test
 * records what it observes into got: k appends each resumed result, and canvas turns four draw
 * calls into short tokens, so a whole sequence of draws is checked with one list comparison. root
 * wraps a plain consumer as ComposeRoot content with a per-pass hook that does nothing; pk and cl
 * come from UiFragmentsTest.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.UiFragmentsTest.*;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.Choreographer;
import android.widget.FrameLayout;
import java.util.*;
import kotlin.Unit;
import kotlin.coroutines.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Compose UI library fragments that need Android or the stand-in composer */
@RunWith(RobolectricTestRunner.class)
public class UiFragmentsAndroidTest {
  final List<Object> got = new ArrayList<>();
  final Continuation<Object> k = new Continuation<Object>() {
    public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
    public void resumeWith(Object r) { got.add(r); }
  };
  final Canvas canvas = new Canvas() {
    public void drawPath(Path p, Paint paint) { got.add("path"); }
    public void drawRect(RectF r, Paint paint) { got.add("rect"); }
    // The float form records the paint colour as hex, showing which colour an outline rectangle
    // used.
    public void drawRect(float l, float t, float r, float b, Paint paint) { got.add(Integer.toHexString(paint.getColor())); }
    public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint paint) { got.add(dst + " " + paint.getAlpha()); }
  };

  static ComposeRoot root(java.util.function.Consumer<Composer> content) {
    return new ComposeRoot(() -> Unit.INSTANCE, c -> { content.accept(c); return Unit.INSTANCE; });
  }

  @Test public void savedStateHolderGivesEachKeyItsRegistry() {
    Map<Object, Object> saved = new HashMap<>();
    saved.put("page", Collections.singletonMap("n", 5));
    BundleSavedState holder = new BundleSavedState(saved);
    // Both registry locals are added on each pass; add returns true, so the && never skips the
    // second.
    ComposeRoot r = root(z -> holder.provide("page", (c, ch) -> got.add(SaveableLocals.REGISTRY.getCurrent()) && got.add(SecondaryLocals.REGISTRY.getCurrent()), z, 0));
    r.compose();
    r.compose();
    RegistryHolder reg = (RegistryHolder) got.get(0);
    // Two passes times two locals gives four entries, all one holder: the key keeps one registry
    // across passes and both locals share it.
    assertEquals(Arrays.asList(reg, reg, reg, reg), got); // both locals, each pass
    assertEquals(Collections.singletonMap("n", 5), reg.registry.restored);
    assertSame(reg, holder.stateHolder.get("page"));
    Object bundle = BundleSavedState.SAVER.save.invoke(null, holder);
    assertEquals(Collections.singletonMap("page", Collections.singletonMap("n", 5)), bundle);
    assertEquals(bundle, ((BundleSavedState) BundleSavedState.SAVER.restore.invoke(bundle)).values);
    r.dispose(); // leaving saves the key's state back
    assertEquals(bundle, holder.values);
    // An anonymous registry with a bare Object key makes compose throw; dispose still runs on the
    // failed root.
    holder.registry = new SaveableStateRegistry() {};
    ComposeRoot bad = root(z -> holder.provide(new Object(), (c, ch) -> null, z, 0));
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, bad::compose);
    bad.dispose();
    assertTrue(e.getMessage().contains("is not supported"));
  }

  @Test public void lazyHolderLambdas() {
    BundleSavedState bundle = new BundleSavedState(new HashMap<>());
    // Id 14 wraps the given holder in a LazySaveableStateHolder; id 13 then returns a
    // DisposeLambda of kind 4 and marks "k" active.
    LazySaveableStateHolder lazy = (LazySaveableStateHolder) cl(14, null, bundle, null);
    assertSame(bundle, lazy.holder);
    assertEquals(4, ((DisposeLambda) cl(13, lazy, "k", null)).kind);
    assertEquals(Collections.singleton("k"), lazy.activeKeys);
  }

  @Test public void contextMenuOpensAtThePlacedAnchor() {
    AnchorHolder anchor = new AnchorHolder();
    ContextMenuPosition menu = new ContextMenuPosition(anchor, pk(3, 4));
    Coordinates placed = (src, off) -> 0L;
    // window adds (10, 20) only for the placed coordinates, so the result shows which coordinates
    // the menu used.
    Coordinates window = (src, off) -> src == placed ? Offset.plus(off, pk(10, 20)) : 0L;
    IllegalStateException e = assertThrows(IllegalStateException.class, () -> menu.positionIn(window));
    assertEquals("Tried to open context menu before the anchor was placed.", e.getMessage());
    anchor.placedCoordinates.setValue(placed);
    // The offset (3, 4) plus (10, 20) gives (13, 24), returned as a zero-size rectangle.
    assertEquals(new FloatRect(13, 24, 13, 24), menu.boundsIn(window));
    assertSame(anchor, menu.anchor().holder);
  }

  @Test public void focusedWhileAnyFocusRemains() {
    MutableState focused = new MutableState(false);
    MergingCollector c = new MergingCollector(2, new ArrayList<>(), focused);
    FocusEnter a = new FocusEnter(), b = new FocusEnter();
    // Entering a and b sets focus; leaving a keeps it since b remains; an exit for a focus never
    // entered changes nothing; leaving b clears it.
    for (Interaction i : new Interaction[] {a, b, new FocusExit(a), new FocusExit(new FocusEnter()), new FocusExit(b)}) {
      c.emit(i, k);
      got.add(focused.getValue());
    }
    assertEquals(Arrays.asList(true, true, true, true, false), got);
  }

  @Test public void stateLambdas() {
    InteractionTracker tracker = new InteractionTracker();
    InteractionEvent ev = new InteractionEvent();
    cl(12, tracker, ev, null);
    assertEquals(Arrays.asList(ev, true), Arrays.asList(tracker.interactions.get(0), tracker.active.getValue()));
    TransitionHolder th = new TransitionHolder();
    FrameState from = new FrameState(), to = new FrameState();
    cl(19, th, from, to);
    StateTransition tr = (StateTransition) th.current.getValue();
    assertEquals(Arrays.asList(from, to), Arrays.asList(tr.previous, tr.next));
    MutableState size = new MutableState(new PackedSize(0L)) {
      public void setValue(Object v) { got.add(v); super.setValue(v); }
    };
    // Scale 1.5 turns 100 x 40 into 150 x 60; the repeat with the same size writes nothing, so got
    // holds one value.
    ContinuationLambda byScale = new ContinuationLambda(23, new AnimatedFloat(1.5f), size);
    byScale.invoke(new PackedSize(pk(100, 40)));
    byScale.invoke(new PackedSize(pk(100, 40))); // unchanged size: no write
    assertEquals(Collections.singletonList(new PackedSize(pk(150, 60))), got);
  }

  @Test public void drawLambdasPaintOverContent() {
    ContentDrawer d = new ContentDrawer(canvas, 10, 10, 1) {
      public void drawContent() { got.add("content"); }
    };
    cl(6, new PathHolder(), null, d);
    cl(7, new PathOutline(new PathHolder()), null, d);
    HighlightState hl = new HighlightState();
    ContinuationLambda highlight = new ContinuationLambda(9, hl, null);
    // Unfocused, the highlight draws only the content; focused, it adds a rectangle.
    highlight.invoke(d);
    hl.focused.setValue(true);
    highlight.invoke(d);
    ColorHolder color = new ColorHolder();
    ContinuationLambda outline = new ContinuationLambda(22, new RectOutline(new FloatRect(0, 0, 5, 5)), color);
    // The outline draws no content: first in the holder's initial colour, ff000000, then in red
    // once set.
    outline.invoke(d);
    color.colorRef.set(new ColorValue(ColorScheme.fromArgb(0xFFFF0000L)));
    outline.invoke(d);
    assertEquals(Arrays.asList("content", "path", "content", "path", "content", "content", "rect", "ff000000", "ffff0000"), got);
  }

  @Test public void bitmapPainterDrawsComparesAndPrints() {
    BitmapImage img = new BitmapImage(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888));
    // 4L << 32 | 2 packs width 4 high and height 2 low, matching the 4 x 2 bitmap.
    BitmapPainter p = new BitmapPainter(img, 4L << 32 | 2), same = new BitmapPainter(img, 4L << 32 | 2);
    assertEquals(pk(4, 2), p.getIntrinsicSize());
    p.setAlpha(0.5f);
    p.onDraw(new DrawingScope(canvas, 100.4f, 50.6f, 1));
    // The 100.4 x 50.6 scope gives a 100 x 51 destination, and alpha 0.5 becomes paint alpha 127.
    assertEquals(new Rect(0, 0, 100, 51) + " 127", got.get(0));
    assertEquals(p, same); // alpha is not compared
    assertNotEquals(p, new BitmapPainter(img, 2L << 32 | 2));
    same.filterQuality = 3;
    assertNotEquals(p, same);
    assertEquals("BitmapPainter(image=" + img + ", srcOffset=(0, 0), srcSize=4 x 2, filterQuality=High)", same.toString());
    // Source sizes wider or taller than the bitmap, or negative, are rejected.
    for (long bad : new long[] {5L << 32 | 2, 4L << 32 | 3, -1L << 32 | 2})
      assertThrows(IllegalArgumentException.class, () -> new BitmapPainter(img, bad));
  }

  @Test public void themeResourceKeyKeysByThemeAndId() {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    Resources.Theme theme = res.newTheme(), dark = res.newTheme();
    dark.applyStyle(android.R.style.Theme_Black, true);
    // Four keys give three because the two (theme, 1) keys are equal, while id 1 under another
    // theme differs.
    Set<ThemeResourceKey> keys = new HashSet<>(Arrays.asList(new ThemeResourceKey(theme, 1), new ThemeResourceKey(theme, 1),
      new ThemeResourceKey(theme, 2), new ThemeResourceKey(dark, 1)));
    assertEquals(3, keys.size());
  }

  @Test public void paintDrawableAndIconFillABox() {
    Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout top = new FrameLayout(act);
    Drawable red = new ColorDrawable(Color.RED);
    ModeHandler mh = new ModeHandler(0);
    ComposeRoot r = new ComposeRoot(() -> { ViewTree.beginPass(act, top); return Unit.INSTANCE; }, c -> {
      mh.paintDrawable(red);
      mh.paintIcon(Icon.createWithBitmap(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888)));
      return Unit.INSTANCE;
    });
    r.compose();
    r.dispose();
    // top's first child holds one child per painted item, each showing its drawable as background;
    // the icon's bitmap comes back as a 3-pixel-wide BitmapDrawable.
    FrameLayout content = (FrameLayout) top.getChildAt(0);
    assertSame(red, content.getChildAt(0).getBackground());
    assertEquals(3, ((BitmapDrawable) content.getChildAt(1).getBackground()).getBitmap().getWidth());
  }

}
