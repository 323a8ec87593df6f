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

/**
 * Every screen function here follows one shape. Slots are filled only when they read back as the
 * empty marker tt.a, and are reused on later passes. Then the screen is drawn. Last, an object
 * holding this call's arguments and the caller's changed bits, not dirty, is stored in d of the
 * scope from r().
 */
public abstract class ScanScreenKt {

    public static final void DocumentScanFlow(zr activity, me0 onFinished, xe0 onSaved, zt modeHandler, int changed) {
        modeHandler.Y(-362812057);
        int dirty = changed | (modeHandler.h(activity) ? 4 : 2) | (modeHandler.h(onSaved) ? 256 : 128);
        // 0x93 is 147 and 146 is 0x92. So this argument is false only when bit 0 is clear and bits
        // 1, 4 and 7 are all set.
        if (modeHandler.O(dirty & 1, (dirty & 0x93) != 146)) {
            Context context = (Context) modeHandler.j(x5.b);
            Object scopeSlot = modeHandler.L();
            hd1 empty = tt.a;
            if (scopeSlot == empty) {
                scopeSlot = ti2.f(modeHandler);
                modeHandler.g0(scopeSlot);
            }
            kx coroutineScope = (kx) scopeSlot;
            Object inProgressSlot = modeHandler.L();
            if (inProgressSlot == empty) {
                inProgressSlot = xm0.d(Boolean.FALSE);
                modeHandler.g0(inProgressSlot);
            }
            d31 inProgress = (d31) inProgressSlot;
            Object selectionSlot = modeHandler.L();
            if (selectionSlot == empty) {
                selectionSlot = xm0.d(null);
                modeHandler.g0(selectionSlot);
            }
            d31 selectedItem = (d31) selectionSlot;
            Object licensedSlot = modeHandler.L();
            if (licensedSlot == empty) {
                // Any non-null value stored under "licence" counts as licensed. It is read once
                // when the slot is filled and is not read again here.
                licensedSlot = xm0.d(context.getSharedPreferences("account", 0).getString("licence", null) != null);
                modeHandler.g0(licensedSlot);
            }
            d31 licensed = (d31) licensedSlot;
            Object textSlot = modeHandler.L();
            if (textSlot == empty) {
                textSlot = xm0.d("");
                modeHandler.g0(textSlot);
            }
            d31 inputText = (d31) textSlot;
            Object dismissSlot = modeHandler.L();
            if (dismissSlot == empty) {
                // Built once, so it keeps the onFinished from the first pass even if a later call
                // passes another.
                dismissSlot = new fx0(onFinished, inProgress, 5);
                modeHandler.g0(dismissSlot);
            }
            lx2.a((me0) dismissSlot,
                    zz2.c(-1458809313, new kx0(coroutineScope, context, onSaved, activity, licensed, inProgress, selectedItem, inputText), modeHandler),
                    null,
                    zz2.c(-2043580963, new wx0(context, onFinished, licensed, inProgress), modeHandler),
                    zz2.c(1666614683, new o7(5, licensed), modeHandler),
                    zz2.c(1374228858, new wx0(context, licensed, inputText, selectedItem, inProgress), modeHandler),
                    null, 0L, 0L, 0L, 0L, null, modeHandler, 1772592, 16276);
        } else {
            modeHandler.R();
        }
        ug1 scope = modeHandler.r();
        if (scope != null) {
            scope.d = new gx0(activity, (Object) onFinished, (Object) onSaved, changed, 8);
        }
    }

    public static final void setFlag(d31 state, boolean value) {
        state.setValue(value);
    }

