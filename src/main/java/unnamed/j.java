package unnamed;

import android.content.Context;

/** kind 15: opens a saved PDF in the viewer with its book-mode flag (ContinuationLambda case 15). */
public final class j implements xe0 {
    private final int kind;
    private final Context context;
    private final d31 screenState;

    public j(int kind, Context context, d31 screenState) {
        this.kind = kind;
        this.context = context;
        this.screenState = screenState;
    }

    @Override
    public Object invoke(Object pdf) {
        return new ContinuationLambda(kind, context, screenState).invoke(pdf);
    }
}
