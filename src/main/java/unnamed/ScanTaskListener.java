package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The scanner Task's listeners. kind 5: success, the start IntentSender goes to launch. kind 6:
 * failure, a message goes to onError.
 */
public final class ScanTaskListener implements OnSuccessListener, OnFailureListener {
    private final int kind;
    private final Function1 target;

    public ScanTaskListener(int kind, Function1 target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 5) {
            target.invoke(result);
        }
    }

    @Override
    public void onFailure(Exception e) {
        if (kind == 6) {
            String message = e.getMessage();
            target.invoke(message == null || message.trim().isEmpty() ? "The scanner couldn't start." : message);
        }
    }
}