    /**
     * The view is chosen from screenState, which starts at ScanIdle. Idle shows PageActions,
     * ScanInProgress the scanning screen, ScanFailed PageReviewScreen, ScanDone SignatureScreen
     * and ScanPreview CameraPreview. The busy, approval, send-flow and PC-choice dialogs are drawn
     * after whichever of these applies.
     */
    public static final void ScanContent(zr activity, d31 externalRequest, d31 showBusyDialog, zt modeHandler, int changed) {
        modeHandler.Y(1847933178);
        int dirty = changed | (modeHandler.h(activity) ? 4 : 2) | (modeHandler.f(externalRequest) ? 32 : 16)
                | (modeHandler.f(showBusyDialog) ? 256 : 128);
        if (modeHandler.O(dirty & 1, (dirty & 0x93) != 146)) {
            Context context = (Context) modeHandler.j(x5.b);
            Object scopeSlot = modeHandler.L();
            hd1 empty = tt.a;
            if (scopeSlot == empty) {
                scopeSlot = ti2.f(modeHandler);
                modeHandler.g0(scopeSlot);
            }
            kx coroutineScope = (kx) scopeSlot;
            Object bufferSlot = modeHandler.L();
            if (bufferSlot == empty) {
                // One kt1 per slot, passed to every child screen and to every showSnackbar call,
                // so messages from all states share it.
                bufferSlot = new kt1();
                modeHandler.g0(bufferSlot);
            }
            kt1 scanBuffer = (kt1) bufferSlot;
            Object stateSlot = modeHandler.L();
            ScanIdle idle = ScanIdle.INSTANCE;
            if (stateSlot == empty) {
                stateSlot = xm0.d(idle);
                modeHandler.g0(stateSlot);
            }
            d31 screenState = (d31) stateSlot;
            Object counterSlot = modeHandler.L();
            if (counterSlot == empty) {
                counterSlot = new da1(0);
                modeHandler.g0(counterSlot);
            }
            da1 pageCounter = (da1) counterSlot;
            Object sendFlowSlot = modeHandler.L();
            if (sendFlowSlot == empty) {
                sendFlowSlot = xm0.d(Boolean.FALSE);
                modeHandler.g0(sendFlowSlot);
            }
            d31 showSendFlow = (d31) sendFlowSlot;
            Object choiceSlot = modeHandler.L();
            if (choiceSlot == empty) {
                choiceSlot = xm0.d(null);
                modeHandler.g0(choiceSlot);
            }
            d31 pcChoice = (d31) choiceSlot;
            boolean contextChanged = modeHandler.h(context);
            Object loadEffect = modeHandler.L();
            if (contextChanged || loadEffect == empty) {
                // Rebuilt only when context changes. The key passed with it, a72.a, is the same on
                // every pass.
                loadEffect = new m(context, showSendFlow, pageCounter, null, 11);
                modeHandler.g0(loadEffect);
            }
            ti2.c(modeHandler, (bf0) loadEffect, a72.a);
            Object approvalSlot = modeHandler.L();
            if (approvalSlot == empty) {
                approvalSlot = xm0.d(null);
                modeHandler.g0(approvalSlot);
            }
            d31 approval = (d31) approvalSlot;
            Object seenSlot = modeHandler.L();
            if (seenSlot == empty) {
                seenSlot = new LinkedHashSet<>();
                modeHandler.g0(seenSlot);
            }
            // Shared by the observer effect and the approval dismiss handler. Nothing in this
            // function removes entries.
            Set seenApprovals = (Set) seenSlot;
            jt0 lifecycle = ((ut0) modeHandler.j(iv0.a)).getLifecycle();
            // The effect key is only whether the state is ScanInProgress. Moves between the other
            // states leave the key unchanged.
            Boolean scanning = (ScanResult) screenState.getValue() instanceof ScanInProgress;
            boolean observerChanged = modeHandler.h(lifecycle) | modeHandler.h(context) | modeHandler.h(seenApprovals);
            Object observerEffect = modeHandler.L();
            if (observerChanged || observerEffect == empty) {
                observerEffect = new l7(lifecycle, screenState, approval, context, seenApprovals, null, 5);
                modeHandler.g0(observerEffect);
            }
            ti2.c(modeHandler, (bf0) observerEffect, scanning);
            Object requestValue = externalRequest.getValue();
            // 32 is what f(externalRequest) adds to the second group. So this follows that check,
            // or matching bits the caller passed in changed.
            boolean requestChanged = (dirty & 0x70) == 32;
            Object requestEffect = modeHandler.L();
            if (requestChanged || requestEffect == empty) {
                // Rebuilt only when the request state object changes. The effect itself is keyed
                // on the request's current value.
                requestEffect = new wy(externalRequest, screenState, null, 2);
                modeHandler.g0(requestEffect);
            }
            ti2.c(modeHandler, (bf0) requestEffect, requestValue);
            // The handler's enabled flag is true for every state except ScanIdle.
            boolean notIdle = !xm0.a((ScanResult) screenState.getValue(), idle);
            boolean activityChanged = modeHandler.h(activity);
            Object backHandler = modeHandler.L();
            if (activityChanged || backHandler == empty) {
                backHandler = new i9(12, activity, screenState);
                modeHandler.g0(backHandler);
            }
            my2.a(notIdle, (me0) backHandler, modeHandler, 0);
            ScanResult state = (ScanResult) screenState.getValue();
            if (xm0.a(state, idle)) {
                modeHandler.X(2042433359);
                int pageCount = pageCounter.g();
                Object sendSlot = modeHandler.L();
                if (sendSlot == empty) {
                    sendSlot = new q9(10, showSendFlow);
                    modeHandler.g0(sendSlot);
                }
                me0 onSendToPc = (me0) sendSlot;
                Object scanSlot = modeHandler.L();
                if (scanSlot == empty) {
                    scanSlot = new q9(15, screenState);
                    modeHandler.g0(scanSlot);
                }
                me0 onScan = (me0) scanSlot;
                Object importSlot = modeHandler.L();
                if (importSlot == empty) {
                    importSlot = new q9(17, screenState);
                    modeHandler.g0(importSlot);
                }
                me0 onImportPhotos = (me0) importSlot;
                Object signSlot = modeHandler.L();
                if (signSlot == empty) {
                    signSlot = new q9(18, screenState);
                    modeHandler.g0(signSlot);
                }
                me0 onSignDocument = (me0) signSlot;
                Object mergeSlot = modeHandler.L();
                if (mergeSlot == empty) {
                    mergeSlot = new q9(19, screenState);
                    modeHandler.g0(mergeSlot);
                }
                me0 onMergePdfs = (me0) mergeSlot;
                Object browseSlot = modeHandler.L();
                if (browseSlot == empty) {
                    browseSlot = new q9(20, screenState);
                    modeHandler.g0(browseSlot);
                }
                PageActions(scanBuffer, pageCount, onSendToPc, onScan, onImportPhotos, onSignDocument, onMergePdfs,
                        (me0) browseSlot, modeHandler, 14380422);
                modeHandler.p(false);
            } else if (xm0.a(state, ScanInProgress.INSTANCE)) {
                modeHandler.X(2042445867);
                Object cancelSlot = modeHandler.L();
                if (cancelSlot == empty) {
                    cancelSlot = new q9(21, screenState);
                    modeHandler.g0(cancelSlot);
                }
                me0 onCancel = (me0) cancelSlot;
                boolean scopeChanged = modeHandler.h(coroutineScope);
                Object messageSlot = modeHandler.L();
                if (scopeChanged || messageSlot == empty) {
                    messageSlot = new by0(coroutineScope, scanBuffer, 0);
                    modeHandler.g0(messageSlot);
                }
                ScanViewsKt.ScanningScreen(activity, scanBuffer, onCancel, (xe0) (mf0) messageSlot, modeHandler,
                        dirty & 0xe | 0x1b0);
                modeHandler.p(false);
            } else if (state instanceof ScanFailed) {
                modeHandler.X(-1123200056);
                ScanFailed failed = (ScanFailed) state;
                // This group is keyed by failed.id and is closed by the second p(false) of this
                // branch, after the X group. Every X or V in this function needs exactly one
                // matching p(false).
                modeHandler.V(2042449765, failed.id);
                int pageCount = pageCounter.g();
                String startMode = failed.mode;
                Object backSlot = modeHandler.L();
                if (backSlot == empty) {
                    backSlot = new q9(22, screenState);
                    modeHandler.g0(backSlot);
                }
                me0 onBack = (me0) backSlot;
                Object sendSlot = modeHandler.L();
                if (sendSlot == empty) {
                    sendSlot = new q9(23, showSendFlow);
                    modeHandler.g0(sendSlot);
                }
                me0 onSendToPc = (me0) sendSlot;
                Object closeSlot = modeHandler.L();
                if (closeSlot == empty) {
                    closeSlot = new q9(16, screenState);
                    modeHandler.g0(closeSlot);
                }
                me0 onClose = (me0) closeSlot;
                boolean openChanged = modeHandler.h(context);
                Object openSlot = modeHandler.L();
                if (openChanged || openSlot == empty) {
                    openSlot = new j(15, context, screenState);
                    modeHandler.g0(openSlot);
                }
                xe0 onOpenFile = (xe0) openSlot;
                Object importedSlot = modeHandler.L();
                if (importedSlot == empty) {
                    importedSlot = new r9(3, screenState);
                    modeHandler.g0(importedSlot);
                }
                xe0 onImported = (xe0) importedSlot;
                boolean scopeChanged = modeHandler.h(coroutineScope);
                Object messageSlot = modeHandler.L();
                if (scopeChanged || messageSlot == empty) {
                    messageSlot = new by0(coroutineScope, scanBuffer, 1);
                    modeHandler.g0(messageSlot);
                }
                xe0 showMessage = (xe0) (mf0) messageSlot;
                boolean shareChanged = modeHandler.h(context) | modeHandler.h(coroutineScope);
                Object shareSlot = modeHandler.L();
                if (shareChanged || shareSlot == empty) {
                    shareSlot = new nx0(context, coroutineScope, showSendFlow, scanBuffer, pageCounter, pcChoice, 0);
                    modeHandler.g0(shareSlot);
                }
                // dirty << 21 & 0x70000000 moves the showBusyDialog group (0x380) into the busy
                // group of the callee. For example, 256 << 21 is 536870912, the same value the
                // callee would set itself from f(busy). dirty & 0xe forwards the activity group
                // unchanged.
                PageReviewScreen(activity, scanBuffer, pageCount, startMode, onBack, onSendToPc, onClose, onOpenFile,
                        onImported, showBusyDialog, showMessage, (xe0) shareSlot, modeHandler,
                        dirty << 21 & 0x70000000 | (dirty & 0xe | 0x61b6030));
                modeHandler.p(false);
                modeHandler.p(false);
            } else if (xm0.a(state, ScanDone.INSTANCE)) {
                modeHandler.X(2042467060);
                Object backSlot = modeHandler.L();
                if (backSlot == empty) {
                    backSlot = new q9(27, screenState);
                    modeHandler.g0(backSlot);
                }
                me0 onBack = (me0) backSlot;
                boolean scopeChanged = modeHandler.h(coroutineScope);
                Object messageSlot = modeHandler.L();
                if (scopeChanged || messageSlot == empty) {
                    messageSlot = new by0(coroutineScope, scanBuffer, 2);
                    modeHandler.g0(messageSlot);
                }
                xe0 showMessage = (xe0) (mf0) messageSlot;
                boolean shareChanged = modeHandler.h(context) | modeHandler.h(coroutineScope);
                Object shareSlot = modeHandler.L();
                if (shareChanged || shareSlot == empty) {
                    shareSlot = new nx0(context, coroutineScope, showSendFlow, scanBuffer, pageCounter, pcChoice, 1);
                    modeHandler.g0(shareSlot);
                }
                SignatureScreen(scanBuffer, onBack, showMessage, (xe0) shareSlot, modeHandler, 54);
                modeHandler.p(false);
            } else {
                // Any ScanResult not matched above closes its group, calls ek.l() and returns. The
                // busy, approval, send and PC-choice dialogs and the scope registration after this
                // point are then not reached.
                if (!(state instanceof ScanPreview)) {
                    modeHandler.X(2042433406);
                    modeHandler.p(false);
                    ek.l();
                    return;
                }
                modeHandler.X(-1123200056);
                ScanPreview preview = (ScanPreview) state;
                modeHandler.V(2042476800, preview.id);
                boolean backChanged = modeHandler.h(state) | modeHandler.h(activity);
                Object backSlot = modeHandler.L();
                if (backChanged || backSlot == empty) {
                    // Rebuilt when state or activity changes, so it always holds the current
                    // preview.
                    backSlot = new td(preview, activity, screenState, 10);
                    modeHandler.g0(backSlot);
                }
                me0 onBack = (me0) backSlot;
                boolean actionChanged = modeHandler.h(context) | modeHandler.h(state) | modeHandler.h(coroutineScope);
                Object actionSlot = modeHandler.L();
                if (actionChanged || actionSlot == empty) {
                    actionSlot = new v2(context, preview, screenState, coroutineScope, scanBuffer);
                    modeHandler.g0(actionSlot);
                }
                xe0 onAction = (xe0) actionSlot;
                boolean sendInputsChanged = modeHandler.h(context) | modeHandler.h(coroutineScope);
                boolean sendChanged = modeHandler.h(state) | sendInputsChanged;
                Object sendSlot = modeHandler.L();
                if (sendChanged || sendSlot == empty) {
                    sendSlot = new ay0(preview, context, coroutineScope, showSendFlow, scanBuffer, pageCounter, pcChoice);
                    modeHandler.g0(sendSlot);
                }
                me0 onSend = (me0) sendSlot;
                boolean scopeChanged = modeHandler.h(coroutineScope);
                Object messageSlot = modeHandler.L();
                if (scopeChanged || messageSlot == empty) {
                    messageSlot = new by0(coroutineScope, scanBuffer, 3);
                    modeHandler.g0(messageSlot);
                }
                // The preview, back, action and send handlers are keyed on the state object, so a
                // new ScanPreview value builds new handlers.
                CameraPreview(preview, scanBuffer, onBack, onAction, onSend, (xe0) (mf0) messageSlot, modeHandler, 48);
                modeHandler.p(false);
                modeHandler.p(false);
            }
            if ((Boolean) showBusyDialog.getValue()) {
                modeHandler.X(2042494200);
                Object dismissSlot = modeHandler.L();
                if (dismissSlot == empty) {
                    dismissSlot = new q2(23);
                    modeHandler.g0(dismissSlot);
                }
                lx2.a((me0) dismissSlot, vh2.a, null, null, vh2.b, vh2.c, null, 0L, 0L, 0L, 0L, null, modeHandler,
                        1769526, 16284);
                modeHandler.p(false);
            } else {
                modeHandler.X(-1106822136);
                modeHandler.p(false);
            }
            ScanApproval request = (ScanApproval) approval.getValue();
            if (request == null) {
                modeHandler.X(-1106790703);
                modeHandler.p(false);
            } else {
                modeHandler.X(-1106790702);
                boolean approveChanged = modeHandler.h(coroutineScope) | modeHandler.h(context) | modeHandler.h(request);
                Object approveSlot = modeHandler.L();
                if (approveChanged || approveSlot == empty) {
                    // Rebuilt when the scope, context or request changes. It receives approval so
                    // that it can clear the pending request.
                    approveSlot = new wd(coroutineScope, approval, context, request, scanBuffer, 1);
                    modeHandler.g0(approveSlot);
                }
                bf0 onApprove = (bf0) approveSlot;
                boolean dismissChanged = modeHandler.h(seenApprovals) | modeHandler.h(request);
                Object dismissSlot = modeHandler.L();
                if (dismissChanged || dismissSlot == empty) {
                    // Receives seenApprovals together with the request, so dismissing can record
                    // it before approval is cleared.
                    dismissSlot = new td(seenApprovals, request, approval, 8);
                    modeHandler.g0(dismissSlot);
                }
                ScanViewsKt.ApprovalDialog(request, onApprove, (me0) dismissSlot, modeHandler, 0);
                modeHandler.p(false);
            }
            // Both branches open a group with X. They share the single p(false) that follows the
            // if/else.
            if ((Boolean) showSendFlow.getValue()) {
                modeHandler.X(2042526383);
                Object closeSlot = modeHandler.L();
                if (closeSlot == empty) {
                    // Built once. It holds showSendFlow and pageCounter, the two values it acts
                    // on.
                    closeSlot = new i9(14, showSendFlow, pageCounter);
                    modeHandler.g0(closeSlot);
                }
                me0 onFinished = (me0) closeSlot;
                boolean scopeChanged = modeHandler.h(coroutineScope);
                Object savedSlot = modeHandler.L();
                if (scopeChanged || savedSlot == empty) {
                    savedSlot = new by0(coroutineScope, scanBuffer, 4);
                    modeHandler.g0(savedSlot);
                }
                // dirty & 0xe forwards the activity group. 0x30 fills the onFinished group.
                DocumentScanFlow(activity, onFinished, (xe0) (mf0) savedSlot, modeHandler, dirty & 0xe | 0x30);
            } else {
                modeHandler.X(-1106109880);
            }
            modeHandler.p(false);
            // options and onChoose come from fields e and f of the u91. No dialog is drawn while
            // pcChoice is null.
            u91 choice = (u91) pcChoice.getValue();
            if (choice == null) {
                modeHandler.X(-1106066729);
                modeHandler.p(false);
            } else {
                modeHandler.X(-1106066728);
                List options = (List) choice.e;
                xe0 onChoose = (xe0) choice.f;
                Object dismissSlot = modeHandler.L();
                if (dismissSlot == empty) {
                    dismissSlot = new q9(14, pcChoice);
                    modeHandler.g0(dismissSlot);
                }
                me0 onDismiss = (me0) dismissSlot;
                ns dismissButton = zz2.c(1904727431, new o7(4, pcChoice), modeHandler);
                ns optionList = zz2.c(8483722, new gx0(options, onChoose, pcChoice, 0), modeHandler);
                lx2.a(onDismiss, vh2.d, null, dismissButton, vh2.f, optionList, null, 0L, 0L, 0L, 0L, null, modeHandler,
                        1772598, 16276);
                modeHandler.p(false);
            }
        } else {
            modeHandler.R();
        }
        ug1 scope = modeHandler.r();
        if (scope != null) {
            scope.d = new gx0(activity, externalRequest, showBusyDialog, changed, 7);
        }
    }

