/*
 * Builds the Compose screens of a document-scanning app, plus the helpers those screens use to
 * send files to a PC. ScanContent keeps the top-level state in its slots: the current ScreenState,
 * one snackbar host, a refresh counter, the licence-dialog flag, a pending PC choice and an
 * approval request. It draws the one screen that matches the state, then any open dialogs, and
 * gives child screens callbacks that write back into those states. sendToPcOrUpgrade reads the
 * "licence" entry of the "account" preferences and then launches a send or PC-choice coroutine or
 * raises the licence dialog. documentScanner and startDocumentScan get the scanner's start intent
 * and hand it to an activity-result launcher.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.text.format.DateFormat;

import com.google.mlkit.vision.documentscanner.GmsDocumentScanner;
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Pair;
import kotlin.io.FilesKt;

/**
 * Every screen function here follows one shape. Slots are filled only when they read back as the
 * empty marker Composer.Empty, and are reused on later passes. Then the screen is drawn. Last, an object
 * holding this call's arguments and the caller's changed bits, not dirty, is stored in d of the
 * scope from endRestartGroup().
 */
public abstract class ScanScreenKt {

    /**
     * The busy flag, error text, licensed flag and developer token live in this call's slots.
     * ScanContent draws this dialog only while showLicenceDialog is true, inside a replace group.
     * Closing and reopening the dialog therefore drops those slots, and each value starts again
     * from its first value.
     */
    public static final void LicenceDialog(ComponentActivity activity, Function0 onClose, Function1 showMessage, Composer composer, int changed) {
        composer.startRestartGroup(-362812057);
        // The activity group (0xe) reads 4 when changedInstance finds a new activity and 2
        // otherwise. The showMessage group (0x380) reads 256 or 128 the same way. The onClose
        // group (0x70) is kept exactly as the caller put it in changed.
        int dirty = changed | (composer.changedInstance(activity) ? 4 : 2) | (composer.changedInstance(showMessage) ? 256 : 128);
        // 0x93 picks bit 0 and the low bit of each of the three groups, and 146 is 2 + 16 + 128.
        // The second argument is false only when bit 0 is clear and every group holds its
        // unchanged value. For example, dirty = 2 | 48 | 128 = 178 masks to 146.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            Context context = (Context) composer.consume(AndroidCompositionLocals.LocalContext);
            Object scopeSlot = composer.rememberedValue();
            Object empty = Composer.Empty;
            if (scopeSlot == empty) {
                // The scope is created on the first pass and then read back from the slot. Every
                // launch from the confirm button therefore uses one scope for as long as the
                // dialog stays drawn.
                scopeSlot = EffectsKt.createCompositionCoroutineScope(composer);
                composer.updateRememberedValue(scopeSlot);
            }
            CoroutineScope coroutineScope = (CoroutineScope) scopeSlot;
            Object inProgressSlot = composer.rememberedValue();
            if (inProgressSlot == empty) {
                // Starts false. The dismiss handler and the confirm button receive this same state
                // object, so a value one of them writes is what the other reads.
                inProgressSlot = SnapshotStateKt.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(inProgressSlot);
            }
            MutableState inProgress = (MutableState) inProgressSlot;
            Object errorSlot = composer.rememberedValue();
            if (errorSlot == empty) {
                // Starts null and is shared by the confirm button and the text content.
                errorSlot = SnapshotStateKt.mutableStateOf(null);
                composer.updateRememberedValue(errorSlot);
            }
            MutableState errorText = (MutableState) errorSlot;
            Object licensedSlot = composer.rememberedValue();
            if (licensedSlot == empty) {
                // True when the "account" preferences hold any string under "licence", and false
                // when the key is absent. It is read only when the slot is first filled. A licence
                // stored later is not seen here unless code holding this state writes it.
                licensedSlot = SnapshotStateKt.mutableStateOf(context.getSharedPreferences("account", 0).getString("licence", null) != null);
                composer.updateRememberedValue(licensedSlot);
            }
            MutableState licensed = (MutableState) licensedSlot;
            Object tokenSlot = composer.rememberedValue();
            if (tokenSlot == empty) {
                // Starts as the empty string. The confirm button and the text content both receive
                // it.
                tokenSlot = SnapshotStateKt.mutableStateOf("");
                composer.updateRememberedValue(tokenSlot);
            }
            MutableState devToken = (MutableState) tokenSlot;
            Object dismissSlot = composer.rememberedValue();
            if (dismissSlot == empty) {
                // Built once, so it keeps the onClose from the first pass even if a later call
                // passes another.
                dismissSlot = new LicenceDialogDismiss(onClose, inProgress, 5);
                composer.updateRememberedValue(dismissSlot);
            }
            // rememberComposableLambda stores each content lambda under its own fixed key, so the
            // same wrapper is reused on later passes with updated captured values. The licensed,
            // inProgress, errorText and devToken objects handed to them are the slot states above,
            // so all parts see one set of values.
            AlertDialogKt.AlertDialog((Function0) dismissSlot,
                    ComposableLambdaKt.rememberComposableLambda(-1458809313, new LicenceConfirmButton(coroutineScope, context, showMessage, activity, licensed, inProgress, errorText, devToken), composer),
                    null,
                    ComposableLambdaKt.rememberComposableLambda(-2043580963, new BarAndDialogParts(context, onClose, licensed, inProgress), composer),
                    ComposableLambdaKt.rememberComposableLambda(1666614683, new TitleOrCancel(5, licensed), composer),
                    ComposableLambdaKt.rememberComposableLambda(1374228858, new BarAndDialogParts(context, licensed, devToken, errorText, inProgress), composer),
                    null, 0L, 0L, 0L, 0L, null, composer, 1772592, 16276);
        } else {
            // Taken when the inputs read as unchanged. The dialog drawn on the previous pass then
            // stays as it was.
            composer.skipToGroupEnd();
        }
        // endRestartGroup can return null. In that case no restart block is stored for this call.
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new CardAndDialogParts(activity, onClose, showMessage, changed, 8);
        }
    }

    /**
     * Writes a boxed Boolean into the state. Any composition that read that state is scheduled to
     * draw again.
     */
    public static final void setFlag(MutableState state, boolean value) {
        state.setValue(value);
    }

    /**
     * The view is chosen from screenState, which starts at HomeState. HomeState shows HomeScreen,
     * ApprovalsState ApprovalsScreen, PdfListState PdfListScreen, SignatureState SignatureScreen
     * and ViewerState ViewerScreen. The busy, approval, licence and PC-choice dialogs are drawn
     * after whichever of these applies.
     */
    public static final void ScanContent(ComponentActivity activity, MutableState externalRequest, MutableState showBusyDialog, Composer composer, int changed) {
        composer.startRestartGroup(1847933178);
        // externalRequest and showBusyDialog go through changed, which compares by equality.
        // activity goes through changedInstance, which compares by identity. Their groups are 0xe,
        // 0x70 and 0x380, and each reads its higher value (4, 32 or 256) when a difference is
        // found.
        int dirty = changed | (composer.changedInstance(activity) ? 4 : 2) | (composer.changed(externalRequest) ? 32 : 16)
                | (composer.changed(showBusyDialog) ? 256 : 128);
        // As in LicenceDialog, the second argument is false only when bit 0 is clear and the three
        // groups read 2, 16 and 128.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            Context context = (Context) composer.consume(AndroidCompositionLocals.LocalContext);
            Object scopeSlot = composer.rememberedValue();
            Object empty = Composer.Empty;
            if (scopeSlot == empty) {
                // Created once and reused, so each later changedInstance(coroutineScope) check is
                // true only when its own slot is new. An example is the first pass after a branch
                // below is entered.
                scopeSlot = EffectsKt.createCompositionCoroutineScope(composer);
                composer.updateRememberedValue(scopeSlot);
            }
            CoroutineScope coroutineScope = (CoroutineScope) scopeSlot;
            Object bufferSlot = composer.rememberedValue();
            if (bufferSlot == empty) {
                // One SnackbarHostState per slot, passed to every child screen and to every
                // showSnackbar call, so messages from all states share it.
                bufferSlot = new SnackbarHostState();
                composer.updateRememberedValue(bufferSlot);
            }
            SnackbarHostState snackbarHost = (SnackbarHostState) bufferSlot;
            Object stateSlot = composer.rememberedValue();
            // HomeState is a single object. It serves both as the first value and as the value
            // that areEqual compares against further down.
            HomeState idle = HomeState.INSTANCE;
            if (stateSlot == empty) {
                stateSlot = SnapshotStateKt.mutableStateOf(idle);
                composer.updateRememberedValue(stateSlot);
            }
            MutableState screenState = (MutableState) stateSlot;
            Object counterSlot = composer.rememberedValue();
            if (counterSlot == empty) {
                // Its value is passed as refreshCount to HomeScreen and PdfListScreen. A write to
                // it makes this function draw again, and those screens refill their slots that are
                // keyed on the count.
                counterSlot = new MutableIntState(0);
                composer.updateRememberedValue(counterSlot);
            }
            MutableIntState refreshCounter = (MutableIntState) counterSlot;
            Object licenceDialogSlot = composer.rememberedValue();
            if (licenceDialogSlot == empty) {
                // False at first. The home and list screens' handlers and the send handlers hold
                // it, and while it is true the licence dialog is drawn below. sendToPcOrUpgrade
                // sets a state of this kind to true when no licence is stored.
                licenceDialogSlot = SnapshotStateKt.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(licenceDialogSlot);
            }
            MutableState showLicenceDialog = (MutableState) licenceDialogSlot;
            Object choiceSlot = composer.rememberedValue();
            if (choiceSlot == empty) {
                // Holds null, or a Pair of an options list and a callback. The send handlers
                // receive it.
                choiceSlot = SnapshotStateKt.mutableStateOf(null);
                composer.updateRememberedValue(choiceSlot);
            }
            MutableState pcChoice = (MutableState) choiceSlot;
            boolean contextChanged = composer.changedInstance(context);
            Object loadEffect = composer.rememberedValue();
            if (contextChanged || loadEffect == empty) {
                // Rebuilt only when context changes. The key passed with it, Unit.INSTANCE, is the
                // same on every pass.
                loadEffect = new CheckInEffect(context, showLicenceDialog, refreshCounter, null, 11);
                composer.updateRememberedValue(loadEffect);
            }
            // LaunchedEffect restarts only when its key changes, so with this constant key the
            // effect runs once while ScanContent stays drawn. A lambda rebuilt after a context
            // change is stored but not launched.
            EffectsKt.LaunchedEffect(composer, (Function2) loadEffect, Unit.INSTANCE);
            Object approvalSlot = composer.rememberedValue();
            if (approvalSlot == empty) {
                // Holds the ApprovalAsk currently being asked about, or null. Any non-null value
                // draws ApprovalDialog further down.
                approvalSlot = SnapshotStateKt.mutableStateOf(null);
                composer.updateRememberedValue(approvalSlot);
            }
            MutableState approval = (MutableState) approvalSlot;
            Object seenSlot = composer.rememberedValue();
            if (seenSlot == empty) {
                // A plain LinkedHashSet, not snapshot state. The same instance is kept for good
                // and shared by the poll effect and the approval dismiss handler, and adding to it
                // does not cause a new pass.
                seenSlot = new LinkedHashSet<>();
                composer.updateRememberedValue(seenSlot);
            }
            Set seenApprovals = (Set) seenSlot;
            Lifecycle lifecycle = ((LifecycleOwner) composer.consume(LocalLifecycleOwnerKt.LocalLifecycleOwner)).getLifecycle();
            // The effect key is only whether the state is ApprovalsState. Moves between the other
            // states leave the key unchanged.
            Boolean approvalsShowing = (ScreenState) screenState.getValue() instanceof ApprovalsState;
            // All three checks are joined with a non-short-circuit |. Each check runs and uses its
            // own slot on every pass, so the slot order stays the same whatever the results.
            boolean observerChanged = composer.changedInstance(lifecycle) | composer.changedInstance(context) | composer.changedInstance(seenApprovals);
            Object observerEffect = composer.rememberedValue();
            if (observerChanged || observerEffect == empty) {
                observerEffect = new ApprovalPollEffect(lifecycle, screenState, approval, context, seenApprovals, null, 5);
                composer.updateRememberedValue(observerEffect);
            }
            // When approvalsShowing flips, the running effect coroutine is cancelled and the
            // newest stored lambda is launched. On other passes, a rebuilt lambda waits until the
            // next flip.
            EffectsKt.LaunchedEffect(composer, (Function2) observerEffect, approvalsShowing);
            // Reading externalRequest here makes this function draw again when it is written. Its
            // value is also the effect key, so each new value (by equality) starts
            // ExternalRequestEffect afresh.
            Object requestValue = externalRequest.getValue();
            // 32 is what changed(externalRequest) adds to the second group. So this follows that check,
            // or matching bits the caller passed in changed.
            boolean requestChanged = (dirty & 0x70) == 32;
            Object requestEffect = composer.rememberedValue();
            if (requestChanged || requestEffect == empty) {
                requestEffect = new ExternalRequestEffect(externalRequest, screenState, null, 2);
                composer.updateRememberedValue(requestEffect);
            }
            EffectsKt.LaunchedEffect(composer, (Function2) requestEffect, requestValue);
            // The handler's enabled flag is true for every state except HomeState.
            boolean notIdle = !Intrinsics.areEqual((ScreenState) screenState.getValue(), idle);
            boolean activityChanged = composer.changedInstance(activity);
            Object backHandler = composer.rememberedValue();
            if (activityChanged || backHandler == empty) {
                // Rebuilt only when the activity instance changes, because screenState is the same
                // object on every pass.
                backHandler = new BackOrCloseLicence(12, activity, screenState);
                composer.updateRememberedValue(backHandler);
            }
            // While notIdle is false the handler is disabled. On the home screen, back then goes
            // to the next handler or to the activity.
            BackHandlerKt.BackHandler(notIdle, (Function0) backHandler, composer, 0);
            ScreenState state = (ScreenState) screenState.getValue();
            // HomeState, ApprovalsState and SignatureState are single objects matched with
            // areEqual. PdfListState and ViewerState carry data and are matched with instanceof.
            // Distinct group keys, the movable-group keys for the two data states, discard a
            // screen's slots when another screen is shown.
            if (Intrinsics.areEqual(state, idle)) {
                composer.startReplaceGroup(2042433359);
                int refreshCount = refreshCounter.getIntValue();
                Object sendSlot = composer.rememberedValue();
                if (sendSlot == empty) {
                    // The handlers in this branch hold only slot states whose objects never
                    // change, so each one is built once and kept.
                    sendSlot = new SetStateAction(10, showLicenceDialog);
                    composer.updateRememberedValue(sendSlot);
                }
                Function0 onLicence = (Function0) sendSlot;
                Object scanSlot = composer.rememberedValue();
                if (scanSlot == empty) {
                    scanSlot = new SetStateAction(15, screenState);
                    composer.updateRememberedValue(scanSlot);
                }
                Function0 onScan = (Function0) scanSlot;
                Object importSlot = composer.rememberedValue();
                if (importSlot == empty) {
                    importSlot = new SetStateAction(17, screenState);
                    composer.updateRememberedValue(importSlot);
                }
                Function0 onImportPhotos = (Function0) importSlot;
                Object signatureSlot = composer.rememberedValue();
                if (signatureSlot == empty) {
                    signatureSlot = new SetStateAction(18, screenState);
                    composer.updateRememberedValue(signatureSlot);
                }
                Function0 onSignature = (Function0) signatureSlot;
                Object approvalsSlot = composer.rememberedValue();
                if (approvalsSlot == empty) {
                    approvalsSlot = new SetStateAction(19, screenState);
                    composer.updateRememberedValue(approvalsSlot);
                }
                Function0 onApprovals = (Function0) approvalsSlot;
                Object browseSlot = composer.rememberedValue();
                if (browseSlot == empty) {
                    browseSlot = new SetStateAction(20, screenState);
                    composer.updateRememberedValue(browseSlot);
                }
                HomeScreen(snackbarHost, refreshCount, onLicence, onScan, onImportPhotos, onSignature, onApprovals,
                        (Function0) browseSlot, composer, 14380422);
                composer.end(false);
            } else if (Intrinsics.areEqual(state, ApprovalsState.INSTANCE)) {
                composer.startReplaceGroup(2042445867);
                Object cancelSlot = composer.rememberedValue();
                if (cancelSlot == empty) {
                    cancelSlot = new SetStateAction(21, screenState);
                    composer.updateRememberedValue(cancelSlot);
                }
                Function0 onCancel = (Function0) cancelSlot;
                boolean scopeChanged = composer.changedInstance(coroutineScope);
                Object messageSlot = composer.rememberedValue();
                if (scopeChanged || messageSlot == empty) {
                    messageSlot = new SnackbarMessage(coroutineScope, snackbarHost, 0);
                    composer.updateRememberedValue(messageSlot);
                }
                // Only the activity group of this call's dirty is forwarded. The other bits are
                // fixed.
                ApprovalScreensKt.ApprovalsScreen(activity, snackbarHost, onCancel, (Function1) messageSlot, composer,
                        dirty & 0xe | 0x1b0);
                composer.end(false);
            } else if (state instanceof PdfListState) {
                composer.startReplaceGroup(-1123200056);
                // The branch reads id for the movable-group key below and startMode for
                // PdfListScreen, whose start effect is built with it.
                PdfListState failed = (PdfListState) state;
                // This group is keyed by failed.id and is closed by the second end(false) of this
                // branch, after the replace group. Every replace or movable group in this function
                // needs exactly one matching end(false).
                composer.startMovableGroup(2042449765, failed.id);
                int refreshCount = refreshCounter.getIntValue();
                String startMode = failed.startMode;
                Object backSlot = composer.rememberedValue();
                if (backSlot == empty) {
                    backSlot = new SetStateAction(22, screenState);
                    composer.updateRememberedValue(backSlot);
                }
                Function0 onBack = (Function0) backSlot;
                Object sendSlot = composer.rememberedValue();
                if (sendSlot == empty) {
                    sendSlot = new SetStateAction(23, showLicenceDialog);
                    composer.updateRememberedValue(sendSlot);
                }
                Function0 onLicence = (Function0) sendSlot;
                Object closeSlot = composer.rememberedValue();
                if (closeSlot == empty) {
                    closeSlot = new SetStateAction(16, screenState);
                    composer.updateRememberedValue(closeSlot);
                }
                Function0 onClose = (Function0) closeSlot;
                boolean openChanged = composer.changedInstance(context);
                Object openSlot = composer.rememberedValue();
                if (openChanged || openSlot == empty) {
                    // OpenSavedPdf holds the context, so it is rebuilt when the context instance
                    // changes.
                    openSlot = new OpenSavedPdf(15, context, screenState);
                    composer.updateRememberedValue(openSlot);
                }
                Function1 onOpenFile = (Function1) openSlot;
                Object importedSlot = composer.rememberedValue();
                if (importedSlot == empty) {
                    importedSlot = new SetStateFromResult(3, screenState);
                    composer.updateRememberedValue(importedSlot);
                }
                // Built once, because it holds only screenState.
                Function1 onImported = (Function1) importedSlot;
                boolean scopeChanged = composer.changedInstance(coroutineScope);
                Object messageSlot = composer.rememberedValue();
                if (scopeChanged || messageSlot == empty) {
                    messageSlot = new SnackbarMessage(coroutineScope, snackbarHost, 1);
                    composer.updateRememberedValue(messageSlot);
                }
                Function1 showMessage = (Function1) messageSlot;
                boolean shareChanged = composer.changedInstance(context) | composer.changedInstance(coroutineScope);
                Object shareSlot = composer.rememberedValue();
                if (shareChanged || shareSlot == empty) {
                    // Holds context and coroutineScope, so it is rebuilt when either instance
                    // changes. The state objects it also holds stay the same.
                    shareSlot = new SendToPcHandler(context, coroutineScope, showLicenceDialog, snackbarHost, refreshCounter, pcChoice, 0);
                    composer.updateRememberedValue(shareSlot);
                }
                // dirty << 21 & 0x70000000 moves the showBusyDialog group (0x380) into the busy
                // group of the callee. For example, 256 << 21 is 536870912, the same value the
                // callee would set itself from changed(busy). dirty & 0xe forwards the activity group
                // unchanged.
                PdfListScreen(activity, snackbarHost, refreshCount, startMode, onBack, onLicence, onClose, onOpenFile,
                        onImported, showBusyDialog, showMessage, (Function1) shareSlot, composer,
                        dirty << 21 & 0x70000000 | (dirty & 0xe | 0x61b6030));
                composer.end(false);
                composer.end(false);
            } else if (Intrinsics.areEqual(state, SignatureState.INSTANCE)) {
                composer.startReplaceGroup(2042467060);
                Object backSlot = composer.rememberedValue();
                if (backSlot == empty) {
                    backSlot = new SetStateAction(27, screenState);
                    composer.updateRememberedValue(backSlot);
                }
                Function0 onBack = (Function0) backSlot;
                boolean scopeChanged = composer.changedInstance(coroutineScope);
                Object messageSlot = composer.rememberedValue();
                if (scopeChanged || messageSlot == empty) {
                    messageSlot = new SnackbarMessage(coroutineScope, snackbarHost, 2);
                    composer.updateRememberedValue(messageSlot);
                }
                Function1 showMessage = (Function1) messageSlot;
                boolean shareChanged = composer.changedInstance(context) | composer.changedInstance(coroutineScope);
                Object shareSlot = composer.rememberedValue();
                if (shareChanged || shareSlot == empty) {
                    shareSlot = new SendToPcHandler(context, coroutineScope, showLicenceDialog, snackbarHost, refreshCounter, pcChoice, 1);
                    composer.updateRememberedValue(shareSlot);
                }
                SignatureScreen(snackbarHost, onBack, showMessage, (Function1) shareSlot, composer, 54);
                composer.end(false);
            } else {
                // Any ScreenState not matched above closes its group and throws
                // NoWhenBranchMatchedException. The busy, approval, send and PC-choice dialogs and
                // the scope registration after this point are then not reached.
                if (!(state instanceof ViewerState)) {
                    composer.startReplaceGroup(2042433406);
                    composer.end(false);
                    ErrorReporter.throwNoBranch();
                    return;
                }
                // Uses the same replace-group key as the PdfListState branch. The movable group
                // inside, keyed by its own number plus preview.id, is what separates the two
                // screens and gives a new id fresh slots.
                composer.startReplaceGroup(-1123200056);
                ViewerState preview = (ViewerState) state;
                composer.startMovableGroup(2042476800, preview.id);
                // A new ViewerState instance or a new activity rebuilds the back handler. Here
                // state and preview are the same object.
                boolean backChanged = composer.changedInstance(state) | composer.changedInstance(activity);
                Object backSlot = composer.rememberedValue();
                if (backChanged || backSlot == empty) {
                    backSlot = new ViewerBackOrApprovalDismiss(preview, activity, screenState, 10);
                    composer.updateRememberedValue(backSlot);
                }
                Function0 onBack = (Function0) backSlot;
                boolean actionChanged = composer.changedInstance(context) | composer.changedInstance(state) | composer.changedInstance(coroutineScope);
                Object actionSlot = composer.rememberedValue();
                if (actionChanged || actionSlot == empty) {
                    actionSlot = new ViewerMenuOrImportResult(context, preview, screenState, coroutineScope, snackbarHost);
                    composer.updateRememberedValue(actionSlot);
                }
                Function1 onAction = (Function1) actionSlot;
                boolean sendInputsChanged = composer.changedInstance(context) | composer.changedInstance(coroutineScope);
                // The context and scope checks run before the state check. All three run on every
                // pass because | does not short-circuit.
                boolean sendChanged = composer.changedInstance(state) | sendInputsChanged;
                Object sendSlot = composer.rememberedValue();
                if (sendChanged || sendSlot == empty) {
                    sendSlot = new ViewerSendToPc(preview, context, coroutineScope, showLicenceDialog, snackbarHost, refreshCounter, pcChoice);
                    composer.updateRememberedValue(sendSlot);
                }
                Function0 onSend = (Function0) sendSlot;
                boolean scopeChanged = composer.changedInstance(coroutineScope);
                Object messageSlot = composer.rememberedValue();
                if (scopeChanged || messageSlot == empty) {
                    messageSlot = new SnackbarMessage(coroutineScope, snackbarHost, 3);
                    composer.updateRememberedValue(messageSlot);
                }
                // The preview, back, action and send handlers are keyed on the state object, so a
                // new ViewerState value builds new handlers.
                ViewerScreen(preview, snackbarHost, onBack, onAction, onSend, (Function1) messageSlot, composer, 48);
                composer.end(false);
                composer.end(false);
            }
            // Reading showBusyDialog here ties this function's redraws to it. The dismiss handler
            // is built with only the number 23, so whether this dialog shows depends only on the
            // caller's flag.
            if ((Boolean) showBusyDialog.getValue()) {
                composer.startReplaceGroup(2042494200);
                Object dismissSlot = composer.rememberedValue();
                if (dismissSlot == empty) {
                    dismissSlot = new BusyDialogDismiss(23);
                    composer.updateRememberedValue(dismissSlot);
                }
                AlertDialogKt.AlertDialog((Function0) dismissSlot, ScreenSingletons.busyConfirmButton, null, null, ScreenSingletons.busyTitle, ScreenSingletons.busyText, null, 0L, 0L, 0L, 0L, null, composer,
                        1769526, 16284);
                composer.end(false);
            } else {
                // An empty replace group with its own key marks the not-shown case. Switching to
                // it discards the dialog's slots.
                composer.startReplaceGroup(-1106822136);
                composer.end(false);
            }
            ApprovalAsk request = (ApprovalAsk) approval.getValue();
            if (request == null) {
                composer.startReplaceGroup(-1106790703);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1106790702);
                // Rebuilt when the request instance changes, so the handler holds the request that
                // is being shown.
                boolean approveChanged = composer.changedInstance(coroutineScope) | composer.changedInstance(context) | composer.changedInstance(request);
                Object approveSlot = composer.rememberedValue();
                if (approveChanged || approveSlot == empty) {
                    approveSlot = new ApprovalAnswer(coroutineScope, approval, context, request, snackbarHost, 1);
                    composer.updateRememberedValue(approveSlot);
                }
                Function2 onApprove = (Function2) approveSlot;
                // The dismiss handler holds seenApprovals, the same set the poll effect received,
                // together with the request and approval.
                boolean dismissChanged = composer.changedInstance(seenApprovals) | composer.changedInstance(request);
                Object dismissSlot = composer.rememberedValue();
                if (dismissChanged || dismissSlot == empty) {
                    dismissSlot = new ViewerBackOrApprovalDismiss(seenApprovals, request, approval, 8);
                    composer.updateRememberedValue(dismissSlot);
                }
                ApprovalScreensKt.ApprovalDialog(request, onApprove, (Function0) dismissSlot, composer, 0);
                composer.end(false);
            }
            // Both branches open a replace group. They share the single end(false) that follows the
            // if/else.
            if ((Boolean) showLicenceDialog.getValue()) {
                composer.startReplaceGroup(2042526383);
                Object closeSlot = composer.rememberedValue();
                if (closeSlot == empty) {
                    // Built once. It holds showLicenceDialog and refreshCounter, the two values it acts
                    // on.
                    closeSlot = new BackOrCloseLicence(14, showLicenceDialog, refreshCounter);
                    composer.updateRememberedValue(closeSlot);
                }
                Function0 onClose = (Function0) closeSlot;
                boolean scopeChanged = composer.changedInstance(coroutineScope);
                Object messageSlot = composer.rememberedValue();
                if (scopeChanged || messageSlot == empty) {
                    messageSlot = new SnackbarMessage(coroutineScope, snackbarHost, 4);
                    composer.updateRememberedValue(messageSlot);
                }
                // dirty & 0xe forwards the activity group. 0x30 fills the onClose group.
                LicenceDialog(activity, onClose, (Function1) messageSlot, composer, dirty & 0xe | 0x30);
            } else {
                composer.startReplaceGroup(-1106109880);
            }
            composer.end(false);
            // options and onChoose are the first and second of the Pair. No dialog is drawn while
            // pcChoice is null.
            Pair choice = (Pair) pcChoice.getValue();
            if (choice == null) {
                composer.startReplaceGroup(-1106066729);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1106066728);
                // options and onChoose go to the list content together with pcChoice itself.
                List options = (List) choice.getFirst();
                Function1 onChoose = (Function1) choice.getSecond();
                Object dismissSlot = composer.rememberedValue();
                if (dismissSlot == empty) {
                    // Built once. Both this dismiss action and the cancel lambda hold only
                    // pcChoice.
                    dismissSlot = new SetStateAction(14, pcChoice);
                    composer.updateRememberedValue(dismissSlot);
                }
                Function0 onDismiss = (Function0) dismissSlot;
                ComposableLambdaImpl dismissButton = ComposableLambdaKt.rememberComposableLambda(1904727431, new TitleOrCancel(4, pcChoice), composer);
                ComposableLambdaImpl optionList = ComposableLambdaKt.rememberComposableLambda(8483722, new CardAndDialogParts(options, onChoose, pcChoice, 0), composer);
                AlertDialogKt.AlertDialog(onDismiss, ScreenSingletons.pcChoiceConfirmButton, null, dismissButton, ScreenSingletons.pcChoiceTitle, optionList, null, 0L, 0L, 0L, 0L, null, composer,
                        1772598, 16276);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new CardAndDialogParts(activity, externalRequest, showBusyDialog, changed, 7);
        }
    }

    /**
     * Starts a coroutine on the given scope that runs ShowSnackbarTask with the host and message.
     * It returns without waiting for that coroutine.
     */
    public static final void showSnackbar(CoroutineScope coroutineScope, SnackbarHostState snackbarHost, String message) {
        CoroutineBuilders.launch(coroutineScope, null, new ShowSnackbarTask(snackbarHost, message, null, 15), 3);
    }

    /**
     * A licensed user with an action other than "scan" is sent straight to sendToPc. A licensed
     * user with "scan" goes through ChoosePcTask, which receives pcChoice. Without a licence, only
     * showLicenceDialog is set, and action, name and onDone are not used.
     */
    public static final void sendToPcOrUpgrade(Context context, CoroutineScope coroutineScope, MutableState showLicenceDialog, SnackbarHostState snackbarHost,
            MutableIntState refreshCounter, MutableState pcChoice, String action, String name, Function0 onDone) {
        // The same licence test the screens use: any stored string under "licence" in "account"
        // counts, whatever its content.
        if (context.getSharedPreferences("account", 0).getString("licence", null) != null) {
            // Any action other than "scan" skips the PC choice and sends with a null target, which
            // sendToPc names as "your PC".
            if (!action.equals("scan")) {
                sendToPc(name, coroutineScope, snackbarHost, context, action, onDone, refreshCounter, null);
                return;
            }
            // ChoosePcTask runs in its own coroutine and receives pcChoice, action, name and
            // onDone. This method returns before any choice is made.
            CoroutineBuilders.launch(coroutineScope, null,
                    new ChoosePcTask(context, refreshCounter, coroutineScope, snackbarHost, name, pcChoice, action, onDone, null), 3);
            return;
        }
        showLicenceDialog.setValue(Boolean.TRUE);
    }

    /**
     * Shows a progress message, then launches SendToPcTask with the same inputs. For name "Report"
     * and a null target the message is "Sending Report to your PC…". With a target, its name
     * replaces "your PC".
     */
    public static final void sendToPc(String name, CoroutineScope coroutineScope, SnackbarHostState snackbarHost, Context context, String action,
            Function0 onDone, MutableIntState refreshCounter, PcInfo target) {
        showSnackbar(coroutineScope, snackbarHost,
                "Sending " + name + " to " + (target != null ? target.name : "your PC") + "\u2026");
        // The message coroutine is launched before this send coroutine. Both use coroutineScope,
        // and this method returns at once.
        CoroutineBuilders.launch(coroutineScope, null,
                new SendToPcTask(context, action, name, target, onDone, coroutineScope, snackbarHost, refreshCounter, null), 3);
    }

    /**
     * modifier is compared with changed (equality) into group 0xe. onStart is compared with
     * changedInstance into group 0x70.
     */
    public static final void ScanIntro(Modifier modifier, Function0 onStart, Composer composer, int changed) {
        composer.startRestartGroup(281482735);
        int dirty = changed | (composer.changed(modifier) ? 4 : 2) | (composer.changedInstance(onStart) ? 32 : 16);
        // 0x13 picks bit 0 and the low bit of both groups, and 18 is 2 + 16. The body is skipped
        // only when neither argument differs and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // The caller's modifier comes first, then full size, then 32 dp of padding inside that
            // size.
            Modifier columnModifier = PaddingKt.padding(modifier.then(SizeKt.FillWholeMaxSize), 32.0F);
            HorizontalAlignment horizontal = HorizontalAlignment.CenterHorizontally;
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Center, horizontal, composer, 54);
            // These lines lay out the column directly. The key hash, locals and materialized
            // modifier are gathered, a node is created while inserting or reused otherwise, and
            // each Updater call stores one of these values on the node.
            int compositeKey = Long.hashCode(composer.compositeKeyHashCode);
            PersistentCompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
            LayoutNodeConstructor factory = ComposeUiNode.Constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updater.set(composer, ComposeUiNode.SetMeasurePolicy, measurePolicy);
            Updater.set(composer, ComposeUiNode.SetResolvedCompositionLocals, locals);
            Updater.set(composer, compositeKey, ComposeUiNode.SetCompositeKeyHash);
            Updater.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion);
            Updater.set(composer, ComposeUiNode.SetModifier, materialized);
            // The icon is loaded from a resource id and shown 96 dp square. Spacers of 20, 8 and
            // 24 dp separate it from the title, the description and the button.
            Painter icon = PainterResourcesKt.painterResource(2131230842, composer);
            Modifier base = Modifier.Companion;
            ImageKt.Image(icon, null, SizeKt.size(base, 96.0F), null, null, 0.0F, composer, 440, 120);
            SpacerKt.Spacer(composer, SizeKt.height(base, 20.0F));
            CompositionLocal typography = TypographyKt.LocalTypography;
            TextStyle titleStyle = ((Typography) composer.consume(typography)).headlineSmall;
            TextKt.Text("Scan to PDF", null, 0L, 0L, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer,
                    1572870, 0, 131006);
            SpacerKt.Spacer(composer, SizeKt.height(base, 8.0F));
            TextStyle bodyStyle = ((Typography) composer.consume(typography)).bodyMedium;
            TextKt.Text("Point the camera at a page. It finds the edges and straightens it, even from a skew angle. Add as many pages as you like, then save them as one PDF.",
                    null, ((ColorScheme) composer.consume(ColorSchemeKt.LocalColorScheme)).onSurfaceVariant, 0L, null, null, 0L, new TextAlign(3), 0L, 0, false, 0, 0, bodyStyle,
                    composer, 0, 0, 130042);
            SpacerKt.Spacer(composer, SizeKt.height(base, 24.0F));
            // dirty >> 3 & 0xe moves the onStart group (0x70) into the first group, because
            // onStart is the first argument of ButtonKt.a. For example, 32 >> 3 is 4.
            ButtonKt.Button(onStart, null, false, null, null, null, null, new PaddingValues(28.0F, 14.0F, 28.0F, 14.0F), ScreenSingletons.scanIntroButtonLabel,
                    composer, dirty >> 3 & 0xe | 0x30c00000, 382);
            // end(true) closes the node group opened by startReusableNode. Every other end call in
            // this file passes false.
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new IntroRestartOrDeleteButton(changed, 12, modifier, onStart);
        }
    }

    public static final void PdfListScreen(ComponentActivity activity, SnackbarHostState snackbarHost, int refreshCount, String startMode,
            Function0 onBack, Function0 onLicence, Function0 onClose, Function1 onOpenFile, Function1 onImported, MutableState busy, Function1 showMessage,
            Function1 onSendToPc, Composer composer, int changed) {
        composer.startRestartGroup(-1638347323);
        boolean activityChanged = composer.changedInstance(activity);
        // Groups filled here are activity 0xe, refreshCount 0x380, startMode 0x1c00 and onOpenFile
        // 0x1c00000. snackbarHost, onBack, onLicence, onClose and onImported keep the bits from
        // changed.
        int dirty = changed | (activityChanged ? 4 : 2) | (composer.changed(refreshCount) ? 256 : 128)
                | (composer.changed(startMode) ? 2048 : 1024) | (composer.changedInstance(onOpenFile) ? 8388608 : 4194304);
        // When the caller already put bits into the busy group, they are used as they are and
        // changed(busy) is not called. ScanContent fills this group by shifting its own showBusyDialog
        // bits.
        if ((changed & 0x30000000) == 0) {
            dirty |= composer.changed(busy) ? 536870912 : 268435456;
        }
        // The first word has room for ten groups, and busy fills the last one (0x70000000).
        // showMessage and onSendToPc, the eleventh and twelfth arguments, get groups 0xe and 0x70
        // of this second word.
        int dirty1 = (composer.changedInstance(showMessage) ? 4 : 2) | (composer.changedInstance(onSendToPc) ? 32 : 16);
        // 0x12492493 is 306783379, one more than 306783378 (0x12492492). So the first part is
        // false only when bit 0 is clear and bits 1, 4, 7 and so on up to 28 are all set. The
        // second part does the same test for showMessage and onSendToPc in dirty1. Either part being
        // true makes the argument true.
        if (composer.shouldExecute(dirty & 1, (0x12492493 & dirty) != 306783378 || (dirty1 & 0x13) != 18)) {
            Context context = (Context) composer.consume(AndroidCompositionLocals.LocalContext);
            Object scopeSlot = composer.rememberedValue();
            Object empty = Composer.Empty;
            if (scopeSlot == empty) {
                scopeSlot = EffectsKt.createCompositionCoroutineScope(composer);
                composer.updateRememberedValue(scopeSlot);
            }
            CoroutineScope coroutineScope = (CoroutineScope) scopeSlot;
            Object savedPdfsSlot = composer.rememberedValue();
            if (savedPdfsSlot == empty) {
                // The saved-PDF list is loaded once into this state. The SaveAndSendScan, SaveScan
                // and RenameAction handlers receive the state object.
                savedPdfsSlot = SnapshotStateKt.mutableStateOf(FileNameUtils.listScans(context));
                composer.updateRememberedValue(savedPdfsSlot);
            }
            MutableState savedPdfs = (MutableState) savedPdfsSlot;
            Object pendingSlot = composer.rememberedValue();
            if (pendingSlot == empty) {
                // null means no save dialog is shown. The scan result handler below receives this
                // state.
                pendingSlot = SnapshotStateKt.mutableStateOf(null);
                composer.updateRememberedValue(pendingSlot);
            }
            MutableState pendingScan = (MutableState) pendingSlot;
            Object renamingSlot = composer.rememberedValue();
            if (renamingSlot == empty) {
                // null means no rename dialog is shown. The list content receives this state.
                renamingSlot = SnapshotStateKt.mutableStateOf(null);
                composer.updateRememberedValue(renamingSlot);
            }
            MutableState renaming = (MutableState) renamingSlot;
            // 256 is what changed(refreshCount) puts in group 0x380. This is true when the count
            // differs from the last pass or when the caller passed those bits.
            boolean countChanged = (dirty & 0x380) == 256;
            // Licence flag is remembered per page count; its value is not read here.
            Object licensedSlot = composer.rememberedValue();
            if (countChanged || licensedSlot == empty) {
                licensedSlot = context.getSharedPreferences("account", 0).getString("licence", null) != null;
                composer.updateRememberedValue(licensedSlot);
            }
            ActivityResultContract importContract = new ActivityResultContract(0);
            // 536870912 is the busy group as set by changed(busy). messageBits == 4 is the showMessage
            // group as set by changedInstance(showMessage).
            boolean importInputsChanged = composer.changedInstance(coroutineScope) | (0x70000000 & dirty) == 536870912
                    | composer.changedInstance(context);
            int messageBits = dirty1 & 0xe;
            boolean importChanged = importInputsChanged | messageBits == 4;
            Object importSlot = composer.rememberedValue();
            if (importChanged || importSlot == empty) {
                // The import result handler holds the busy flag, onImported, showMessage, context
                // and the scope. It is rebuilt when any of those inputs reads as changed.
                ViewerMenuOrImportResult importCallback = new ViewerMenuOrImportResult(coroutineScope, busy, onImported, showMessage, context, 2);
                composer.updateRememberedValue(importCallback);
                importSlot = importCallback;
            }
            // rememberLauncherForActivityResult keeps one registered launcher and calls the most
            // recent callback given to it. Rebuilding importSlot therefore changes what runs on a
            // result without making a new launcher.
            ManagedActivityResultLauncher importLauncher = ActivityResultRegistryKt.rememberLauncherForActivityResult(importContract, (Function1) importSlot, composer, 0);
            ActivityResultContract scanContract = new ActivityResultContract(3);
            Object scanSlot = composer.rememberedValue();
            if (scanSlot == empty) {
                // Built once. The scan result goes to this handler, which holds pendingScan.
                scanSlot = new SetStateFromResult(4, pendingScan);
                composer.updateRememberedValue(scanSlot);
            }
            ManagedActivityResultLauncher scanLauncher = ActivityResultRegistryKt.rememberLauncherForActivityResult(scanContract, (Function1) scanSlot, composer, 48);
            // (dirty & 0x1c00) == 2048 is the startMode group as set by changed(startMode).
            boolean startChanged = (dirty & 0x1c00) == 2048 | composer.changedInstance(activity) | composer.changedInstance(scanLauncher)
                    | messageBits == 4 | composer.changedInstance(importLauncher);
            Object startEffect = composer.rememberedValue();
            if (startChanged || startEffect == empty) {
                // Built with startMode and both launchers, but keyed on the constant Unit.INSTANCE.
                startEffect = new PdfListStartEffect(startMode, importLauncher, activity, scanLauncher, showMessage, null);
                composer.updateRememberedValue(startEffect);
            }
            EffectsKt.LaunchedEffect(composer, (Function2) startEffect, Unit.INSTANCE);
            // The top-bar lambda holds onBack, the import launcher, onClose and onLicence. Another
            // lambda holds the activity, the scan launcher, showMessage and savedPdfs. The content
            // lambda holds the per-file actions plus the savedPdfs and renaming states. The save
            // and rename dialogs are drawn after the scaffold.
            ScaffoldKt.Scaffold(null, ComposableLambdaKt.rememberComposableLambda(-109383551, new BarAndDialogParts(onBack, importLauncher, onClose, onLicence, 7), composer), null,
                    ComposableLambdaKt.rememberComposableLambda(-983049153, new SnackbarHostContent(snackbarHost, 4), composer),
                    ComposableLambdaKt.rememberComposableLambda(727601694, new BarAndDialogParts(activity, scanLauncher, showMessage, savedPdfs), composer), 0, 0L, 0L, null,
                    ComposableLambdaKt.rememberComposableLambda(-470129578,
                            new PdfListContent(activity, scanLauncher, showMessage, onOpenFile, context, onSendToPc, savedPdfs, renaming),
                            composer),
                    composer, 805334064, 485);
            PendingScan scan = (PendingScan) pendingScan.getValue();
            if (scan == null) {
                composer.startReplaceGroup(7433098);
                composer.end(false);
            } else {
                composer.startReplaceGroup(7433099);
                int count = scan.pageCount;
                // Count 1 gives "Save 1 page as a PDF", count 3 gives "Save 3 pages as a PDF", and
                // 0 gives "Save 0 pages as a PDF".
                String heading = "Save " + (count == 1 ? "1 page" : count + " pages") + " as a PDF";
                // 24-hour time with a dot between hour and minute. It is worked out on every pass,
                // but FileNameDialog keeps only the value from its first pass.
                String defaultName = "Scan " + DateFormat.format("yyyy-MM-dd HH.mm", new Date());
                Object dismissSlot = composer.rememberedValue();
                if (dismissSlot == empty) {
                    dismissSlot = new SetStateAction(26, pendingScan);
                    composer.updateRememberedValue(dismissSlot);
                }
                Function0 onDismiss = (Function0) dismissSlot;
                // (dirty1 & 0x70) == 32 is the onSendToPc group as set by changedInstance(onSendToPc).
                boolean sendChanged = composer.changedInstance(coroutineScope) | composer.changedInstance(context) | composer.changedInstance(scan)
                        | (dirty1 & 0x70) == 32 | messageBits == 4;
                Object sendSlot = composer.rememberedValue();
                if (sendChanged || sendSlot == empty) {
                    // The save-and-send handler also holds onSendToPc, so a new onSendToPc from
                    // the caller rebuilds it. The two SaveScan handlers are not checked against
                    // it.
                    SaveAndSendScan onSaveAndSend = new SaveAndSendScan(coroutineScope, pendingScan, onSendToPc, showMessage, context, scan, savedPdfs);
                    composer.updateRememberedValue(onSaveAndSend);
                    sendSlot = onSaveAndSend;
                }
                Function1 onSaveAndSend = (Function1) sendSlot;
                boolean doneChanged = composer.changedInstance(coroutineScope) | composer.changedInstance(context) | composer.changedInstance(scan)
                        | messageBits == 4;
                Object doneSlot = composer.rememberedValue();
                if (doneChanged || doneSlot == empty) {
                    SaveScan onDone = new SaveScan(coroutineScope, pendingScan, context, showMessage, scan, savedPdfs);
                    composer.updateRememberedValue(onDone);
                    doneSlot = onDone;
                }
                Function1 onDone = (Function1) doneSlot;
                boolean confirmChanged = composer.changedInstance(coroutineScope) | composer.changedInstance(context) | composer.changedInstance(scan)
                        | messageBits == 4;
                Object confirmSlot = composer.rememberedValue();
                if (confirmChanged || confirmSlot == empty) {
                    SaveScan onConfirm = new SaveScan(coroutineScope, pendingScan, showMessage, context, scan, savedPdfs);
                    composer.updateRememberedValue(onConfirm);
                    confirmSlot = onConfirm;
                }
                // onSaveAndSend is the secondary action, shown with the label "Save and send to
                // PC". onDone is the tertiary action and confirmSlot the confirm action. defaults
                // 0 means no argument is left out.
                FileNameDialog(heading, defaultName, "Save", onDismiss, "Save and send to PC", onSaveAndSend, onDone,
                        (Function1) confirmSlot, composer, 28032, 0);
                composer.end(false);
            }
            SavedPdf renamed = (SavedPdf) renaming.getValue();
            if (renamed == null) {
                composer.startReplaceGroup(9071138);
                composer.end(false);
            } else {
                composer.startReplaceGroup(9071139);
                // Kotlin's getNameWithoutExtension drops the text after the last dot, so
                // "Report.pdf" starts the field as "Report".
                String baseName = FilesKt.getNameWithoutExtension(renamed.file);
                Object dismissSlot = composer.rememberedValue();
                if (dismissSlot == empty) {
                    dismissSlot = new SetStateAction(25, renaming);
                    composer.updateRememberedValue(dismissSlot);
                }
                Function0 onDismiss = (Function0) dismissSlot;
                boolean renameChanged = composer.changedInstance(context) | composer.changedInstance(renamed);
                Object renameSlot = composer.rememberedValue();
                if (renameChanged || renameSlot == empty) {
                    // Holds context and the SavedPdf, so a new file instance gives a new handler.
                    // The renaming and list states are slot objects.
                    renameSlot = new RenameAction(context, renamed, renaming, savedPdfs, 5);
                    composer.updateRememberedValue(renameSlot);
                }
                // defaults 112 is 0x10 | 0x20 | 0x40, so FileNameDialog treats the label,
                // onSecondary and onTertiary as left out. The label becomes null, onSecondary
                // becomes the stored PageRefOrNoop and onTertiary becomes null.
                FileNameDialog("Rename", baseName, "Rename", onDismiss, null, null, null, (Function1) renameSlot,
                        composer, 3462, 112);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new PdfListScreenRestart(activity, snackbarHost, refreshCount, startMode, onBack, onLicence, onClose, onOpenFile,
                    onImported, busy, showMessage, onSendToPc, changed);
        }
    }

    // Requests the scanner's start intent and hands it to the launcher.
    public static final void startDocumentScan(ComponentActivity activity, ManagedActivityResultLauncher launcher, Function1 onError) {
        // documentScanner builds a new client on each call. getStartScanIntent returns a Task
        // whose result the success listener passes on.
        Task startScanIntent = documentScanner().getStartScanIntent(activity);
        LaunchScanOrCanBeSaved launch = new LaunchScanOrCanBeSaved(15, launcher);
        ScanTaskListener onSuccess = new ScanTaskListener(5, launch);
        TaskImpl task = (TaskImpl) startScanIntent;
        Executor executor = TaskExecutors.MAIN_THREAD;
        // The success and failure listeners both run on the main thread. On failure, the error goes to
        // onError and the launcher is not used.
        task.addOnSuccessListener(executor, onSuccess);
        task.addOnFailureListener(executor, new ScanTaskListener(6, onError));
    }

    public static final void HomeScreen(SnackbarHostState snackbarHost, int refreshCount, Function0 onLicence, Function0 onScan,
            Function0 onImportPhotos, Function0 onSignature, Function0 onApprovals, Function0 onBrowseFiles, Composer composer, int changed) {
        composer.startRestartGroup(-1867746953);
        // Only refreshCount's group (0x70) is checked here. The host and callback groups come from
        // changed.
        int dirty = changed | (composer.changed(refreshCount) ? 32 : 16);
        // 0x492493 covers bit 0 and the low bit of all eight groups, and 4793490 is 0x492492. The
        // body is skipped only when bit 0 is clear and every group reads as unchanged.
        if (composer.shouldExecute(dirty & 1, (0x492493 & dirty) != 4793490)) {
            Context context = (Context) composer.consume(AndroidCompositionLocals.LocalContext);
            boolean countChanged = (dirty & 0x70) == 32;
            Object licensedSlot = composer.rememberedValue();
            Object empty = Composer.Empty;
            // The licence flag and the saved-PDF count are read again only when refreshCount changes.
            // A licence or PDF added in the meantime appears once the count moves or the slot is
            // refilled.
            if (countChanged || licensedSlot == empty) {
                licensedSlot = context.getSharedPreferences("account", 0).getString("licence", null) != null;
                composer.updateRememberedValue(licensedSlot);
            }
            boolean licensed = (Boolean) licensedSlot;
            Object pdfCountSlot = composer.rememberedValue();
            if (countChanged || pdfCountSlot == empty) {
                // Only the size of the list is kept, so HomeContent receives a number and not the
                // files.
                pdfCountSlot = FileNameUtils.listScans(context).size();
                composer.updateRememberedValue(pdfCountSlot);
            }
            int pdfCount = ((Number) pdfCountSlot).intValue();
            // The top bar holds onLicence. The content gets licensed, pdfCount, context and the
            // five other callbacks.
            ScaffoldKt.Scaffold(null, ComposableLambdaKt.rememberComposableLambda(-1463976909, new TopBarOrCancel(onLicence, 4), composer), null,
                    ComposableLambdaKt.rememberComposableLambda(2044992497, new SnackbarHostContent(snackbarHost, 3), composer), null, 0, 0L, 0L, null,
                    ComposableLambdaKt.rememberComposableLambda(470142472, new HomeContent(licensed, onScan, onImportPhotos, onSignature, context, onBrowseFiles,
                            onApprovals, onLicence, pdfCount), composer),
                    composer, 805309488, 501);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new HomeScreenRestart(snackbarHost, refreshCount, onLicence, onScan, onImportPhotos, onSignature, onApprovals,
                    onBrowseFiles, changed);
        }
    }

    public static final void ActionCard(Painter icon, String title, String subtitle, Function0 onClick, Composer composer,
            int changed) {
        composer.startRestartGroup(577931981);
        // icon uses changedInstance. subtitle is checked only when the caller left its group
        // (0x180) at zero, and onClick fills group 0x1c00. title's group comes from changed alone.
        int dirty = (composer.changedInstance(icon) ? 4 : 2) | changed;
        int dirty2 = ((changed & 0x180) == 0 ? dirty | (composer.changed(subtitle) ? 256 : 128) : dirty)
                | (composer.changedInstance(onClick) ? 2048 : 1024);
        // 0x493 is bit 0 plus the low bit of the four groups, and 1170 is 0x492. The body is
        // skipped only when bit 0 is clear and all four groups read as unchanged.
        if (composer.shouldExecute(dirty2 & 1, (dirty2 & 0x493) != 1170)) {
            RoundedCornerShape shape = RoundedCornerShapeKt.RoundedCornerShape(18.0F);
            long color = ((ColorScheme) composer.consume(ColorSchemeKt.LocalColorScheme)).surface;
            // The clickable area is clipped to an 18 dp rounded shape, the same radius the Surface
            // uses. The card takes the theme's surface color.
            SurfaceKt.Surface(ClickableKt.clickable(ClipKt.clip(SizeKt.FillWholeMaxWidth, RoundedCornerShapeKt.RoundedCornerShape(18.0F)), false, null, onClick, 15), shape, color, 0L, 2.0F, 0.0F,
                    ComposableLambdaKt.rememberComposableLambda(1590415378, new CardAndDialogParts(icon, title, subtitle, 6), composer), composer, 12607488, 104);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ActionCardRestart(icon, title, subtitle, onClick, changed);
        }
    }

    public static final void FileNameDialog(String title, String initialText, String confirmLabel, Function0 onDismiss,
            String secondaryLabel, Function1 onSecondary, Function1 onTertiary, Function1 onConfirm, Composer composer, int changed,
            int defaults) {
        composer.startRestartGroup(420628867);
        // title's group is checked only when the caller left bits 0x6 at zero, while initialText
        // is checked on every call.
        int dirty = ((changed & 6) == 0 ? (composer.changed(title) ? 4 : 2) | changed : changed)
                | (composer.changed(initialText) ? 32 : 16);
        int secondaryLabelDefault = defaults & 0x10;
        String secondary = secondaryLabel;
        if (secondaryLabelDefault != 0) {
            // A left-out label's group gets 0x6000, which includes 0x2000, the bit the skip test
            // reads as unchanged. The same holds for 0x30000 and 0x180000 below, so a left-out
            // argument never forces the body to run by itself.
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= composer.changed(secondaryLabel) ? 16384 : 8192;
        }
        int secondaryActionDefault = defaults & 0x20;
        Function1 secondaryAction = onSecondary;
        if (secondaryActionDefault != 0) {
            dirty |= 0x30000;
        } else {
            dirty |= composer.changedInstance(onSecondary) ? 131072 : 65536;
        }
        int tertiaryActionDefault = defaults & 0x40;
        Function1 tertiaryAction = onTertiary;
        if (tertiaryActionDefault != 0) {
            dirty |= 0x180000;
        } else {
            dirty |= composer.changedInstance(onTertiary) ? 1048576 : 524288;
        }
        dirty |= composer.changedInstance(onConfirm) ? 8388608 : 4194304;
        // The eight groups are title, initialText, confirmLabel, onDismiss, secondaryLabel,
        // onSecondary, onTertiary and onConfirm. confirmLabel and onDismiss are not checked here
        // and take their bits from changed.
        if (composer.shouldExecute(dirty & 1, (0x492493 & dirty) != 4793490)) {
            if (secondaryLabelDefault != 0) {
                secondary = null;
            }
            Object empty = Composer.Empty;
            // A left-out onSecondary becomes the PageRefOrNoop instance stored once in this slot,
            // not null. A left-out onTertiary does become null.
            if (secondaryActionDefault != 0) {
                Object noopSlot = composer.rememberedValue();
                if (noopSlot == empty) {
                    noopSlot = new PageRefOrNoop(28);
                    composer.updateRememberedValue(noopSlot);
                }
                secondaryAction = (Function1) noopSlot;
            }
            if (tertiaryActionDefault != 0) {
                tertiaryAction = null;
            }
            Object textSlot = composer.rememberedValue();
            if (textSlot == empty) {
                // Seeded with initialText when the slot is first filled. The confirm button and
                // the field lambda share this one state.
                textSlot = SnapshotStateKt.mutableStateOf(initialText);
                composer.updateRememberedValue(textSlot);
            }
            MutableState text = (MutableState) textSlot;
            // The confirm lambda holds onConfirm, the text state and confirmLabel, and the cancel
            // lambda holds onDismiss. The title lambda holds title. The last lambda holds the
            // secondary label, both extra actions and the text state.
            AlertDialogKt.AlertDialog(onDismiss, ComposableLambdaKt.rememberComposableLambda(-1876808245, new CardAndDialogParts(onConfirm, text, confirmLabel), composer), null,
                    ComposableLambdaKt.rememberComposableLambda(648687437, new TopBarOrCancel(onDismiss, 7), composer),
                    ComposableLambdaKt.rememberComposableLambda(-1120784177, new DialogText(title, 1), composer),
                    ComposableLambdaKt.rememberComposableLambda(-2005519984, new BarAndDialogParts(secondary, secondaryAction, tertiaryAction, text, 0), composer),
                    null, 0L, 0L, 0L, 0L, null, composer, 1772598, 16276);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The block gets the values as they stand after defaults were applied, plus the
            // original defaults mask. A restart therefore resolves the left-out arguments again
            // the same way.
            scope.block = new FileNameDialogRestart(title, initialText, confirmLabel, onDismiss, secondary, secondaryAction, tertiaryAction,
                    onConfirm, changed, defaults);
        }
    }

    public static final void ViewerScreen(ViewerState preview, SnackbarHostState snackbarHost, Function0 onBack, Function1 onAction,
            Function0 onSend, Function1 showMessage, Composer composer, int changed) {
        composer.startRestartGroup(2091817634);
        // preview, onBack, onAction, onSend and showMessage are checked by identity into groups
        // 0xe, 0x380, 0x1c00, 0xe000 and 0x70000. snackbarHost's group 0x70 comes from changed.
        int dirty = changed | (composer.changedInstance(preview) ? 4 : 2) | (composer.changedInstance(onBack) ? 256 : 128)
                | (composer.changedInstance(onAction) ? 2048 : 1024) | (composer.changedInstance(onSend) ? 16384 : 8192)
                | (composer.changedInstance(showMessage) ? 131072 : 65536);
        // 0x12493 covers bit 0 and the low bit of the six groups, and 74898 is 0x12492.
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            Context context = (Context) composer.consume(AndroidCompositionLocals.LocalContext);
            Object menuSlot = composer.rememberedValue();
            Object empty = Composer.Empty;
            if (menuSlot == empty) {
                // Starts false. Only the top-bar lambda holds it.
                menuSlot = SnapshotStateKt.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(menuSlot);
            }
            MutableState menuOpen = (MutableState) menuSlot;
            // The bookMode state is rebuilt from preview.initialBookMode when changed(preview.key) is
            // true. Other changes to preview keep the current bookMode.
            boolean keyChanged = composer.changed(preview.key);
            Object bookModeSlot = composer.rememberedValue();
            if (keyChanged || bookModeSlot == empty) {
                bookModeSlot = SnapshotStateKt.mutableStateOf(preview.initialBookMode);
                composer.updateRememberedValue(bookModeSlot);
            }
            MutableState bookMode = (MutableState) bookModeSlot;
            Configuration configuration = (Configuration) composer.consume(AndroidCompositionLocals.LocalConfiguration);
            // Width greater than height counts as landscape. An 800 by 400 dp screen gives true,
            // and a square one gives false.
            boolean landscape = configuration.screenWidthDp > configuration.screenHeightDp;
            // bookMode is shared by the top bar, the bottom bar and the page content, so a write
            // from any of them redraws the others. landscape reaches only the bottom bar.
            ScaffoldKt.Scaffold(null,
                    ComposableLambdaKt.rememberComposableLambda(1657724510, new ViewerTopBarOrItemRestart(preview, onBack, bookMode, context, onAction, menuOpen, showMessage),
                            composer),
                    ComposableLambdaKt.rememberComposableLambda(996135037, new ViewerBottomBar(landscape, bookMode, onSend, context, preview), composer),
                    ComposableLambdaKt.rememberComposableLambda(334545564, new SnackbarHostContent(snackbarHost, 2), composer), null, 0, 0L, 0L, null,
                    ComposableLambdaKt.rememberComposableLambda(-274736909, new ViewerPages(1, preview, bookMode), composer), composer, 805309872, 497);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ViewerScreenRestart(preview, snackbarHost, onBack, onAction, onSend, showMessage, changed);
        }
    }

    public static final void PdfListItem(SavedPdf pdf, Function0 onClick, Function0 onShare, Function0 onSendToPc, Function0 onRename,
            Function0 onPrint, Function0 onDelete, Composer composer, int changed) {
        composer.startRestartGroup(-1664764159);
        // All seven arguments are checked by identity, each into its own group from 0xe up to
        // 0x380000.
        int dirty = changed | (composer.changedInstance(pdf) ? 4 : 2) | (composer.changedInstance(onClick) ? 32 : 16)
                | (composer.changedInstance(onShare) ? 256 : 128) | (composer.changedInstance(onSendToPc) ? 2048 : 1024)
                | (composer.changedInstance(onRename) ? 16384 : 8192) | (composer.changedInstance(onPrint) ? 131072 : 65536)
                | (composer.changedInstance(onDelete) ? 1048576 : 524288);
        // 0x92493 covers bit 0 and the low bit of the seven groups, and 599186 is 0x92492.
        if (composer.shouldExecute(dirty & 1, (0x92493 & dirty) != 599186)) {
            int pdfBits = dirty & 0xe;
            // With a plain |, changedInstance(pdf) is called on every pass, so its slot is always taken.
            boolean pdfChanged = composer.changedInstance(pdf) | pdfBits == 4;
            Object thumbnailSlot = composer.rememberedValue();
            Object empty = Composer.Empty;
            if (pdfChanged || thumbnailSlot == empty) {
                // The producer built with 1 feeds the thumbnail state, and the one built with 0
                // feeds the page-count state. Each is rebuilt when pdf changes.
                thumbnailSlot = new PdfPageProducer(pdf, null, 1);
                composer.updateRememberedValue(thumbnailSlot);
            }
            Function2 thumbnailLoader = (Function2) thumbnailSlot;
            // dirty << 3 & 0x70 moves the pdf group into the second group, matching pdf's position
            // in produceState. For example, 4 << 3 is 32.
            int producerFlags = 0x46 | dirty << 3 & 0x70;
            // produceState keyed on pdf restarts its producer when pdf differs by equality. The
            // state keeps its last value until the new producer writes one.
            MutableState thumbnail = SnapshotStateKt.produceState(null, pdf, thumbnailLoader, composer, producerFlags);
            // The page count reads 0 until the PdfPageProducer producer supplies a value. The
            // thumbnail starts as null.
            Integer initialPages = 0;
            boolean pdfChangedAgain = composer.changedInstance(pdf) | pdfBits == 4;
            Object pagesSlot = composer.rememberedValue();
            if (pdfChangedAgain || pagesSlot == empty) {
                pagesSlot = new PdfPageProducer(pdf, null, 0);
                composer.updateRememberedValue(pagesSlot);
            }
            MutableState pageCount = SnapshotStateKt.produceState(initialPages, pdf, (Function2) pagesSlot, composer, producerFlags);
            Object menuSlot = composer.rememberedValue();
            if (menuSlot == empty) {
                menuSlot = SnapshotStateKt.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(menuSlot);
            }
            MutableState menuOpen = (MutableState) menuSlot;
            Object confirmSlot = composer.rememberedValue();
            if (confirmSlot == empty) {
                // Starts false. The item content receives it, and a true value draws the delete
                // dialog below.
                confirmSlot = SnapshotStateKt.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(confirmSlot);
            }
            MutableState confirmDelete = (MutableState) confirmSlot;
            RoundedCornerShape shape = RoundedCornerShapeKt.RoundedCornerShape(14.0F);
            long color = ((ColorScheme) composer.consume(ColorSchemeKt.LocalColorScheme)).surface;
            // The clickable area is clipped to a 14 dp rounded shape, matching the Surface's
            // radius.
            SurfaceKt.Surface(ClickableKt.clickable(ClipKt.clip(SizeKt.FillWholeMaxWidth, RoundedCornerShapeKt.RoundedCornerShape(14.0F)), false, null, onClick, 15), shape, color, 0L, 1.0F, 0.0F,
                    ComposableLambdaKt.rememberComposableLambda(1173399622, new PdfListItemContent(onSendToPc, thumbnail, pdf, pageCount, menuOpen, onShare, onRename,
                            onPrint, confirmDelete), composer),
                    composer, 12607488, 104);
            // The delete dialog is drawn only while confirmDelete is true. The
            // IntroRestartOrDeleteButton content receives both onDelete and confirmDelete.
            if ((Boolean) confirmDelete.getValue()) {
                composer.startReplaceGroup(-2110422745);
                Object dismissSlot = composer.rememberedValue();
                if (dismissSlot == empty) {
                    dismissSlot = new SetStateAction(9, confirmDelete);
                    composer.updateRememberedValue(dismissSlot);
                }
                // The dismiss action and the cancel lambda hold only confirmDelete. The title
                // lambda holds pdf, and the dialog body is a shared fixed lambda.
                AlertDialogKt.AlertDialog((Function0) dismissSlot, ComposableLambdaKt.rememberComposableLambda(-1952955698, new IntroRestartOrDeleteButton(13, onDelete, confirmDelete), composer), null,
                        ComposableLambdaKt.rememberComposableLambda(-1285573808, new TitleOrCancel(3, confirmDelete), composer),
                        ComposableLambdaKt.rememberComposableLambda(-618191918, new DeleteDialogTitle(9, pdf), composer), ScreenSingletons.deleteDialogText, null, 0L, 0L, 0L, 0L, null,
                        composer, 1772598, 16276);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-998190111);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ViewerTopBarOrItemRestart(pdf, onClick, onShare, onSendToPc, onRename, onPrint, onDelete, changed);
        }
    }

    public static final void setShown(MutableState state, boolean value) {
        state.setValue(value);
    }

    public static final void SignatureScreen(SnackbarHostState snackbarHost, Function0 onBack, Function1 showMessage, Function1 onSendToPc,
            Composer composer, int changed) {
        composer.startRestartGroup(897756155);
        // Only showMessage (0x380) and onSendToPc (0x1c00) are checked here. snackbarHost and
        // onBack take their bits from changed.
        int dirty = changed | (composer.changedInstance(showMessage) ? 256 : 128) | (composer.changedInstance(onSendToPc) ? 2048 : 1024);
        // 0x493 is bit 0 plus the low bit of the four groups, and 1170 is 0x492.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            Context context = (Context) composer.consume(AndroidCompositionLocals.LocalContext);
            Object signatureSlot = composer.rememberedValue();
            Object empty = Composer.Empty;
            if (signatureSlot == empty) {
                // A saved signature is read from signature.png in the app's files directory, and a
                // missing file leaves the state null. The file is read only when the slot is first
                // filled.
                File file = new File(context.getFilesDir(), "signature.png");
                if (!file.exists()) {
                    file = null;
                }
                byte[] savedBytes = file != null ? FilesKt.readBytes(file) : null;
                signatureSlot = SnapshotStateKt.mutableStateOf(savedBytes);
                composer.updateRememberedValue(signatureSlot);
            }
            MutableState signature = (MutableState) signatureSlot;
            Object drawingSlot = composer.rememberedValue();
            if (drawingSlot == empty) {
                // Drawing starts true when there is no saved signature and false when one was
                // loaded. The slot is not refilled when signature changes later.
                drawingSlot = SnapshotStateKt.mutableStateOf((byte[]) signature.getValue() == null);
                composer.updateRememberedValue(drawingSlot);
            }
            MutableState drawing = (MutableState) drawingSlot;
            Object strokeSlot = composer.rememberedValue();
            if (strokeSlot == empty) {
                // One CurrentStroke is created and kept in state. The pad content gets it together
                // with the drawing flag and the signature bytes.
                strokeSlot = SnapshotStateKt.mutableStateOf(new CurrentStroke());
                composer.updateRememberedValue(strokeSlot);
            }
            MutableState currentStroke = (MutableState) strokeSlot;
            ScaffoldKt.Scaffold(null, ComposableLambdaKt.rememberComposableLambda(387974335, new TopBarOrCancel(onBack, 3), composer), null,
                    ComposableLambdaKt.rememberComposableLambda(457622209, new SnackbarHostContent(snackbarHost, 1), composer), null, 0, 0L, 0L, null,
                    ComposableLambdaKt.rememberComposableLambda(642768522, new SignaturePadContent(showMessage, context, onSendToPc, drawing, currentStroke, signature), composer),
                    composer, 805309488, 501);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new BarAndDialogParts(snackbarHost, onBack, showMessage, onSendToPc, changed);
        }
    }

    public static final GmsDocumentScanner documentScanner() {
        // A new client is built on each call. Gallery import is allowed and a scan is capped at
        // 100 pages. The scanner mode and result format are the values passed here.
        GmsDocumentScanner client = GmsDocumentScanning.getClient(new GmsDocumentScannerOptions.Builder()
                .setScannerMode(1).setGalleryImportAllowed(true).setPageLimit(100).setResultFormats(102).build());
        return client;
    }
}
