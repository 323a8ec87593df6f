/*
 * Composes the viewer body for the open file. A remembered PdfPageProducer, replaced when
 * preview.file changes, feeds produceState, whose value is null while loading and a PageSet after.
 * The body shows a spinner until then, a message for zero pages, a lazy column of every page in
 * page mode, or, in book mode, one canvas whose BookDraw and FlingController share firstIndex,
 * target and flinging. Those states and the coroutine scope sit in remember slots read in a fixed
 * order, so that order must stay the same on every composition.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * kind 1: the viewer's pages. The pages are drawn off the main thread once per file. Page mode
 * lists them; book mode shows one page, turned by a swipe or a tap on either side (FlingController,
 * ScrollAnimCoroutine, BookDraw).
 */
public final class ViewerPages implements Function3<Object, Object, Object, Object> {
    private final int kind;
    private final ViewerState preview;
    private final MutableState bookMode;

    public ViewerPages(int kind, ViewerState preview, MutableState bookMode) {
        this.kind = kind;
        this.preview = preview;
        this.bookMode = bookMode;
    }

    @Override
    public Object invoke(Object padding, Object composer, Object changed) {
        Composer c = (Composer) composer;
        Object empty = Composer.Empty;
        Context context = (Context) c.consume(AndroidCompositionLocals.LocalContext);
        Configuration configuration = (Configuration) c.consume(AndroidCompositionLocals.LocalConfiguration);
        float density = context.getResources().getDisplayMetrics().density;
        // Widths under 160 dp are raised to 160, then converted to pixels. For example, 360 dp at
        // density 3 gives 1080 px, the width the pages are produced at.
        float width = Math.max(configuration.screenWidthDp, 160) * density;
        // Subtracts 160 dp but never goes below 200 dp. For example, 640 dp at density 2 gives
        // (640 - 160) * 2 = 960 px.
        float height = Math.max(configuration.screenHeightDp - 160, 200) * density;
        // changed compares against a stored copy of the file, so it runs on every pass before the
        // loader's slot is read. When it reports a change, the old loader is dropped for a new
        // one.
        boolean fileChanged = c.changed(preview.file);
        Object loader = c.rememberedValue();
        if (fileChanged || loader == empty) {
            loader = new PdfPageProducer(preview.file, (int) width, null, 2);
            c.updateRememberedValue(loader);
        }
        // produceState is keyed on preview.file and starts from null, which the branches below
        // treat as still loading.
        MutableState pages = SnapshotStateKt.produceState(null, preview.file, (Function2) loader, c, 0);
        Object scopeSlot = c.rememberedValue();
        if (scopeSlot == empty) {
            scopeSlot = EffectsKt.createCompositionCoroutineScope(c);
            c.updateRememberedValue(scopeSlot);
        }
        CoroutineScope scope = (CoroutineScope) scopeSlot;
        Object indexSlot = c.rememberedValue();
        if (indexSlot == empty) {
            indexSlot = new MutableIntState(0);
            c.updateRememberedValue(indexSlot);
        }
        MutableIntState firstIndex = (MutableIntState) indexSlot;
        Object flingSlot = c.rememberedValue();
        if (flingSlot == empty) {
            flingSlot = SnapshotStateKt.mutableStateOf(Boolean.FALSE);
            c.updateRememberedValue(flingSlot);
        }
        MutableState flinging = (MutableState) flingSlot;
        Object targetSlot = c.rememberedValue();
        if (targetSlot == empty) {
            targetSlot = SnapshotStateKt.mutableStateOf(null);
            c.updateRememberedValue(targetSlot);
        }
        MutableState target = (MutableState) targetSlot;
        FilesTasks.PageSet set = (FilesTasks.PageSet) pages.getValue();
        if (set == null) {
            c.startReplaceGroup(0x7976a1);
            Ui.Column(c, Ui.padding(Ui.fillWidth(), 24f), FilesUi.slot(() -> {
                Ui.ProgressBar(c, null);
                Ui.Text(c, "Opening " + preview.file.getName() + "\u2026");
            }));
            c.end(false);
        } else if (set.count == 0) {
            c.startReplaceGroup(0x7976a2);
            Ui.Text(c, "This PDF has no pages to show.");
            c.end(false);
        } else if (!Boolean.TRUE.equals(bookMode.getValue())) {
            c.startReplaceGroup(0x7976a3);
            Ui.LazyColumn(c, Ui.padding(Ui.fillSize(), 8f), FilesUi.slot(() -> {
                // Each page gets a movable group keyed by its index. A page whose bitmap is null
                // shows only its label.
                for (int i = 0; i < set.count; i++) {
                    c.startMovableGroup(0x7976a4, i);
                    Bitmap page = set.bitmaps.get(i);
                    String label = "Page " + (i + 1) + " of " + set.count;
                    if (page != null) {
                        c.startReplaceGroup(0x7976a5);
                        Ui.Image(c, page, label, Ui.fillWidth());
                        c.end(false);
                    } else {
                        c.startReplaceGroup(0x7976a6);
                        Ui.Text(c, label);
                        c.end(false);
                    }
                    Ui.Spacer(c, 8f);
                    c.end(false);
                }
            }));
            c.end(false);
        } else {
            c.startReplaceGroup(0x7976a7);
            // Half the pixel width is passed as maxOffset to both BookDraw and FlingController.
            // For example, 1080 px gives 540.
            float maxOffset = width / 2f;
            Ui.Column(c, Ui.fillSize(), FilesUi.slot(() -> {
                Ui.Canvas(c, Ui.weight(Ui.fillWidth(), 1f), new BookDraw(set, firstIndex, target, maxOffset),
                        new FlingController(false, maxOffset, height / 2f, 48f * density, set.count, width, flinging,
                                firstIndex, set.count, target, scope, null),
                        set);
                // firstIndex is capped at the last page for the label. With five pages, any larger
                // index still reads "Page 5 of 5".
                int shown = Math.min(firstIndex.getIntValue(), set.count - 1);
                Ui.Text(c, "Page " + (shown + 1) + " of " + set.count);
            }));
            c.end(false);
        }
        return Unit.INSTANCE;
    }
}
