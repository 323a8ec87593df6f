package unnamed;

import android.content.Context;

import kotlin.coroutines.Continuation;

/**
 * kind 11, ScanContent's first-composition effect: checks the licence in with the shop, then bumps the counter.
 */
public final class CheckInEffect extends SingleCallLambda {
    private final Context context;
    private final MutableState showLicenceDialog;
    private final MutableIntState counter;
    private final int kind;

    public CheckInEffect(Context context, MutableState showLicenceDialog, MutableIntState counter, Continuation completion, int kind) {
        super(completion);
        this.context = context;
        this.showLicenceDialog = showLicenceDialog;
        this.counter = counter;
        this.kind = kind;
    }

    @Override
    public Continuation<Object> create(Continuation<Object> completion, Object param) {
        return new CheckInEffect(context, showLicenceDialog, counter, completion, kind);
    }

    @Override
    protected Object call() {
        return ScreenTasks.checkIn(context, counter, this);
    }
}
