package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Page producers (produceState): kind 1 a saved PDF's first page as a thumbnail, kind 0 its page
 * count (PdfListItem); kind 2 every page of the viewer's file. All read the file off the main
 * thread and write the result into the produced state.
 */
public final class PdfPageProducer extends SuspendLambda {
    private final Object pdf;
    private final int width;
    private final int kind;
    private int label;
    private Object scope;

    public PdfPageProducer(SavedPdf pdf, Continuation completion, int kind) {
        this(pdf, 0, completion, kind);
    }

    public PdfPageProducer(Object pdf, int width, Continuation completion, int kind) {
        super(2, completion);
        this.pdf = pdf;
        this.width = width;
        this.kind = kind;
    }

    @Override
    public Continuation<Object> create(Continuation<Object> completion, Object param) {
        PdfPageProducer copy = new PdfPageProducer(pdf, width, completion, kind);
        copy.scope = param;
        return copy;
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object value;
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                value = kind == 2 ? FilesTasks.renderPages((java.io.File) pdf, width, this)
                        : kind == 1 ? FilesTasks.thumbnail(pdf, this) : FilesTasks.pageCount(pdf, this);
                if (value == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                value = result;
                break;
            default:
                ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine");
                return null;
        }
        ((MutableState) scope).setValue(value);
        return Unit.INSTANCE;
    }
}
