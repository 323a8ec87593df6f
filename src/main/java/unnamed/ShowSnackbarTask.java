/*
 * Runs one snackbar display as a coroutine body. SingleCallLambda calls call() once with this task
 * as the continuation, so a showMessage that suspends resumes this task, which then ends.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/**
 * kind 15: shows one message in the shared snackbar (ScanScreenKt.showSnackbar).
 */
public final class ShowSnackbarTask extends SingleCallLambda {
    private final SnackbarHostState host;
    private final String message;
    private final int kind;

    public ShowSnackbarTask(SnackbarHostState host, String message, Continuation completion, int kind) {
        super(completion);
        this.host = host;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Continuation<Object> create(Continuation<Object> completion, Object param) {
        // Each start gets a new task whose label starts at 0. The same host and message are
        // carried over.
        return new ShowSnackbarTask(host, message, completion, kind);
    }

    @Override
    protected Object call() {
        return ScreenTasks.showMessage(host, message, this);
    }
}
