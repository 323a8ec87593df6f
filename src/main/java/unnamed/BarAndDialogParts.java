/*
 * Serves as several composable lambdas of the licence dialog, the PDF list and the file-name
 * dialog, plus the SignatureScreen restart block, with invoke choosing by kind. Each constructor
 * fixes a kind and fills first to fifth with that kind's values, so what each field means depends
 * on kind. Taps are Act objects that read their owner's fields when tapped: opening the purchase
 * page, launching the import picker, starting a scan, or passing a dialog's text to a handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * kind 1: the licence dialog's dismiss buttons ("Buy PDF Pro" while not licensed, and "Close").
 * kind 2: the licence dialog's text: what PDF Pro does, the account, the last error, progress and
 * an optional developer-token field. kind 7: the list's top bar (back, import, PDF Pro, Home).
 * kind 3: the list's "Scan" button. kind 0: FileNameDialog's text: a field on the dialog's text
 * (Done = onTertiary) and, when given, a secondary button handing the text to onSecondary.
 * kind 4: restart block of SignatureScreen.
 */
public final class BarAndDialogParts implements Function2<Object, Object, Object> {
    /**
     * Chosen by the constructor; invoke handles 1, 2, 7, 3 and 0, and any other value draws
     * SignatureScreen.
     */
    private final int kind;
    private final int changed;
    private final Object first;
    private final Object second;
    private final Object third;
    private final Object fourth;
    private final Object fifth;

    public BarAndDialogParts(Context context, Function0 onClose, MutableState licensed, MutableState inProgress) {
        this(1, 0, context, onClose, licensed, inProgress, null);
    }

    public BarAndDialogParts(Context context, MutableState licensed, MutableState inputText, MutableState selectedItem, MutableState inProgress) {
        this(2, 0, context, licensed, inputText, selectedItem, inProgress);
    }

    /**
     * The caller's kind picks the branch; invoke treats 7 as the list top bar, with first onBack,
     * second the launcher, third onClose and fourth onLicence.
     */
    public BarAndDialogParts(Function0 onBack, ManagedActivityResultLauncher importLauncher, Function0 onClose, Function0 onLicence, int kind) {
        this(kind, 0, onBack, importLauncher, onClose, onLicence, null);
    }

    public BarAndDialogParts(ComponentActivity activity, ManagedActivityResultLauncher scanLauncher, Function1 showMessage, MutableState savedPdfs) {
        this(3, 0, activity, scanLauncher, showMessage, savedPdfs, null);
    }

    public BarAndDialogParts(String secondary, Function1 onSecondary, Function1 onTertiary, MutableState text, int kind) {
        this(kind, 0, secondary, onSecondary, onTertiary, text, null);
    }

    /**
     * The only constructor that stores a changed value; all the others store 0.
     */
    public BarAndDialogParts(SnackbarHostState host, Function0 onBack, Function1 showMessage, Function1 onSendToPc, int changed) {
        this(4, changed, host, onBack, showMessage, onSendToPc, null);
    }

