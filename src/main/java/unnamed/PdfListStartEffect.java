/*
 * A one-shot coroutine body that acts on the list's start mode on its first resume and then
 * finishes without suspending. create makes a fresh copy holding the same launchers, activity and
 * message callback, so each run starts with label 0.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The saved-PDF list's start effect: mode "scan" opens the document scanner at once, "photos" the
 * photo picker; any other mode ("files") only lists.
 */
public final class PdfListStartEffect extends SuspendLambda {
    private final String startMode;
    private final ManagedActivityResultLauncher importLauncher;
    private final ComponentActivity activity;
    private final ManagedActivityResultLauncher scanLauncher;
    private final Function1 showMessage;
    private int label;

    public PdfListStartEffect(String startMode, ManagedActivityResultLauncher importLauncher, ComponentActivity activity, ManagedActivityResultLauncher scanLauncher, Function1 showMessage,
            Continuation completion) {
        super(2, completion);
        this.startMode = startMode;
        this.importLauncher = importLauncher;
        this.activity = activity;
        this.scanLauncher = scanLauncher;
        this.showMessage = showMessage;
    }

    @Override
    public Continuation<Object> create(Continuation<Object> completion, Object param) {
        return new PdfListStartEffect(startMode, importLauncher, activity, scanLauncher, showMessage, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A body that has already started (label not 0) is reported as an illegal resume and
        // yields null instead of launching again.
        if (label != 0) {
            ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine");
            return null;
        }
        // Rethrows the failure carried by result, if there is one, before anything is launched.
        ResultKt.throwOnFailure(result);
        label = 1;
        // equals is called on the literal, so a null mode falls through both tests and nothing is
        // launched.
        if ("scan".equals(startMode)) {
            ScanScreenKt.startDocumentScan(activity, scanLauncher, showMessage);
        } else if ("photos".equals(startMode)) {
            importLauncher.launch(PHOTOS);
        }
        return Unit.INSTANCE;
    }

    /** The photo picker's input: any picture. */
    static final String PHOTOS = "image/*";
}
