package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The small UI pieces the screens of this area draw inside their slots, handed to the stand-in
 * toolkit's entry points (Ui). Bodies given as Runnable run as the content slot of a column, row
 * or card, on the composer of the call.
 */
final class ScreenUi {
    private ScreenUi() {
    }

    static void text(Composer c, String s) {
        Ui.Text(c, s);
    }

    static void title(Composer c, String s) {
        Ui.Text(c, s, ((Typography) c.consume(TypographyKt.LocalTypography)).bodyLarge, true);
    }

    static void spacer(Composer c, float dp) {
        Ui.Spacer(c, dp);
    }

    static void progress(Composer c) {
        Ui.ProgressBar(c, null);
    }

    static void button(Composer c, String label, Function0 onClick, boolean enabled) {
        Ui.Button(c, label, onClick, enabled);
    }

    static void textButton(Composer c, String label, Function0 onClick, boolean enabled) {
        Ui.TextButton(c, label, onClick, enabled);
    }

    /** A top bar: back (content description "Back") when onBack is given, the title, text actions. */
    static void topBar(Composer c, String title, Function0 onBack, String[] actions, Function0[] onActions) {
        Body navigation = onBack == null ? null : new Body(() -> Ui.IconButton(c, "Back", onBack, 0, true));
        Body buttons = actions.length == 0 ? null : new Body(() -> {
            for (int i = 0; i < actions.length; i++) {
                Ui.TextButton(c, actions[i], onActions[i], true);
            }
        });
        Ui.TopAppBar(c, title, navigation, buttons);
    }

    /** A one-line text field bound to state; onDone (may be null) runs on the keyboard's Done. */
    static void textField(Composer c, MutableState state, String label, Function0 onDone) {
        Ui.TextField(c, state, label, true, onDone);
    }

    static void snackbarHost(Composer c, SnackbarHostState host) {
        Ui.SnackbarHost(c, host);
    }

    static void icon(Composer c, Painter painter) {
        ImageKt.Image(painter, null, SizeKt.size(Modifier.Companion, 40.0F), null, null, 0.0F, c, 440, 120);
    }

    static void column(Composer c, Runnable body) {
        Ui.Column(c, null, new Body(body));
    }

    static void row(Composer c, Runnable body) {
        Ui.Row(c, null, new Body(body));
    }

    /** A card the user can tap (a PC in the choice list). */
    static void clickableColumn(Composer c, Function0 onClick, Runnable body) {
        Ui.Card(c, Ui.fillWidth(), onClick, new Body(() -> Ui.Column(c, Ui.padding(null, 12.0F), new Body(body))));
    }

    /** A scrolling column as wide as its parent. */
    static void scrollColumn(Composer c, Runnable body) {
        Ui.LazyColumn(c, Ui.padding(Ui.fillWidth(), 16.0F, 0.0F), new Body(body));
    }

    /** A content slot running a body. */
    static final class Body implements Function2<Object, Object, Object> {
        private final Runnable body;

        Body(Runnable body) {
            this.body = body;
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            body.run();
            return Unit.INSTANCE;
        }
    }
}
