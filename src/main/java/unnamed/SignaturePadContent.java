/*
 * Composes the signature screen's body from three shared states: drawing picks between the pad and
 * the saved image, currentStroke holds the stroke in progress, and signature holds the saved PNG
 * bytes. Finished strokes live in a remembered SketchState that survives recompositions. Clear and
 * Draw again empty it. Save turns it and the current stroke into PNG bytes through
 * FilesSketch.save, then sets drawing to false so the saved view takes over.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The signature pad. Drawing: a pad with a guide line (ContinuationLambda case 21), Clear and
 * Save (filesDir/signature.png). Saved: the signature, "Send to PC" (the PNG) and "Draw again".
 */
public final class SignaturePadContent implements Function3<Object, Object, Object, Object> {
    private final Function1 showMessage;
    private final Context context;
    private final Function1 onSendToPc;
    private final MutableState drawing;
    private final MutableState currentStroke;
    private final MutableState signature;

    public SignaturePadContent(Function1 showMessage, Context context, Function1 onSendToPc, MutableState drawing, MutableState currentStroke, MutableState signature) {
        this.showMessage = showMessage;
        this.context = context;
        this.onSendToPc = onSendToPc;
        this.drawing = drawing;
        this.currentStroke = currentStroke;
        this.signature = signature;
    }

    @Override
    public Object invoke(Object padding, Object composer, Object changed) {
        Composer c = (Composer) composer;
        // This first remember slot holds the SketchState. Composer.Empty marks a first
        // composition, when a new one is made and stored, so drawn strokes persist across
        // recompositions.
        Object sketchSlot = c.rememberedValue();
        if (sketchSlot == Composer.Empty) {
            sketchSlot = new SketchState();
            c.updateRememberedValue(sketchSlot);
        }
        SketchState sketch = (SketchState) sketchSlot;
        // Any value but Boolean.TRUE, null included, shows the saved view.
        boolean isDrawing = Boolean.TRUE.equals(drawing.getValue());
        Ui.Column(c, Ui.padding(Ui.fillSize(), 16f), FilesUi.slot(() -> {
            if (isDrawing) {
                c.startReplaceGroup(0x6878a1);
                Ui.Text(c, "Sign above the line with your finger.");
                // The canvas gets a list holding only the in-progress stroke. It is rebuilt on
                // each composition, so it always carries the stroke's current value.
                StrokeList current = new StrokeList();
                current.add(currentStroke.getValue());
                Ui.Canvas(c, Ui.background(Ui.height(Ui.fillWidth(), 220f), ColorScheme.fromArgb(0xFFFFFFFFL)),
                        new ContinuationLambda(21, sketch, current), new SketchInput(sketch, currentStroke), sketch);
                Ui.Row(c, Ui.fillWidth(), FilesUi.slot(() -> {
                    Ui.TextButton(c, "Clear", FilesUi.click(() -> clear(sketch)), true);
                    Ui.Button(c, "Save", FilesUi.click(() -> save(sketch)), true);
                }));
                c.end(false);
            } else {
                c.startReplaceGroup(0x6878a2);
                byte[] png = (byte[]) signature.getValue();
                // No saved bytes gives a null bitmap for the Image slot. decodeByteArray also
                // yields null for bytes it cannot decode.
                Bitmap bitmap = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
                Ui.Image(c, bitmap, "Signature", Ui.height(Ui.fillWidth(), 220f));
                Ui.Row(c, Ui.fillWidth(), FilesUi.slot(() -> {
                    // The button is enabled only once PNG bytes exist, and it hands those same
                    // bytes to onSendToPc.
                    Ui.Button(c, "Send to PC", FilesUi.call(onSendToPc, png), png != null);
                    Ui.TextButton(c, "Draw again", FilesUi.click(() -> {
                        clear(sketch);
                        drawing.setValue(Boolean.TRUE);
                    }), true);
                }));
                c.end(false);
            }
        }));
        return Unit.INSTANCE;
    }

    /**
     * Empties the finished strokes and starts a new, empty current stroke. signature is left as it
     * is, so the old PNG stays until the next successful save.
     */
    private void clear(SketchState sketch) {
        sketch.strokes.clear();
        currentStroke.setValue(new CurrentStroke());
    }

    /**
     * A RuntimeException from FilesSketch.save and a null result both keep the pad open and only
     * show a message. Non-null bytes are stored first, and only then does drawing turn false, so
     * the saved view has an image to show.
     */
    private void save(SketchState sketch) {
        byte[] png;
        try {
            png = FilesSketch.save(context, sketch, (CurrentStroke) currentStroke.getValue());
        } catch (RuntimeException e) {
            showMessage.invoke("The signature couldn't be saved.");
            return;
        }
        if (png == null) {
            showMessage.invoke("Draw your signature first.");
            return;
        }
        signature.setValue(png);
        drawing.setValue(Boolean.FALSE);
        showMessage.invoke("Signature saved.");
    }
}