    public static final void showSnackbar(kx coroutineScope, kt1 scanBuffer, String message) {
        yy2.a(coroutineScope, null, new k(scanBuffer, message, null, 15), 3);
    }

    /**
     * A licensed user with an action other than "scan" is sent straight to sendToPc. A licensed
     * user with "scan" goes through ey0, which receives pcChoice. Without a licence, only
     * showSendFlow is set, and action, name and onDone are not used.
     */
    public static final void sendToPcOrUpgrade(Context context, kx coroutineScope, d31 showSendFlow, kt1 scanBuffer,
            da1 pageCounter, d31 pcChoice, String action, String name, me0 onDone) {
        if (context.getSharedPreferences("account", 0).getString("licence", null) != null) {
            // Once licensed, action must be non-null, because equals is called on it.
            if (!action.equals("scan")) {
                sendToPc(name, coroutineScope, scanBuffer, context, action, onDone, pageCounter, null);
                return;
            }
            yy2.a(coroutineScope, null,
                    new ey0(context, pageCounter, coroutineScope, scanBuffer, name, pcChoice, action, onDone, null), 3);
            return;
        }
        showSendFlow.setValue(Boolean.TRUE);
    }

    public static final void sendToPc(String name, kx coroutineScope, kt1 scanBuffer, Context context, String action,
            me0 onDone, da1 pageCounter, PcTarget target) {
        // With target null the text reads "Sending <name> to your PC" followed by an ellipsis.
        // Otherwise target.name replaces "your PC".
        showSnackbar(coroutineScope, scanBuffer,
                "Sending " + name + " to " + (target != null ? target.name : "your PC") + "\u2026");
        yy2.a(coroutineScope, null,
                new gy0(context, action, name, target, onDone, coroutineScope, scanBuffer, pageCounter, null), 3);
    }

