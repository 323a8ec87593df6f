/*
 * Draws the phone-approvals screen and the single-request dialog as restartable composables, with
 * Part acting as each child lambda, restart block and tap handler, chosen by its kind.
 * ApprovalsScreen remembers one coroutine scope and one Screen holder, refreshes the holder's
 * outside references on every pass, and loads pending requests once per linked period. Taps wrap a
 * Part of kind TAP in Tap. tapped sends screen actions to SetupCoroutine, SigningApprovalTask or
 * ScreenTasks through the holder's states, and sends dialog answers to onAnswer. A phone counts as
 * linked when the approvals preferences hold a phone string.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The phone-approvals screen (ApprovalsState) and the dialog that offers one approval request.
 * Both follow ScanScreenKt's shape: a restart group, the slots, the drawing, then the restart
 * block in the scope.
 */
public abstract class ApprovalScreensKt {

    /**
     * Linking this phone (Google sign-in, then a code when the shop asks for one) and, once
     * linked, the pending requests with Approve and Deny, a refresh and "Turn off approvals".
     */
    public static final void ApprovalsScreen(ComponentActivity activity, SnackbarHostState snackbarHost, Function0 onBack, Function1 showMessage,
            Composer composer, int changed) {
        // Paired with endRestartGroup below; both run whether the body executes or is skipped, so
        // the group always closes.
        composer.startRestartGroup(-1043218455);
        // Only activity and showMessage add change bits here, each with one of two values
        // depending on whether it differs from the last pass; onBack and snackbarHost add none.
        int dirty = changed | (composer.changedInstance(activity) ? 4 : 2) | (composer.changedInstance(showMessage) ? 2048 : 1024);
        // When shouldExecute refuses, skipToGroupEnd keeps the previous output and nothing below
        // is recomposed.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x403) != 1026)) {
            Context context = (Context) composer.consume(AndroidCompositionLocals.LocalContext);
            // Slots are read in a fixed order, the scope first and then the holder; swapping them
            // would hand one slot's stored value to the other's cast.
            Object scopeSlot = composer.rememberedValue();
            Object empty = Composer.Empty;
            // Only the first pass finds Composer.Empty and creates the scope; later passes read
            // the same scope back, so every launch uses it.
            if (scopeSlot == empty) {
                scopeSlot = EffectsKt.createCompositionCoroutineScope(composer);
                composer.updateRememberedValue(scopeSlot);
            }
            CoroutineScope coroutineScope = (CoroutineScope) scopeSlot;
            Object screenSlot = composer.rememberedValue();
            if (screenSlot == empty) {
                // All the screen's states in one remembered holder.
                screenSlot = new Screen();
                composer.updateRememberedValue(screenSlot);
            }
            Screen screen = (Screen) screenSlot;
            // These five fields are overwritten on every pass, so a tap reads the newest activity,
            // context, scope, host and callback when it fires.
            screen.activity = activity;
            screen.context = context;
            screen.scope = coroutineScope;
            screen.host = snackbarHost;
            screen.showMessage = showMessage;
            // The pending list is loaded on the first pass that finds the phone linked (also right
            // after linking), and again on "Check for requests".
            if (!screen.loaded && screen.linked()) {
                // Set before the load starts, so the following passes do not start a second one;
                // tap 7 clears it, so linking again reloads.
                screen.loaded = true;
                ScreenTasks.loadAsks(coroutineScope, context, screen.asks, screen.busy);
            }
            // The top bar and content Parts share the one Screen, so both draw from the holder's
            // states; the snackbar slot shows snackbarHost through SnackbarHostContent.
            ScaffoldKt.Scaffold(null, ComposableLambdaKt.rememberComposableLambda(-1220457417, new Part(Part.TOP_BAR, screen, onBack, 0), composer), null,
                    ComposableLambdaKt.rememberComposableLambda(1498713225, new SnackbarHostContent(snackbarHost, 5), composer), null, 0, 0L, 0L, null,
                    ComposableLambdaKt.rememberComposableLambda(-607386112, new Part(Part.CONTENT, screen, null, 0), composer),
                    composer, 805309488, 501);
        } else {
            composer.skipToGroupEnd();
        }
        // A non-null scope gets a RESTART_SCREEN Part that calls ApprovalsScreen again with the
        // same arguments and the original changed value.
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new Part(activity, snackbarHost, onBack, showMessage, changed);
        }
    }

    /**
     * One approval request: who asks, for what and how long it stays open. One Approve button
     * per offered number of minutes, and Deny (answered with the first choice, or 0).
     */
    public static final void ApprovalDialog(ApprovalAsk request, Function2 onAnswer, Function0 onDismiss, Composer composer,
            int changed) {
        composer.startRestartGroup(1264937051);
        // Each of request, onAnswer and onDismiss contributes one of two bits depending on whether
        // it changed since the last pass.
        int dirty = changed | (composer.changedInstance(request) ? 4 : 2) | (composer.changedInstance(onAnswer) ? 32 : 16)
                | (composer.changedInstance(onDismiss) ? 256 : 128);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            // Both button Parts answer through onAnswer, while onDismiss handles closing from
            // outside; the two DialogText lambdas carry the fixed question and askDetails of the
            // request.
            AlertDialogKt.AlertDialog(onDismiss, ComposableLambdaKt.rememberComposableLambda(-1989712644, new Part(Part.APPROVE, request, onAnswer, 0), composer), null,
                    ComposableLambdaKt.rememberComposableLambda(-1122334478, new Part(Part.DENY, request, onAnswer, 0), composer),
                    ComposableLambdaKt.rememberComposableLambda(1911505357, new DialogText("Approve on your PC?", 1), composer),
                    ComposableLambdaKt.rememberComposableLambda(-1702213590, new DialogText(ScreenTasks.askDetails(request), 1), composer),
                    null, 0L, 0L, 0L, 0L, null, composer, 1772544, 16276);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The RESTART_DIALOG Part re-runs ApprovalDialog with the same request, handlers and
            // flags.
            scope.block = new Part(request, onAnswer, onDismiss, changed);
        }
    }

    /** The remembered states of ApprovalsScreen, and what the last pass was given. */
    static final class Screen {
        /** The Google ID token after sign-in (SetupCoroutine variant 0's keyState). */
        final MutableState token = SnapshotStateKt.mutableStateOf(null);
        /** The shop's verify_needed answer (VerificationNeeded), or null. */
        final MutableState verify = SnapshotStateKt.mutableStateOf(null);
        /** The fresh enrolment (EnrolResult), or null. */
        final MutableState enrolled = SnapshotStateKt.mutableStateOf(null);
        /** The typed code. */
        final MutableState code = SnapshotStateKt.mutableStateOf("");
        final MutableState extra = SnapshotStateKt.mutableStateOf(null);
        /**
         * Set to true by taps 0, 1 and 2 before their tasks launch, and handed to those tasks and
         * to ScreenTasks; while it is true, content shows progress and disables Link this phone.
         */
        final MutableState busy = SnapshotStateKt.mutableStateOf(Boolean.FALSE);
        /** Which slot the typed code goes to: true a recovery code, false an emailed code. */
        final MutableState recovery = SnapshotStateKt.mutableStateOf(Boolean.FALSE);
        /** The pending requests (a List). */
        final MutableState asks = SnapshotStateKt.mutableStateOf(java.util.Collections.emptyList());
        /**
         * Written by each ApprovalsScreen pass, and read by tapped when a tap fires rather than
         * when it is built.
         */
        ComponentActivity activity;
        Context context;
        CoroutineScope scope;
        SnackbarHostState host;
        Function1 showMessage;
        /** Whether the pending list was loaded since the phone was found linked. */
        boolean loaded;

        /**
         * Reads the approvals preferences on every call; both the first-load check and content
         * branch on the result.
         */
        boolean linked() {
            return context.getSharedPreferences("approvals", Context.MODE_PRIVATE).getString("phone", null) != null;
        }
    }

    /** The screen's and dialog's parts, restart blocks and taps; kind picks which. */
    static final class Part implements Function2<Object, Object, Object> {
        static final int TOP_BAR = 0;
        static final int CONTENT = 1;
        static final int APPROVE = 2;
        static final int DENY = 3;
        static final int RESTART_SCREEN = 4;
        static final int RESTART_DIALOG = 5;
        static final int TAP = 6;

        /**
         * The meaning of each of first to fourth depends on kind. number holds the restart flags
         * for the restart kinds, and the action code or the minutes for TAP.
         */
        private final int kind;
        private final Object first;
        private final Object second;
        private final Object third;
        private final Object fourth;
        private final int number;

        /**
         * Leaves third and fourth null; tapped takes a null fourth to mean a screen tap.
         */
        Part(int kind, Object first, Object second, int number) {
            this(kind, first, second, null, null, number);
        }

        Part(ComponentActivity activity, SnackbarHostState host, Function0 onBack, Function1 showMessage, int changed) {
            this(RESTART_SCREEN, activity, host, onBack, showMessage, changed);
        }

        Part(ApprovalAsk request, Function2 onAnswer, Function0 onDismiss, int changed) {
            this(RESTART_DIALOG, request, onAnswer, onDismiss, null, changed);
        }

        private Part(int kind, Object first, Object second, Object third, Object fourth, int number) {
            this.kind = kind;
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.number = number;
        }

        /** A tap: what (number) is done on the screen (first), for an ask (second) where it matters. */
        static Tap tap(Screen screen, int what, Object ask) {
            return new Tap(new Part(TAP, screen, ask, null, null, what));
        }

        /**
         * Every kind except TAP runs here as a composable lambda; TAP falls to default and draws
         * nothing, because taps go through tapped.
         */
        @Override
        public Object invoke(Object composer, Object changed) {
            Composer c = (Composer) composer;
            switch (kind) {
                case TOP_BAR:
                    ScreenUi.topBar(c, "Phone approvals", (Function0) second, new String[0], new Function0[0]);
                    break;
                case CONTENT:
                    content(c, (Screen) first);
                    break;
                case APPROVE: {
                    // With no choices, one plain Approve answers 0 minutes, and a choice of 0 is
                    // labelled plain Approve too; for choices [0, 15] the buttons read Approve and
                    // Approve for 15 min and answer (true, 0) and (true, 15).
                    List<Integer> choices = ScreenTasks.askChoices(first);
                    ScreenUi.row(c, () -> {
                        if (choices.isEmpty()) {
                            ScreenUi.textButton(c, "Approve", new Tap(new Part(TAP, first, second, null, Boolean.TRUE, 0)), true);
                        }
                        for (Integer minutes : choices) {
                            String label = minutes == 0 ? "Approve" : "Approve for " + minutes + " min";
                            ScreenUi.textButton(c, label, new Tap(new Part(TAP, first, second, null, Boolean.TRUE, minutes)), true);
                        }
                    });
                    break;
                }
                case DENY: {
                    List<Integer> choices = ScreenTasks.askChoices(first);
                    // Deny answers with the first offered choice, or 0 when none: choices [30, 60]
                    // give (false, 30).
                    ScreenUi.textButton(c, "Deny",
                            new Tap(new Part(TAP, first, second, null, Boolean.FALSE, choices.isEmpty() ? 0 : choices.get(0))), true);
                    break;
                }
                case RESTART_SCREEN:
                    // The captured flags are ORed with 1 before ChangedFlags.update, as in every
                    // restart block here.
                    ApprovalsScreen((ComponentActivity) first, (SnackbarHostState) second, (Function0) third, (Function1) fourth, c, ChangedFlags.update(number | 1));
                    break;
                case RESTART_DIALOG:
                    ApprovalDialog((ApprovalAsk) first, (Function2) second, (Function0) third, c, ChangedFlags.update(number | 1));
                    break;
                default:
                    break;
            }
            return Unit.INSTANCE;
        }

        /**
         * One scrolling column: a progress bar while busy, then either the linking steps or, once
         * linked, the account line, any recovery codes, the requests and two actions.
         */
        private static void content(Composer c, Screen s) {
            ScreenUi.scrollColumn(c, () -> {
                if (Boolean.TRUE.equals(s.busy.getValue())) {
                    ScreenUi.progress(c);
                }
                if (!s.linked()) {
                    ScreenUi.text(c, "Link this phone to approve or deny, from here, what Flex-PDF on your PC asks to do.");
                    Object verify = s.verify.getValue();
                    // The code step appears only when both a verify answer and a token exist;
                    // otherwise the Link button shows, disabled while busy.
                    if (verify == null || s.token.getValue() == null) {
                        ScreenUi.button(c, "Link this phone", tap(s, 0, null), !Boolean.TRUE.equals(s.busy.getValue()));
                    } else {
                        ScreenUi.text(c, ScreenTasks.verifyText(verify));
                        ScreenUi.textField(c, s.code, "Code", null);
                        ScreenUi.button(c, "Use the emailed code", tap(s, 1, null), true);
                        ScreenUi.textButton(c, "Use a recovery code", tap(s, 2, null), true);
                        // Email me a code is hidden once verify reports that an email was sent.
                        if (!ScreenTasks.emailSent(verify)) {
                            ScreenUi.textButton(c, "Email me a code", tap(s, 3, null), true);
                        }
                    }
                } else {
                    String email = s.context.getSharedPreferences("approvals", Context.MODE_PRIVATE).getString("email", null);
                    ScreenUi.text(c, email == null || email.isEmpty() ? "This phone is linked."
                            : "This phone is linked to " + email + ".");
                    // When recoveryText gives null, no codes text is drawn.
                    String codes = ScreenTasks.recoveryText(s.enrolled.getValue());
                    if (codes != null) {
                        ScreenUi.text(c, codes);
                    }
                    List asks = (List) s.asks.getValue();
                    if (asks == null || asks.isEmpty()) {
                        ScreenUi.text(c, "No requests are waiting.");
                    } else {
                        // Each request gets its own row, whose taps carry that ask, so Approve and
                        // Deny act on that request alone.
                        for (Object ask : asks) {
                            ScreenUi.title(c, ScreenTasks.askTitle(ask));
                            ScreenUi.text(c, ScreenTasks.askDetails(ask));
                            ScreenUi.row(c, () -> {
                                ScreenUi.textButton(c, "Approve", tap(s, 4, ask), true);
                                ScreenUi.textButton(c, "Deny", tap(s, 5, ask), true);
                            });
                        }
                    }
                    ScreenUi.textButton(c, "Check for requests", tap(s, 6, null), true);
                    ScreenUi.textButton(c, "Turn off approvals", tap(s, 7, null), true);
                }
            });
        }

        /** The taps. */
        Object tapped() {
            if (fourth != null) {
                // The dialog's answers: first is the request, second onAnswer, fourth approve,
                // number the minutes.
                ((Function2) second).invoke(fourth, number);
                return Unit.INSTANCE;
            }
            Screen s = (Screen) first;
            switch (number) {
                case 0:
                    // busy goes true before launching, so progress shows and the Link button
                    // disables at once.
                    s.busy.setValue(Boolean.TRUE);
                    CoroutineBuilders.launch(s.scope, null, new SetupCoroutine(s.activity, s.context, new SnackbarMessage(s.scope, s.host, 0), s.token,
                            s.verify, s.enrolled, s.code, s.extra, s.busy, null), 3);
                    break;
                case 1:
                case 2:
                    // Set before launching, so the task knows which slot the code fills: tap 2
                    // gives true, a recovery code, and tap 1 gives false, an emailed code.
                    s.recovery.setValue(number == 2);
                    s.busy.setValue(Boolean.TRUE);
                    CoroutineBuilders.launch(s.scope, null, new SetupCoroutine(s.context, (String) s.token.getValue(),
                            new SnackbarMessage(s.scope, s.host, 0), s.recovery, s.code, s.verify, s.enrolled, s.extra, s.busy,
                            null), 3);
                    break;
                case 3:
                    ScreenTasks.requestEmailCode(s.scope, (String) s.token.getValue(), s.busy, s.showMessage);
                    break;
                case 4:
                case 5: {
                    // Screen taps always use the first offered minutes, or 0; number == 4 becomes
                    // the approve flag, and the task also gets s.asks.
                    List<Integer> choices = ScreenTasks.askChoices(second);
                    int minutes = choices.isEmpty() ? 0 : choices.get(0);
                    CoroutineBuilders.launch(s.scope, null, new SigningApprovalTask(s.context, (ApprovalAsk) second, number == 4, minutes, s.showMessage,
                            s.asks, null), 3);
                    break;
                }
                case 6:
                    ScreenTasks.loadAsks(s.scope, s.context, s.asks, s.busy);
                    break;
                default:
                    // Cleared so that, once the phone is linked again, the next pass loads the
                    // list afresh.
                    s.loaded = false;
                    ScreenTasks.removeApprovals(s.scope, s.context, s.busy, s.asks, s.showMessage);
                    break;
            }
            return Unit.INSTANCE;
        }
    }

    /** A tap on a Part of kind TAP (a handler must have one arity only: the runtime checks it). */
    static final class Tap implements Function0<Object> {
        private final Part part;

        Tap(Part part) {
            this.part = part;
        }

        @Override
        public Object invoke() {
            // Hands over to tapped of the wrapped Part, which does the work and returns Unit.
            return part.tapped();
        }
    }
}
