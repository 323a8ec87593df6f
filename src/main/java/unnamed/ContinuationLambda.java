/*
 * Packs many small callbacks into one Kotlin Function1: id picks the case, first and second are
 * the captured values, and the invoke argument is the callback's input. Some cases are completion
 * handlers that drop a handle or cancel pending work. Others start an effect, register an item and
 * return a DisposeLambda carrying the same pair, and others are draw and placement callbacks for
 * UI nodes. The rest do I/O work: copying the current 7z entry, loading an EPUB image or drawing a
 * bitmap onto a PDF page. Callers must pair each id with the types its case casts first, second
 * and the argument to; a mismatch fails with ClassCastException when invoke runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ExceptionsKt;
import kotlin.collections.CollectionsKt;
import org.apache.commons.compress.utils.ByteUtils;
import org.apache.commons.io.IOUtils;

public final class ContinuationLambda implements Function1<Object, Object> {
  /**
   * Selects the switch case in invoke; any value outside 0 to 28 runs the default case.
   */
  public final int id;
  public final Object first;
  public final Object second;

  /**
   * Builds the id 25 callback, whose case hands the state and the handle set to DisposeLambda 5.
   */
  public ContinuationLambda(MutableState second, HandleSet first) {
    this.id = 25;
    this.second = second;
    this.first = first;
  }

  public ContinuationLambda(int id, Object first, Object second) {
    this.id = id;
    this.first = first;
    this.second = second;
  }

  /**
   * Builds an id 23 callback with the entry stored as first and the state as second.
   */
  public ContinuationLambda(AnimationOwner owner, AnimationEntry first, MutableState second) {
    this.id = 23;
    this.first = first;
    this.second = second;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    // One try covers every case, so any throwable, including the checked I/O errors of case 3,
    // leaves through rethrow unchanged.
    try {
    switch (this.id) {
      // Completion handler: whatever the cause, removes the pending request from the handle set.
      case 0:
        HandleSet handles = (HandleSet) this.first;
        PendingRequest request = (PendingRequest) this.second;
        Throwable cause = (Throwable) obj;
        handles.remove(request);
        return Unit.INSTANCE;
      // Result handler: stops any timeout, then resumes the waiter with Unit.
      case 1:
        JobOwner owner = (JobOwner) this.first;
        PendingCall call = (PendingCall) this.second;
        ResultEvent event = (ResultEvent) obj;
        Object unit = Unit.INSTANCE;
        CancelHandle timeoutHandle = owner.timeoutHandle;
        if (timeoutHandle != null) {
          timeoutHandle.cancel();
        }
        // Clearing both fields means a repeated event finds null and skips the cancel and the
        // resume.
        owner.timeoutHandle = null;
        ResumeTarget waiter = call.waiter;
        if (waiter != null) {
          waiter.resume(unit);
        }
        call.waiter = null;
        return unit;
      // Effect start: registers the entry with the direct registry when one is set, otherwise
      // wraps the owner in an OwnedEntry, keeps it in the owner's entries and adds it to the
      // provider's current registry.
      case 2:
        RegistrationSource source = (RegistrationSource) this.first;
        Registration registration = (Registration) this.second;
        DisposableEffectScope scope = (DisposableEffectScope) obj;
        if (source.registry != null) {
            Registry.add(source.registry, registration.entry);
        } else {
            RegistryProvider provider = source.provider;
            if (provider == null) {
                // With neither a registry nor a provider, the error is reported and null is
                // returned instead of a dispose callback.
                ErrorReporter.illegalState("Unreachable");
                return null;
            }
            EntryOwner entryOwner = registration.owner;
            entryOwner.getClass();
            OwnedEntry ownedEntry = new OwnedEntry(entryOwner, new EntryAction(entryOwner, null));
            entryOwner.entries.add(ownedEntry);
            Registry.add(provider.current().registry, ownedEntry);
        }
        return new DisposeLambda(2, source, registration);
      // Copies the data of the current 7z entry to the output stream in chunks of up to 65536
      // bytes, so buffer must hold at least that many bytes or read throws.
      case 3:
        SevenZipReader reader = (SevenZipReader) this.first;
        byte[] buffer = (byte[]) this.second;
        OutputStream outputStream = (OutputStream) obj;
        outputStream.getClass();
        while (true) {
            ArrayList streams = reader.deferredStreams;
            InputStream current;
            // A zero-size entry reads from an empty stream, so the first read returns -1 and the
            // copy ends with nothing written.
            if (((SevenZipEntry[]) reader.archive.entries)[reader.currentEntryIndex].size == 0L) {
                current = new ByteArrayInputStream(ByteUtils.EMPTY_BYTE_ARRAY);
            } else {
                // An empty queue means no entry has been opened yet.
                if (streams.isEmpty()) {
                    ErrorReporter.illegalState("No current 7z entry (call getNextEntry() first).");
                    return null;
                }
                // Skips and closes the streams queued before the current entry's stream.
                while (streams.size() > 1) {
                    InputStream skipped = (InputStream) streams.remove(0);
                    try {
                        IOUtils.skip(skipped, Long.MAX_VALUE, IOUtils::byteArray);
                    } catch (Throwable e) {
                        if (skipped != null) {
                            try {
                                skipped.close();
                            } catch (Throwable suppressed) {
                                e.addSuppressed(suppressed);
                            }
                        }
                        throw e;
                    }
                    if (skipped != null) {
                        skipped.close();
                    }
                }
                // With three queued streams, two are drained and closed and the one left at index
                // 0 is read; later passes find size 1 and go straight to it.
                current = (InputStream) streams.get(0);
            }
            // Each pass rereads the entry size and the queue, then copies one chunk; -1 marks end
            // of stream.
            int read = current.read(buffer, 0, 65536);
            if (read < 0) {
                return Unit.INSTANCE;
            }
            outputStream.write(buffer, 0, read);
        }
      // Loads an EPUB image: resolves the href against the page's base path, reads that archive
      // entry, and returns null if it is absent, otherwise the sampled decoded bitmap.
      case 4:
        EpubArchive epubArchive = (EpubArchive) this.first;
        PageInfo pageInfo = (PageInfo) this.second;
        String href = (String) obj;
        href.getClass();
        String resolveHref = EpubArchive.resolveHref(pageInfo.basePath, href);
        byte[] readEntry = epubArchive.readEntry(resolveHref);
        if (readEntry == null) {
            return null;
        }
        return DocumentLoader.decodeSampledBitmap(readEntry, 1200);
      // Draws a bitmap onto a PDF page canvas, scaled to fit and centred in a 340 by 520 area.
      case 5:
        EbookPdfWriter document = (EbookPdfWriter) this.first;
        Bitmap bitmap = (Bitmap) this.second;
        Canvas canvas = (Canvas) obj;
        canvas.getClass();
        // Takes the smaller of the width ratio and the height ratio, with 14 added to the page
        // height. Example: page 300 by 400 and bitmap 600 by 828 give 0.5 and 414/828 = 0.5, so
        // the image is drawn 300 by 414 at left 20, top 53.
        float min = Math.min((float) document.pageWidth / bitmap.getWidth(), (document.pageHeight + 14.0f) / bitmap.getHeight());
        float width = bitmap.getWidth() * min;
        float height = bitmap.getHeight() * min;
        float left = (340.0f - width) / 2.0f;
        float top = (520.0f - height) / 2.0f;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, width + left, height + top), new Paint(Paint.FILTER_BITMAP_FLAG));
        // The bitmap is recycled right after drawing, so the caller must not draw or read it
        // again.
        bitmap.recycle();
        return Unit.INSTANCE;
      // Draws the node's content first, then the path over it in the given fill; case 7 does the
      // same with the outline's path.
      case 6:
        PathHolder pathHolder = (PathHolder) this.first;
        FillStyle fill = (FillStyle) this.second;
        ContentDrawer drawer = (ContentDrawer) obj;
        drawer.drawContent();
        DrawingScope.drawPathWithDefaults(drawer, pathHolder, fill, 0.0f, null, 60);
        return Unit.INSTANCE;
      case 7:
        PathOutline outline = (PathOutline) this.first;
        FillStyle fill2 = (FillStyle) this.second;
        ContentDrawer drawer2 = (ContentDrawer) obj;
        drawer2.drawContent();
        DrawingScope.drawPathWithDefaults(drawer2, outline.path, fill2, 0.0f, null, 60);
        return Unit.INSTANCE;
      // Completion handler: detaches the child handle from the node's parent job, whatever the
      // cause.
      case 8:
        TaskNode node = (TaskNode) this.first;
        ChildHandle child = (ChildHandle) this.second;
        Throwable cause2 = (Throwable) obj;
        ((ParentJob) node.parent).removeChild(child);
        return Unit.INSTANCE;
      // Draws the content, then overlays a rectangle in the fill only while the state is pressed
      // or focused.
      case 9:
        HighlightState highlightState = (HighlightState) this.first;
        FillStyle fill3 = (FillStyle) this.second;
        ContentDrawer drawer3 = (ContentDrawer) obj;
        drawer3.drawContent();
        if (((Boolean) highlightState.pressed.getValue()).booleanValue() || ((Boolean) highlightState.focused.getValue()).booleanValue()) {
            DrawingScope.drawRectWithDefaults(drawer3, fill3, 0L, 0L, 0.0f, null, 126);
        }
        return Unit.INSTANCE;
      // Completion handler: removes the pending task from the handle set.
      case 10:
        HandleSet handles2 = (HandleSet) this.first;
        PendingTask task = (PendingTask) this.second;
        Throwable cause3 = (Throwable) obj;
        handles2.remove(task);
        return Unit.INSTANCE;
      // Completion handler: removes the resume runnable from the dispatcher's handler queue, so a
      // copy still waiting there does not run after cancellation.
      case 11:
        MainLoopDispatcher dispatcher = (MainLoopDispatcher) this.first;
        ResumeRunnable runnable = (ResumeRunnable) this.second;
        Throwable cause4 = (Throwable) obj;
        dispatcher.handler.removeCallbacks(runnable);
        return Unit.INSTANCE;
      // Effect start: records the interaction and marks the tracker active; the returned
      // DisposeLambda 3 holds the same tracker and interaction.
      case 12:
        InteractionTracker tracker = (InteractionTracker) this.first;
        InteractionEvent interaction = (InteractionEvent) this.second;
        DisposableEffectScope scope2 = (DisposableEffectScope) obj;
        tracker.interactions.add(interaction);
        tracker.active.setValue(true);
        return new DisposeLambda(3, tracker, interaction);
      // Effect start: adds the key to the holder's active keys and returns DisposeLambda 4 for
      // that key.
      case 13:
        LazySaveableStateHolder holder = (LazySaveableStateHolder) this.first;
        Object key = this.second;
        DisposableEffectScope scope3 = (DisposableEffectScope) obj;
        holder.activeKeys.add(key);
        return new DisposeLambda(4, holder, key);
      // Builds a LazySaveableStateHolder from the store, the map passed in and the saved-state
      // object.
      case 14:
        return new LazySaveableStateHolder((StateStore) this.first, (Map) obj, (BundleSavedState) this.second);
      // Opens a saved PDF in the viewer; the marked flag is read from the books preferences under
      // the file's name and is false if never stored.
      case 15:
        Context context = (Context) this.first;
        MutableState bookState = (MutableState) this.second;
        SavedPdf bookFile = (SavedPdf) obj;
        bookFile.getClass();
        File file = bookFile.file;
        context.getClass();
        file.getClass();
        SharedPreferences sharedPreferences = context.getSharedPreferences("books", Context.MODE_PRIVATE);
        String name = file.getName();
        boolean marked = sharedPreferences.getBoolean(name, false);
        bookState.setValue(new ViewerState(file, true, marked, false));
        return Unit.INSTANCE;
      // Places the measured child at the node's offsets rounded to whole pixels; rtlAware picks
      // placeRelative over place.
      case 16:
        OffsetModifierNode offsetNode = (OffsetModifierNode) this.first;
        MeasuredChild measuredChild = (MeasuredChild) this.second;
        PlacementScope placementScope = (PlacementScope) obj;
        if (offsetNode.rtlAware) {
            PlacementScope.placeRelative(placementScope, measuredChild, placementScope.roundToPx(offsetNode.offsetX), placementScope.roundToPx(offsetNode.offsetY));
        } else {
            PlacementScope.place(placementScope, measuredChild, placementScope.roundToPx(offsetNode.offsetX), placementScope.roundToPx(offsetNode.offsetY));
        }
        return Unit.INSTANCE;
      // Passes the value to the collector first, then to the listener if one is set.
      case 17:
        ValueCollector collector = (ValueCollector) this.first;
        ValueListener listener = (ValueListener) this.second;
        collector.accept(obj);
        if (listener != null) {
            listener.onValue(obj);
        }
        return Unit.INSTANCE;
      // Completion handler: under the scheduler's lock, stores the close cause and moves the state
      // to ShutDown.
      case 18:
        FrameScheduler scheduler = (FrameScheduler) this.first;
        Throwable closeCause = (Throwable) this.second;
        Throwable failure = (Throwable) obj;
        synchronized (scheduler.stateLock) {
            // A failure that is not a cancellation is attached to the close cause as suppressed;
            // with no close cause, nothing is kept. Example: an IOException close cause and a
            // CancellationException failure store the IOException alone.
            if (closeCause != null) {
                if (failure != null) {
                    if (failure instanceof CancellationException) {
                        failure = null;
                    }
                    if (failure != null) {
                        ExceptionsKt.addSuppressed(closeCause, failure);
                    }
                }
            } else {
                closeCause = null;
            }
            // Both writes happen inside the synchronized block, so code holding stateLock sees the
            // cause and ShutDown together.
            scheduler.closeCause = closeCause;
            MutableStateStream schedulerState = scheduler.state;
            SchedulerState shutDown = SchedulerState.ShutDown;
            schedulerState.getClass();
            schedulerState.setValue(shutDown);
        }
        return Unit.INSTANCE;
      // Records a transition from the captured previous state to the new one.
      case 19:
        TransitionHolder transitionHolder = (TransitionHolder) this.first;
        FrameState previous = (FrameState) this.second;
        FrameState nextState = (FrameState) obj;
        transitionHolder.current.setValue(new StateTransition(previous, nextState));
        return Unit.INSTANCE;
      // Turns a wheel event into a scroll: the delta is copied according to the node's
      // orientation, negated when reverse is set, then dispatched.
      case 20:
        ScrollDispatcher scrollDispatcher = (ScrollDispatcher) this.first;
        ScrollableNode scrollableNode = (ScrollableNode) this.second;
        WheelEvent wheelEvent = (WheelEvent) obj;
        scrollDispatcher.dispatchScroll(1, Offset.times(wheelEvent.reverse ? -1.0f : 1.0f, scrollableNode.orientation == Orientation.Horizontal ? Offset.copy(wheelEvent.delta, 0.0f, 1) : Offset.copy(wheelEvent.delta, 0.0f, 2)));
        return Unit.INSTANCE;
      // Draws the sketch: a guide line, then each stroke of at least two points as a polyline 3
      // density units wide.
      case 21:
        SketchState sketch = (SketchState) this.first;
        StrokeList currentStrokes = (StrokeList) this.second;
        DrawingScope drawingScope = (DrawingScope) obj;
        drawingScope.getClass();
        Float.intBitsToFloat((int) (drawingScope.getSize() >> 32));
        sketch.getClass();
        Float.intBitsToFloat((int) (drawingScope.getSize() & 4294967295L));
        sketch.density = drawingScope.getDensity();
        // Guide line at 72% of the height, inset 24 on both sides.
        long lineColor = ColorValues.fromLong(4292401896L);
        // Size packs the width in the high 32 bits and the height in the low 32 as float bits.
        // Example: a size of 400 by 500 puts the line at y 360, from x 24 to x 376.
        float lineY = Float.intBitsToFloat((int) (drawingScope.getSize() & 4294967295L)) * 0.72f;
        // Points are packed the same way; masking y keeps its sign bits from spilling into the x
        // half.
        long lineStart = (long) Float.floatToRawIntBits(24.0f) << 32 | Float.floatToRawIntBits(lineY) & 4294967295L;
        float lineEndX = Float.intBitsToFloat((int) (drawingScope.getSize() >> 32)) - 24.0f;
        float lineEndY = Float.intBitsToFloat((int) (drawingScope.getSize() & 4294967295L)) * 0.72f;
        drawingScope.drawLine(lineColor, lineStart,
                (long) Float.floatToRawIntBits(lineEndX) << 32 | Float.floatToRawIntBits(lineEndY) & 4294967295L);
        long strokeColor = ColorValues.fromInt(-15327125);
        StrokeList strokes = sketch.strokes;
        currentStrokes.getClass();
        // Finished strokes are followed by the points of the last entry in currentStrokes.
        Iterator it = CollectionsKt.plus(strokes, CollectionsKt.listOf(StrokeLists.last(currentStrokes).points)).iterator();
        while (it.hasNext()) {
            List points = (List) it.next();
            // A list with fewer than two points makes no segment and is skipped.
            if (points.size() >= 2) {
                PathHolder strokePath = PathFactory.create();
                int index = 0;
                for (Object point : points) {
                    int nextIndex = index + 1;
                    // The index check only trips on int overflow; the first point starts the path
                    // and each later one adds a line to it.
                    if (index >= 0) {
                        long packed = ((Offset) point).packedValue;
                        if (index == 0) {
                            strokePath.path.moveTo(Float.intBitsToFloat((int) (packed >> 32)), Float.intBitsToFloat((int) (packed & 4294967295L)));
                        } else {
                            strokePath.path.lineTo(Float.intBitsToFloat((int) (packed >> 32)), Float.intBitsToFloat((int) (packed & 4294967295L)));
                        }
                        index = nextIndex;
                    } else {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
                drawingScope.drawPath(strokePath, strokeColor, new StrokeStyle(drawingScope.getDensity() * 3.0f, 0.0f, 1, 1, 18));
            }
        }
        return Unit.INSTANCE;
      // Fills the outline with the color held in the holder at the moment of drawing.
      case 22:
        ShapeOutline shapeOutline = (ShapeOutline) this.first;
        ColorHolder colorHolder = (ColorHolder) this.second;
        OutlineDrawing.drawOutline((DrawingScope) obj, shapeOutline, ((ColorValue) colorHolder.colorRef.get()).value);
        return Unit.INSTANCE;
      // Scales the measured size by the animated factor and writes the state only when the result
      // differs, so an unchanged frame causes no state write. Example: 100 by 50 at scale 0.5
      // becomes 50 by 25.
      case 23:
        AnimatedFloat scale = (AnimatedFloat) this.first;
        MutableState sizeState = (MutableState) this.second;
        PackedSize size = (PackedSize) obj;
        float floatValue = ((Number) scale.getValue()).floatValue();
        float scaledWidth = Float.intBitsToFloat((int) (size.packedValue >> 32)) * floatValue;
        float scaledHeight = Float.intBitsToFloat((int) (size.packedValue & 4294967295L)) * floatValue;
        if (!(Float.intBitsToFloat((int) (((PackedSize) sizeState.getValue()).packedValue >> 32)) == scaledWidth && Float.intBitsToFloat((int) (((PackedSize) sizeState.getValue()).packedValue & 4294967295L)) == scaledHeight)) {
            sizeState.setValue(new PackedSize((long) Float.floatToRawIntBits(scaledWidth) << 32 | Float.floatToRawIntBits(scaledHeight) & 4294967295L));
        }
        return Unit.INSTANCE;
      // Builds the outline from the cache's size and layout direction and registers case 22 to
      // draw behind content; the color is read again on each draw.
      case 24:
        OutlineShapeFactory shapeFactory = (OutlineShapeFactory) this.first;
        ColorHolder colorHolder2 = (ColorHolder) this.second;
        DrawCacheScope cacheScope = (DrawCacheScope) obj;
        ShapeOutline outline2 = shapeFactory.createOutline(cacheScope.cacheParams.getSize(), cacheScope.cacheParams.getLayoutDirection(), cacheScope);
        ContinuationLambda drawOutline = new ContinuationLambda(22, outline2, colorHolder2);
        return cacheScope.onDrawBehind(new DrawLambda(6, drawOutline));
      // Effect start with no work of its own; it returns DisposeLambda 5 with the state and the
      // handle set.
      case 25:
        MutableState state = (MutableState) this.second;
        HandleSet handles4 = (HandleSet) this.first;
        DisposableEffectScope scope4 = (DisposableEffectScope) obj;
        return new DisposeLambda(5, state, handles4);
      // Runs onClose, then closes the handle unless shouldClose is present and returns false; a
      // null shouldClose always closes.
      case 26:
        Function0 onClose = (Function0) this.first;
        Function0 shouldClose = (Function0) this.second;
        ClosableHandle handle = (ClosableHandle) obj;
        onClose.invoke();
        if (shouldClose != null ? ((Boolean) shouldClose.invoke()).booleanValue() : true) {
            handle.close();
        }
        return Unit.INSTANCE;
      // Effect start: launches an AnimationRunner for the group in the given scope and returns
      // DisposeNoOp 2.
      case 27:
        CoroutineScope coroutineScope = (CoroutineScope) this.first;
        AnimationGroup group = (AnimationGroup) this.second;
        DisposableEffectScope scope5 = (DisposableEffectScope) obj;
        CoroutineBuilders.launch(coroutineScope, null, new AnimationRunner(group, null), 1);
        return new DisposeNoOp(2);
      // Effect start: adds the entry to the group; DisposeLambda 8 holds the same pair.
      case 28:
        AnimationGroup group2 = (AnimationGroup) this.first;
        AnimationEntry entry = (AnimationEntry) this.second;
        DisposableEffectScope scope6 = (DisposableEffectScope) obj;
        group2.entries.add(entry);
        return new DisposeLambda(8, group2, entry);
      // Used for id 29 and any other unlisted id: adds the child group to the parent and returns
      // DisposeLambda 6.
      default:
        AnimationGroup parent = (AnimationGroup) this.first;
        AnimationGroup childGroup = (AnimationGroup) this.second;
        DisposableEffectScope scope7 = (DisposableEffectScope) obj;
        parent.childGroups.add(childGroup);
        return new DisposeLambda(6, parent, childGroup);
    }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows checked exceptions from the stream copy without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as is and nothing
    // is returned, which lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