    public static final void ScanIntro(x01 modifier, me0 onStart, zt modeHandler, int changed) {
        modeHandler.Y(281482735);
        int dirty = changed | (modeHandler.f(modifier) ? 4 : 2) | (modeHandler.h(onStart) ? 32 : 16);
        if (modeHandler.O(dirty & 1, (dirty & 0x13) != 18)) {
            x01 columnModifier = gu2.g(modifier.c(vs1.b), 32.0F);
            ej horizontal = q03.u;
            vq measurePolicy = tq.a(cd2.d, horizontal, modeHandler, 54);
            int compositeKey = Long.hashCode(modeHandler.T);
            mb1 locals = modeHandler.l();
            x01 materialized = iz.e(modeHandler, columnModifier);
            mu factory = pt.b;
            modeHandler.a0();
            if (modeHandler.S) {
                modeHandler.k(factory);
            } else {
                modeHandler.j0();
            }
            nj2.f(modeHandler, pt.e, measurePolicy);
            nj2.f(modeHandler, pt.d, locals);
            nj2.d(modeHandler, compositeKey, pt.f);
            nj2.e(modeHandler, pt.g);
            nj2.f(modeHandler, pt.c, materialized);
            r91 icon = mx2.a(2131230842, modeHandler);
            u01 base = u01.a;
            du2.a(icon, null, vs1.e(base, 96.0F), null, null, 0.0F, modeHandler, 440, 120);
            g62.b(modeHandler, vs1.b(base, 20.0F));
            l50 typography = r62.a;
            i32 titleStyle = ((p62) modeHandler.j(typography)).f;
            r22.b("Scan to PDF", null, 0L, 0L, cd0.i, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, modeHandler,
                    1572870, 0, 131006);
            g62.b(modeHandler, vs1.b(base, 8.0F));
            i32 bodyStyle = ((p62) modeHandler.j(typography)).k;
            r22.b("Point the camera at a page. It finds the edges and straightens it, even from a skew angle. Add as many pages as you like, then save them as one PDF.",
                    null, ((kq) modeHandler.j(mq.a)).s, 0L, null, null, 0L, new vz1(3), 0L, 0, false, 0, 0, bodyStyle,
                    modeHandler, 0, 0, 130042);
            g62.b(modeHandler, vs1.b(base, 24.0F));
            // dirty >> 3 & 0xe moves the onStart group (0x70) into the first group, because
            // onStart is the first argument of bz2.a. For example, 32 >> 3 is 4.
            bz2.a(onStart, null, false, null, null, null, null, new o91(28.0F, 14.0F, 28.0F, 14.0F), vh2.p,
                    modeHandler, dirty >> 3 & 0xe | 0x30c00000, 382);
            modeHandler.p(true);
        } else {
            modeHandler.R();
        }
        ug1 scope = modeHandler.r();
        if (scope != null) {
            scope.d = new hl(changed, 12, modifier, onStart);
        }
    }

