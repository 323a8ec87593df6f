package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The licence dialog's confirm button, disabled while a sign-in or release runs. Not licensed: it
 * signs in with Google (or the typed developer token) and activates PDF Pro at the shop. Licensed:
 * it releases the licence on this phone (ScreenTasks.licenceAction).
 */
public final class LicenceConfirmButton implements Function2<Object, Object, Object> {
    private final CoroutineScope scope;
    private final Context context;
    private final Function1 showMessage;
    private final ComponentActivity activity;
    private final MutableState licensed;
    private final MutableState inProgress;
    private final MutableState errorText;
    private final MutableState devToken;

    public LicenceConfirmButton(CoroutineScope scope, Context context, Function1 showMessage, ComponentActivity activity, MutableState licensed, MutableState inProgress, MutableState errorText,
            MutableState devToken) {
        this.scope = scope;
        this.context = context;
        this.showMessage = showMessage;
        this.activity = activity;
        this.licensed = licensed;
        this.inProgress = inProgress;
        this.errorText = errorText;
        this.devToken = devToken;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        String label = Boolean.TRUE.equals(licensed.getValue()) ? "Turn off on this phone" : "Sign in with Google";
        ScreenUi.textButton((Composer) composer, label, new Click(this), !Boolean.TRUE.equals(inProgress.getValue()));
        return Unit.INSTANCE;
    }

    /** The click (its own class: a lambda object must have one arity). */
    static final class Click implements Function0<Object> {
        private final LicenceConfirmButton owner;

        Click(LicenceConfirmButton owner) {
            this.owner = owner;
        }

        @Override
        public Object invoke() {
            ScreenTasks.licenceAction(owner.scope, owner.context, owner.showMessage, owner.activity, owner.licensed,
                    owner.inProgress, owner.errorText, owner.devToken);
            return Unit.INSTANCE;
        }
    }
}