    private BarAndDialogParts(int kind, int changed, Object first, Object second, Object third, Object fourth, Object fifth) {
        this.kind = kind;
        this.changed = changed;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        Composer c = (Composer) composer;
        switch (kind) {
            case 1: {
                // Buy PDF Pro appears only while not licensed, and Close is disabled while busy.
                boolean licensed = Boolean.TRUE.equals(((MutableState) third).getValue());
                boolean busy = Boolean.TRUE.equals(((MutableState) fourth).getValue());
                ScreenUi.row(c, () -> {
                    if (!licensed) {
                        ScreenUi.textButton(c, "Buy PDF Pro", new Act(this, 1), true);
                    }
                    ScreenUi.textButton(c, "Close", (Function0) second, !busy);
                });
                break;
            }
            case 2: {
                Context context = (Context) first;
                boolean licensed = Boolean.TRUE.equals(((MutableState) second).getValue());
                ScreenUi.column(c, () -> {
                    if (licensed) {
                        // The account preferences are opened with mode 0, the value of
                        // Context.MODE_PRIVATE.
                        String email = context.getSharedPreferences("account", 0).getString("email", null);
                        ScreenUi.text(c, email == null || email.isEmpty() ? "PDF Pro is active on this phone."
                                : "PDF Pro is active on this phone for " + email + ".");
                        ScreenUi.text(c, "Turning it off here frees this phone's place on your licence.");
                    } else {
                        ScreenUi.text(c, "PDF Pro sends your scans and signature straight to your PC. Sign in with the Google account you bought it with.");
                        ScreenUi.textField(c, (MutableState) third, "Developer token (optional)", null);
                    }
                    // Any non-null error is shown as text through String.valueOf.
                    Object error = ((MutableState) fourth).getValue();
                    if (error != null) {
                        ScreenUi.text(c, String.valueOf(error));
                    }
                    if (Boolean.TRUE.equals(((MutableState) fifth).getValue())) {
                        ScreenUi.progress(c);
                    }
                });
                break;
            }
            case 7:
                // Menu labels and actions match by index: Open a document launches the import
                // picker, PDF Pro calls fourth (onLicence), and Home calls third (onClose).
                ScreenUi.topBar(c, "Your PDFs", (Function0) first, new String[]{"Open a document", "PDF Pro", "Home"},
                        new Function0[]{new Act(this, 7), (Function0) fourth, (Function0) third});
                break;
            case 3:
                ScreenUi.button(c, "Scan", new Act(this, 3), true);
                break;
            case 0: {
                Function1 onTertiary = (Function1) third;
                ScreenUi.column(c, () -> {
                    // A done action, Act 5, is attached only when onTertiary is given; with null
                    // the field has none.
                    ScreenUi.textField(c, (MutableState) fourth, null, onTertiary == null ? null : new Act(this, 5));
                    // The secondary button shows only when a label was given, and it hands the
                    // current text to onSecondary.
                    if (first != null) {
                        ScreenUi.textButton(c, (String) first, new Act(this, 0), true);
                    }
                });
                break;
            }
            default:
                // Every kind not matched above lands here, re-running SignatureScreen with changed
                // ORed with 1.
                ScanScreenKt.SignatureScreen((SnackbarHostState) first, (Function0) second, (Function1) third, (Function1) fourth, c, ChangedFlags.update(changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }

    /** The taps of these bars and dialogs; what picks the action. */
    static final class Act implements Function0<Object> {
        private final BarAndDialogParts owner;
        private final int what;

        Act(BarAndDialogParts owner, int what) {
            this.owner = owner;
            this.what = what;
        }

        @Override
        public Object invoke() {
            // what copies the owner's kind, except for 5 and 0, which both come from kind 0: 5 is
            // the field's done action and 0 the secondary button.
            switch (what) {
                case 1: {
                    Context context = (Context) owner.first;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/pdf-pro"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity Context;
                    // any RuntimeException is caught and ignored, so the tap does nothing.
                    try {
                        context.startActivity(intent);
                    } catch (RuntimeException e) {
                        // No browser: nothing to open it with.
                    }
                    break;
                }
                case 7:
                    ((ManagedActivityResultLauncher) owner.second).launch(DocumentLoader.SUPPORTED_MIME_TYPES);
                    break;
                case 3:
                    ScanScreenKt.startDocumentScan((ComponentActivity) owner.first, (ManagedActivityResultLauncher) owner.second, (Function1) owner.third);
                    break;
                case 5:
                    ((Function1) owner.third).invoke(((MutableState) owner.fourth).getValue());
                    break;
                default:
                    ((Function1) owner.second).invoke(((MutableState) owner.fourth).getValue());
                    break;
            }
            return Unit.INSTANCE;
        }
    }
}
