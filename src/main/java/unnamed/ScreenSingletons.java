package unnamed;

/** ComposableSingletons$ScanScreenKt: the fixed lambdas ScanScreenKt passes as dialog and button contents. */
public final class ScreenSingletons {
    /** Busy dialog: no confirm button. */
    public static final ComposableLambdaImpl busyConfirmButton = new ComposableLambdaImpl(-1517437146, new DialogText(null, 0));
    /** Busy dialog title. */
    public static final ComposableLambdaImpl busyTitle = new ComposableLambdaImpl(1082356452, new DialogText("Opening\u2026", 1));
    /** Busy dialog text. */
    public static final ComposableLambdaImpl busyText = new ComposableLambdaImpl(-1164416797, new DialogText("Turning it into a PDF. This can take a moment.", 2));
    /** PC-choice dialog: no confirm button. */
    public static final ComposableLambdaImpl pcChoiceConfirmButton = new ComposableLambdaImpl(-1302355539, new DialogText(null, 0));
    /** PC-choice dialog title. */
    public static final ComposableLambdaImpl pcChoiceTitle = new ComposableLambdaImpl(1394613533, new DialogText("Send to which PC?", 1));
    /** ScanIntro's button label. */
    public static final ComposableLambdaImpl scanIntroButtonLabel = new ComposableLambdaImpl(-1820263316, new DialogText("Scan a page", 1));
    /** Delete dialog text. */
    public static final ComposableLambdaImpl deleteDialogText = new ComposableLambdaImpl(-1590446862, new DialogText("This can't be undone.", 1));

    private ScreenSingletons() {
    }
}