    public static final void PageReviewScreen(zr activity, kt1 scanBuffer, int pageCount, String startMode,
            me0 onBack, me0 onSendToPc, me0 onClose, xe0 onOpenFile, xe0 onImported, d31 busy, xe0 showMessage,
            xe0 onShare, zt modeHandler, int changed) {
        modeHandler.Y(-1638347323);
        boolean activityChanged = modeHandler.h(activity);
        int dirty = changed | (activityChanged ? 4 : 2) | (modeHandler.d(pageCount) ? 256 : 128)
                | (modeHandler.f(startMode) ? 2048 : 1024) | (modeHandler.h(onOpenFile) ? 8388608 : 4194304);
        // When the caller already put bits into the busy group, they are used as they are and
        // f(busy) is not called. ScanContent fills this group by shifting its own showBusyDialog
        // bits.
        if ((changed & 0x30000000) == 0) {
            dirty |= modeHandler.f(busy) ? 536870912 : 268435456;
        }
        int dirty1 = (modeHandler.h(showMessage) ? 4 : 2) | (modeHandler.h(onShare) ? 32 : 16);
        // 0x12492493 is 306783379, one more than 306783378 (0x12492492). So the first part is
        // false only when bit 0 is clear and bits 1, 4, 7 and so on up to 28 are all set. The
        // second part does the same test for showMessage and onShare in dirty1. Either part being
        // true makes the argument true.
        if (modeHandler.O(dirty & 1, (0x12492493 & dirty) != 306783378 || (dirty1 & 0x13) != 18)) {
            Context context = (Context) modeHandler.j(x5.b);
            Object scopeSlot = modeHandler.L();
            hd1 empty = tt.a;
            if (scopeSlot == empty) {
                scopeSlot = ti2.f(modeHandler);
                modeHandler.g0(scopeSlot);
            }
            kx coroutineScope = (kx) scopeSlot;
            Object pcsSlot = modeHandler.L();
            if (pcsSlot == empty) {
                // The saved PC list is loaded once into this state. The qx0, rx0 and ha handlers
                // receive the state object.
                pcsSlot = xm0.d(PcStore.savedPcs(context));
                modeHandler.g0(pcsSlot);
            }
            d31 pcs = (d31) pcsSlot;
            Object pendingSlot = modeHandler.L();
            if (pendingSlot == empty) {
                pendingSlot = xm0.d(null);
                modeHandler.g0(pendingSlot);
            }
            d31 pendingScan = (d31) pendingSlot;
            Object renamingSlot = modeHandler.L();
            if (renamingSlot == empty) {
                renamingSlot = xm0.d(null);
                modeHandler.g0(renamingSlot);
            }
            d31 renaming = (d31) renamingSlot;
            boolean countChanged = (dirty & 0x380) == 256;
            // Licence flag is remembered per page count; its value is not read here.
            Object licensedSlot = modeHandler.L();
            if (countChanged || licensedSlot == empty) {
                licensedSlot = context.getSharedPreferences("account", 0).getString("licence", null) != null;
                modeHandler.g0(licensedSlot);
            }
            m2 importContract = new m2(0);
            // 536870912 is the busy group as set by f(busy). messageBits == 4 is the showMessage
            // group as set by h(showMessage).
            boolean importInputsChanged = modeHandler.h(coroutineScope) | (0x70000000 & dirty) == 536870912
                    | modeHandler.h(context);
            int messageBits = dirty1 & 0xe;
            boolean importChanged = importInputsChanged | messageBits == 4;
            Object importSlot = modeHandler.L();
            if (importChanged || importSlot == empty) {
                v2 importCallback = new v2(coroutineScope, busy, onImported, showMessage, context, 2);
                modeHandler.g0(importCallback);
                importSlot = importCallback;
            }
            vy0 importLauncher = jx2.b(importContract, (xe0) importSlot, modeHandler, 0);
            m2 scanContract = new m2(3);
            Object scanSlot = modeHandler.L();
            if (scanSlot == empty) {
                scanSlot = new r9(4, pendingScan);
                modeHandler.g0(scanSlot);
            }
            vy0 scanLauncher = jx2.b(scanContract, (xe0) scanSlot, modeHandler, 48);
            // (dirty & 0x1c00) == 2048 is the startMode group as set by f(startMode).
            boolean startChanged = (dirty & 0x1c00) == 2048 | modeHandler.h(activity) | modeHandler.h(scanLauncher)
                    | messageBits == 4 | modeHandler.h(importLauncher);
            Object startEffect = modeHandler.L();
            if (startChanged || startEffect == empty) {
                // Built with startMode and both launchers, but keyed on the constant a72.a.
                startEffect = new pl(startMode, importLauncher, activity, scanLauncher, showMessage, null);
                modeHandler.g0(startEffect);
            }
            ti2.c(modeHandler, (bf0) startEffect, a72.a);
            cz2.a(null, zz2.c(-109383551, new wx0(onBack, importLauncher, onClose, onSendToPc, 7), modeHandler), null,
                    zz2.c(-983049153, new ud(scanBuffer, 4), modeHandler),
                    zz2.c(727601694, new wx0(activity, scanLauncher, showMessage, pcs), modeHandler), 0, 0L, 0L, null,
                    zz2.c(-470129578,
                            new px0(activity, scanLauncher, showMessage, onOpenFile, context, onShare, pcs, renaming),
                            modeHandler),
                    modeHandler, 805334064, 485);
            PendingScan scan = (PendingScan) pendingScan.getValue();
            if (scan == null) {
                modeHandler.X(7433098);
                modeHandler.p(false);
            } else {
                modeHandler.X(7433099);
                int count = scan.pageCount;
                // The singular form is used only for exactly one page. Zero pages takes the plural
                // form.
                String heading = ev1.p("Save ", count == 1 ? "1 page" : count + " pages", " as a PDF");
                // 24-hour time with a dot between hour and minute. It is worked out on every pass,
                // but ConfirmDialog keeps only the value from its first pass.
                String defaultName = "Scan " + DateFormat.format("yyyy-MM-dd HH.mm", new Date());
                Object dismissSlot = modeHandler.L();
                if (dismissSlot == empty) {
                    dismissSlot = new q9(26, pendingScan);
                    modeHandler.g0(dismissSlot);
                }
                me0 onDismiss = (me0) dismissSlot;
                // (dirty1 & 0x70) == 32 is the onShare group as set by h(onShare).
                boolean saveChanged = modeHandler.h(coroutineScope) | modeHandler.h(context) | modeHandler.h(scan)
                        | (dirty1 & 0x70) == 32 | messageBits == 4;
                Object saveSlot = modeHandler.L();
                if (saveChanged || saveSlot == empty) {
                    qx0 onSave = new qx0(coroutineScope, pendingScan, onShare, showMessage, context, scan, pcs);
                    modeHandler.g0(onSave);
                    saveSlot = onSave;
                }
                xe0 onSave = (xe0) saveSlot;
                boolean sendChanged = modeHandler.h(coroutineScope) | modeHandler.h(context) | modeHandler.h(scan)
                        | messageBits == 4;
                Object sendSlot = modeHandler.L();
                if (sendChanged || sendSlot == empty) {
                    rx0 onSaveAndSend = new rx0(coroutineScope, pendingScan, context, showMessage, scan, pcs);
                    modeHandler.g0(onSaveAndSend);
                    sendSlot = onSaveAndSend;
                }
                xe0 onSaveAndSend = (xe0) sendSlot;
                boolean confirmChanged = modeHandler.h(coroutineScope) | modeHandler.h(context) | modeHandler.h(scan)
                        | messageBits == 4;
                Object confirmSlot = modeHandler.L();
                if (confirmChanged || confirmSlot == empty) {
                    rx0 onConfirm = new rx0(coroutineScope, pendingScan, showMessage, context, scan, pcs);
                    modeHandler.g0(onConfirm);
                    confirmSlot = onConfirm;
                }
                ConfirmDialog(heading, defaultName, "Save", onDismiss, "Save and send to PC", onSave, onSaveAndSend,
                        (xe0) confirmSlot, modeHandler, 28032, 0);
                modeHandler.p(false);
            }
            SavedPdf renamed = (SavedPdf) renaming.getValue();
            if (renamed == null) {
                modeHandler.X(9071138);
                modeHandler.p(false);
            } else {
                modeHandler.X(9071139);
                String baseName = r90.c(renamed.file);
                Object dismissSlot = modeHandler.L();
                if (dismissSlot == empty) {
                    dismissSlot = new q9(25, renaming);
                    modeHandler.g0(dismissSlot);
                }
                me0 onDismiss = (me0) dismissSlot;
                boolean renameChanged = modeHandler.h(context) | modeHandler.h(renamed);
                Object renameSlot = modeHandler.L();
                if (renameChanged || renameSlot == empty) {
                    renameSlot = new ha(context, renamed, renaming, pcs, 5);
                    modeHandler.g0(renameSlot);
                }
                ConfirmDialog("Rename", baseName, "Rename", onDismiss, null, null, null, (xe0) renameSlot,
                        modeHandler, 3462, 112);
                modeHandler.p(false);
            }
        } else {
            modeHandler.R();
        }
        ug1 scope = modeHandler.r();
        if (scope != null) {
            scope.d = new ox0(activity, scanBuffer, pageCount, startMode, onBack, onSendToPc, onClose, onOpenFile,
                    onImported, busy, showMessage, onShare, changed);
        }
    }

