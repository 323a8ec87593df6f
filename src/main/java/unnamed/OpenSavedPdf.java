package unnamed;

import android.content.Context;
import kotlin.jvm.functions.Function1;

/** kind 15: opens a saved PDF in the viewer with its book-mode flag (ContinuationLambda case 15). */
public final class OpenSavedPdf implements Function1<Object, Object> {
    private final int kind;
    private final Context context;
    private final MutableState screenState;

    public OpenSavedPdf(int kind, Context context, MutableState screenState) {
        this.kind = kind;
        this.context = context;
        this.screenState = screenState;
    }

    @Override
    public Object invoke(Object pdf) {
        return new ContinuationLambda(kind, context, screenState).invoke(pdf);
    }
}
