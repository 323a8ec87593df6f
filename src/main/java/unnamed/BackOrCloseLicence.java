package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 12: the back handler of ScanContent (enabled on every screen but Home). A viewer opened
 * for another app's document closes the activity, a saved file's viewer goes back to the list,
 * anything else goes Home. kind 14: closes the licence dialog and bumps the counter, so Home
 * reads the licence again.
 */
public final class BackOrCloseLicence implements Function0<Object> {
    private final int kind;
    private final Object first;
    private final Object second;

    public BackOrCloseLicence(int kind, ComponentActivity activity, MutableState screenState) {
        this.kind = kind;
        this.first = activity;
        this.second = screenState;
    }

    public BackOrCloseLicence(int kind, MutableState showLicenceDialog, MutableIntState counter) {
        this.kind = kind;
        this.first = showLicenceDialog;
        this.second = counter;
    }

    @Override
    public Object invoke() {
        if (kind == 14) {
            ((MutableState) first).setValue(Boolean.FALSE);
            bump((MutableIntState) second);
            return Unit.INSTANCE;
        }
        goBack((ComponentActivity) first, (MutableState) second);
        return Unit.INSTANCE;
    }

    /** Adds one to a counter: screens that key on it read their data again. */
    static void bump(MutableIntState counter) {
        counter.setIntValue(counter.getIntValue() + 1);
    }

    static void goBack(ComponentActivity activity, MutableState screenState) {
        Object state = screenState.getValue();
        if (state instanceof ViewerState && ((ViewerState) state).external) {
            activity.finish();
        } else if (state instanceof ViewerState && ((ViewerState) state).saved) {
            screenState.setValue(new PdfListState("files"));
        } else {
            screenState.setValue(HomeState.INSTANCE);
        }
    }
}