    // Requests the scanner's start intent and hands it to the launcher.
    public static final void startDocumentScan(zr activity, vy0 launcher, xe0 onError) {
        mz1 startScanIntent = documentScanner().getStartScanIntent(activity);
        u launch = new u(15, launcher);
        w2 onSuccess = new w2(5, launch);
        u03 task = (u03) startScanIntent;
        qh0 executor = pz1.a;
        // The success and failure listeners both run on pz1.a. On failure, the error goes to
        // onError and the launcher is not used.
        task.b(executor, onSuccess);
        task.a(executor, new w2(6, onError));
    }

    public static final void PageActions(kt1 scanBuffer, int pageCount, me0 onSendToPc, me0 onScan,
            me0 onImportPhotos, me0 onSignDocument, me0 onMergePdfs, me0 onBrowseFiles, zt modeHandler, int changed) {
        modeHandler.Y(-1867746953);
        int dirty = changed | (modeHandler.d(pageCount) ? 32 : 16);
        // 0x492493 is 4793491, one more than 4793490. So this is false only when bit 0 is clear
        // and bits 1, 4, 7 and so on up to 22 are all set.
        if (modeHandler.O(dirty & 1, (0x492493 & dirty) != 4793490)) {
            Context context = (Context) modeHandler.j(x5.b);
            boolean countChanged = (dirty & 0x70) == 32;
            Object licensedSlot = modeHandler.L();
            hd1 empty = tt.a;
            // The licence flag and the saved PC count are read again only when pageCount changes.
            // A licence or PC added in the meantime appears once the count moves or the slot is
            // refilled.
            if (countChanged || licensedSlot == empty) {
                licensedSlot = context.getSharedPreferences("account", 0).getString("licence", null) != null;
                modeHandler.g0(licensedSlot);
            }
            boolean licensed = (Boolean) licensedSlot;
            Object pcCountSlot = modeHandler.L();
            if (countChanged || pcCountSlot == empty) {
                pcCountSlot = PcStore.savedPcs(context).size();
                modeHandler.g0(pcCountSlot);
            }
            int pcCount = ((Number) pcCountSlot).intValue();
            cz2.a(null, zz2.c(-1463976909, new pd(onSendToPc, 4), modeHandler), null,
                    zz2.c(2044992497, new ud(scanBuffer, 3), modeHandler), null, 0, 0L, 0L, null,
                    zz2.c(470142472, new lx0(licensed, onScan, onImportPhotos, onSignDocument, context, onBrowseFiles,
                            onMergePdfs, onSendToPc, pcCount), modeHandler),
                    modeHandler, 805309488, 501);
        } else {
            modeHandler.R();
        }
        ug1 scope = modeHandler.r();
        if (scope != null) {
            scope.d = new mx0(scanBuffer, pageCount, onSendToPc, onScan, onImportPhotos, onSignDocument, onMergePdfs,
                    onBrowseFiles, changed);
        }
    }

    public static final void ActionCard(r91 icon, String title, String subtitle, me0 onClick, zt modeHandler,
            int changed) {
        modeHandler.Y(577931981);
        int dirty = (modeHandler.h(icon) ? 4 : 2) | changed;
        // Title adds no bits of its own, so its group comes only from changed. Subtitle is checked
        // only when the caller left its group at zero.
        int dirty2 = ((changed & 0x180) == 0 ? dirty | (modeHandler.f(subtitle) ? 256 : 128) : dirty)
                | (modeHandler.h(onClick) ? 2048 : 1024);
        if (modeHandler.O(dirty2 & 1, (dirty2 & 0x493) != 1170)) {
            kk1 shape = lk1.a(18.0F);
            long color = ((kq) modeHandler.j(mq.a)).p;
            yx1.a(oh2.d(oz2.a(vs1.a, lk1.a(18.0F)), false, null, onClick, 15), shape, color, 0L, 2.0F, 0.0F,
                    zz2.c(1590415378, new gx0(icon, title, subtitle, 6), modeHandler), modeHandler, 12607488, 104);
        } else {
            modeHandler.R();
        }
        ug1 scope = modeHandler.r();
        if (scope != null) {
            scope.d = new i3(icon, title, subtitle, onClick, changed);
        }
    }

