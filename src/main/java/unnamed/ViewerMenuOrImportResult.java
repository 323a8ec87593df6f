/*
 * Routes one callback argument to a FilesTasks helper by kind. Kind 0 passes the viewer's menu
 * action string to viewerAction, along with the open preview, the screen state, the scope and the
 * snackbar host. Any other kind passes the picked import result to importPicked, along with the
 * busy state, onImported and showMessage.
 */
package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Merged handlers. kind 0: the viewer's menu actions ("save", "share", "open", "print"). kind 2:
 * the list's import result (photos into one PDF, or one document opened), busy around it.
 */
public final class ViewerMenuOrImportResult implements Function1<Object, Object> {
    private final int kind;
    private final Context context;
    private final CoroutineScope scope;
    private ViewerState preview;
    private MutableState state;
    private SnackbarHostState host;
    private Function1 onImported;
    private Function1 showMessage;

    /**
     * Menu form, always kind 0. onImported and showMessage stay null, and this branch never passes
     * them on.
     */
    public ViewerMenuOrImportResult(Context context, ViewerState preview, MutableState screenState, CoroutineScope scope, SnackbarHostState host) {
        this.kind = 0;
        this.context = context;
        this.preview = preview;
        this.state = screenState;
        this.scope = scope;
        this.host = host;
    }

    /**
     * Import form. preview and host stay null, and state holds the busy flag, not the screen
     * state.
     */
    public ViewerMenuOrImportResult(CoroutineScope scope, MutableState busy, Function1 onImported, Function1 showMessage, Context context, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.state = busy;
        this.onImported = onImported;
        this.showMessage = showMessage;
        this.context = context;
    }

    @Override
    public Object invoke(Object arg) {
        if (kind == 0) {
            FilesTasks.viewerAction(context, preview, state, scope, host, arg);
        } else {
            FilesTasks.importPicked(scope, state, onImported, showMessage, context, arg);
        }
        return Unit.INSTANCE;
    }
}