    public static final void ConfirmDialog(String title, String initialText, String confirmLabel, me0 onDismiss,
            String secondaryLabel, xe0 onSecondary, xe0 onTertiary, xe0 onConfirm, zt modeHandler, int changed,
            int defaults) {
        modeHandler.Y(420628867);
        int dirty = ((changed & 6) == 0 ? (modeHandler.f(title) ? 4 : 2) | changed : changed)
                | (modeHandler.f(initialText) ? 32 : 16);
        // Bits 0x10, 0x20 and 0x40 of defaults mark secondaryLabel, onSecondary and onTertiary as
        // left out. The rename dialog passes 112, which is all three, and the save dialog passes
        // 0.
        int secondaryLabelDefault = defaults & 0x10;
        String secondary = secondaryLabel;
        if (secondaryLabelDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= modeHandler.f(secondaryLabel) ? 16384 : 8192;
        }
        int secondaryActionDefault = defaults & 0x20;
        xe0 secondaryAction = onSecondary;
        if (secondaryActionDefault != 0) {
            dirty |= 0x30000;
        } else {
            dirty |= modeHandler.h(onSecondary) ? 131072 : 65536;
        }
        int tertiaryActionDefault = defaults & 0x40;
        xe0 tertiaryAction = onTertiary;
        if (tertiaryActionDefault != 0) {
            dirty |= 0x180000;
        } else {
            dirty |= modeHandler.h(onTertiary) ? 1048576 : 524288;
        }
        dirty |= modeHandler.h(onConfirm) ? 8388608 : 4194304;
        if (modeHandler.O(dirty & 1, (0x492493 & dirty) != 4793490)) {
            if (secondaryLabelDefault != 0) {
                secondary = null;
            }
            hd1 empty = tt.a;
            // A left-out onSecondary becomes the i7 instance stored once in this slot, not null. A
            // left-out onTertiary does become null.
            if (secondaryActionDefault != 0) {
                Object noopSlot = modeHandler.L();
                if (noopSlot == empty) {
                    noopSlot = new i7(28);
                    modeHandler.g0(noopSlot);
                }
                secondaryAction = (xe0) noopSlot;
            }
            if (tertiaryActionDefault != 0) {
                tertiaryAction = null;
            }
            // The text state is seeded from initialText only when the slot is first filled. A
            // later initialText does not replace what is already there.
            Object textSlot = modeHandler.L();
            if (textSlot == empty) {
                textSlot = xm0.d(initialText);
                modeHandler.g0(textSlot);
            }
            d31 text = (d31) textSlot;
            lx2.a(onDismiss, zz2.c(-1876808245, new gx0(onConfirm, text, confirmLabel), modeHandler), null,
                    zz2.c(648687437, new pd(onDismiss, 7), modeHandler),
                    zz2.c(-1120784177, new wj(title, 1), modeHandler),
                    zz2.c(-2005519984, new wx0(secondary, secondaryAction, tertiaryAction, text, 0), modeHandler),
                    null, 0L, 0L, 0L, 0L, null, modeHandler, 1772598, 16276);
        } else {
            modeHandler.R();
        }
        ug1 scope = modeHandler.r();
        if (scope != null) {
            scope.d = new xx0(title, initialText, confirmLabel, onDismiss, secondary, secondaryAction, tertiaryAction,
                    onConfirm, changed, defaults);
        }
    }

    public static final void CameraPreview(ScanPreview preview, kt1 scanBuffer, me0 onBack, xe0 onAction,
            me0 onSend, xe0 showMessage, zt modeHandler, int changed) {
        modeHandler.Y(2091817634);
        int dirty = changed | (modeHandler.h(preview) ? 4 : 2) | (modeHandler.h(onBack) ? 256 : 128)
                | (modeHandler.h(onAction) ? 2048 : 1024) | (modeHandler.h(onSend) ? 16384 : 8192)
                | (modeHandler.h(showMessage) ? 131072 : 65536);
        if (modeHandler.O(dirty & 1, (0x12493 & dirty) != 74898)) {
            Context context = (Context) modeHandler.j(x5.b);
            Object menuSlot = modeHandler.L();
            hd1 empty = tt.a;
            if (menuSlot == empty) {
                menuSlot = xm0.d(Boolean.FALSE);
                modeHandler.g0(menuSlot);
            }
            d31 menuOpen = (d31) menuSlot;
            // The selection state is rebuilt from preview.initialState when f(preview.key) is
            // true. Other changes to preview keep the current selection.
            boolean keyChanged = modeHandler.f(preview.key);
            Object selectionSlot = modeHandler.L();
            if (keyChanged || selectionSlot == empty) {
                selectionSlot = xm0.d(preview.initialState);
                modeHandler.g0(selectionSlot);
            }
            d31 selection = (d31) selectionSlot;
            Configuration configuration = (Configuration) modeHandler.j(x5.a);
            // A square screen counts as portrait.
            boolean landscape = configuration.screenWidthDp > configuration.screenHeightDp;
            cz2.a(null,
                    zz2.c(1657724510, new ex0(preview, onBack, selection, context, onAction, menuOpen, showMessage),
                            modeHandler),
                    zz2.c(996135037, new ix0(landscape, selection, onSend, context, preview), modeHandler),
                    zz2.c(334545564, new ud(scanBuffer, 2), modeHandler), null, 0, 0L, 0L, null,
                    zz2.c(-274736909, new yv(1, preview, selection), modeHandler), modeHandler, 805309872, 497);
        } else {
            modeHandler.R();
        }
        ug1 scope = modeHandler.r();
        if (scope != null) {
            scope.d = new jx0(preview, scanBuffer, onBack, onAction, onSend, showMessage, changed);
        }
    }

    public static final void PdfListItem(SavedPdf pdf, me0 onClick, me0 onShare, me0 onSendToPc, me0 onRename,
            me0 onPrint, me0 onDelete, zt modeHandler, int changed) {
        modeHandler.Y(-1664764159);
        int dirty = changed | (modeHandler.h(pdf) ? 4 : 2) | (modeHandler.h(onClick) ? 32 : 16)
                | (modeHandler.h(onShare) ? 256 : 128) | (modeHandler.h(onSendToPc) ? 2048 : 1024)
                | (modeHandler.h(onRename) ? 16384 : 8192) | (modeHandler.h(onPrint) ? 131072 : 65536)
                | (modeHandler.h(onDelete) ? 1048576 : 524288);
        if (modeHandler.O(dirty & 1, (0x92493 & dirty) != 599186)) {
            int pdfBits = dirty & 0xe;
            // With a plain |, h(pdf) is called on every pass, so its slot is always taken.
            boolean pdfChanged = modeHandler.h(pdf) | pdfBits == 4;
            Object thumbnailSlot = modeHandler.L();
            hd1 empty = tt.a;
            if (pdfChanged || thumbnailSlot == empty) {
                thumbnailSlot = new qy0(pdf, null, 1);
                modeHandler.g0(thumbnailSlot);
            }
            bf0 thumbnailLoader = (bf0) thumbnailSlot;
            // dirty << 3 & 0x70 moves the pdf group into the second group, matching pdf's position
            // in wm0.f. For example, 4 << 3 is 32.
            int producerFlags = 0x46 | dirty << 3 & 0x70;
            d31 thumbnail = wm0.f(null, pdf, thumbnailLoader, modeHandler, producerFlags);
            // The page count reads 0 until the qy0 producer supplies a value. The thumbnail starts
            // as null.
            Integer initialPages = 0;
            boolean pdfChangedAgain = modeHandler.h(pdf) | pdfBits == 4;
            Object pagesSlot = modeHandler.L();
            if (pdfChangedAgain || pagesSlot == empty) {
                pagesSlot = new qy0(pdf, null, 0);
                modeHandler.g0(pagesSlot);
            }
            d31 pageCount = wm0.f(initialPages, pdf, (bf0) pagesSlot, modeHandler, producerFlags);
            Object menuSlot = modeHandler.L();
            if (menuSlot == empty) {
                menuSlot = xm0.d(Boolean.FALSE);
                modeHandler.g0(menuSlot);
            }
            d31 menuOpen = (d31) menuSlot;
            Object confirmSlot = modeHandler.L();
            if (confirmSlot == empty) {
                confirmSlot = xm0.d(Boolean.FALSE);
                modeHandler.g0(confirmSlot);
            }
            d31 confirmDelete = (d31) confirmSlot;
            kk1 shape = lk1.a(14.0F);
            long color = ((kq) modeHandler.j(mq.a)).p;
            yx1.a(oh2.d(oz2.a(vs1.a, lk1.a(14.0F)), false, null, onClick, 15), shape, color, 0L, 1.0F, 0.0F,
                    zz2.c(1173399622, new dx0(onSendToPc, thumbnail, pdf, pageCount, menuOpen, onShare, onRename,
                            onPrint, confirmDelete), modeHandler),
                    modeHandler, 12607488, 104);
            // The delete dialog is drawn only while confirmDelete is true. The hl content receives
            // both onDelete and confirmDelete.
            if ((Boolean) confirmDelete.getValue()) {
                modeHandler.X(-2110422745);
                Object dismissSlot = modeHandler.L();
                if (dismissSlot == empty) {
                    dismissSlot = new q9(9, confirmDelete);
                    modeHandler.g0(dismissSlot);
                }
                lx2.a((me0) dismissSlot, zz2.c(-1952955698, new hl(13, onDelete, confirmDelete), modeHandler), null,
                        zz2.c(-1285573808, new o7(3, confirmDelete), modeHandler),
                        zz2.c(-618191918, new w7(9, pdf), modeHandler), vh2.D, null, 0L, 0L, 0L, 0L, null,
                        modeHandler, 1772598, 16276);
                modeHandler.p(false);
            } else {
                modeHandler.X(-998190111);
                modeHandler.p(false);
            }
        } else {
            modeHandler.R();
        }
        ug1 scope = modeHandler.r();
        if (scope != null) {
            scope.d = new ex0(pdf, onClick, onShare, onSendToPc, onRename, onPrint, onDelete, changed);
        }
    }

    public static final void setShown(d31 state, boolean value) {
        state.setValue(value);
    }

    public static final void SignatureScreen(kt1 scanBuffer, me0 onBack, xe0 showMessage, xe0 onShare,
            zt modeHandler, int changed) {
        modeHandler.Y(897756155);
        int dirty = changed | (modeHandler.h(showMessage) ? 256 : 128) | (modeHandler.h(onShare) ? 2048 : 1024);
        if (modeHandler.O(dirty & 1, (dirty & 0x493) != 1170)) {
            Context context = (Context) modeHandler.j(x5.b);
            Object signatureSlot = modeHandler.L();
            hd1 empty = tt.a;
            if (signatureSlot == empty) {
                // Read once when the slot is first filled. A missing file gives a null signature.
                File file = new File(context.getFilesDir(), "signature.png");
                if (!file.exists()) {
                    file = null;
                }
                byte[] savedBytes = file != null ? r90.d(file) : null;
                signatureSlot = xm0.d(savedBytes);
                modeHandler.g0(signatureSlot);
            }
            d31 signature = (d31) signatureSlot;
            Object drawingSlot = modeHandler.L();
            if (drawingSlot == empty) {
                // Drawing mode starts on only when no saved signature was found.
                drawingSlot = xm0.d((byte[]) signature.getValue() == null);
                modeHandler.g0(drawingSlot);
            }
            d31 drawing = (d31) drawingSlot;
            Object pathSlot = modeHandler.L();
            if (pathSlot == empty) {
                pathSlot = xm0.d(new tw1());
                modeHandler.g0(pathSlot);
            }
            d31 path = (d31) pathSlot;
            cz2.a(null, zz2.c(387974335, new pd(onBack, 3), modeHandler), null,
                    zz2.c(457622209, new ud(scanBuffer, 1), modeHandler), null, 0, 0L, 0L, null,
                    zz2.c(642768522, new hx0(showMessage, context, onShare, drawing, path, signature), modeHandler),
                    modeHandler, 805309488, 501);
        } else {
            modeHandler.R();
        }
        ug1 scope = modeHandler.r();
        if (scope != null) {
            scope.d = new wx0(scanBuffer, onBack, showMessage, onShare, changed);
        }
    }

    public static final GmsDocumentScanner documentScanner() {
        // A new client is built on every call. Gallery import is allowed, and one scanning session
        // is capped at 100 pages.
        GmsDocumentScanner client = GmsDocumentScanning.getClient(new GmsDocumentScannerOptions.Builder()
                .setScannerMode(1).setGalleryImportAllowed(true).setPageLimit(100).setResultFormats(102).build());
        return client;
    }
}
