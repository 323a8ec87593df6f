/*
 * Keeps saved UI state separate per key inside a composition. provide remembers a registry holder
 * for each key, built from that key's restored map and from a check that the key's type can be
 * stored in an Android Bundle, and exposes the holder to content through two composition locals. A
 * disposable effect tied to this object, the key and the holder is remembered next to it. The
 * restart scope gets a block that calls provide again with the same arguments.
 */
package unnamed;

import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BundleSavedState implements SaveableStateHolder {
    public static final Saver SAVER;

    static {
        SaveAllStates first = new SaveAllStates(21);
        RestoreStateHolder second = new RestoreStateHolder(7);
        SAVER = new Saver(5, first, second);
    }

    public SaveableStateRegistry registry;
    public final StateMap stateHolder;
    public final LaunchScanOrCanBeSaved bundleCheck;
    public final Map values;

    public BundleSavedState(Map values) {
        this.values = values;
        this.stateHolder = new StateMap();
        this.bundleCheck = new LaunchScanOrCanBeSaved(21, this);
    }

    @Override
    public final void provide(Object key, Function2 content, Composer composer, int changed) {
        int i = changed;
        composer.startRestartGroup(533563200);
        // Each argument has a two-bit slot in changed: 2/4 for key, 16/32 for content, 128/256 for
        // this. A slot the caller left at zero is filled from changedInstance, and the higher bit
        // means changed.
        if ((6 & i) == 0) {
            i |= composer.changedInstance(key) ? 4 : 2;
        }
        if ((i & 48) == 0) {
            i |= composer.changedInstance(content) ? 32 : 16;
        }
        if ((384 & i) == 0) {
            i |= composer.changedInstance(this) ? 256 : 128;
        }
        // (i & 147) != 146 is true unless all three slots say unchanged, since 146 = 2 | 16 | 128.
        // When the body is not executed, the group is skipped.
        if (composer.shouldExecute(i & 1, (i & 147) != 146)) {
            // A reusable group keyed by key gives each key its own remembered slots, so holders
            // for different keys do not mix.
            composer.startReusableGroup(key);
            Object remembered = composer.rememberedValue();
            Object empty = Composer.Empty;
            if (remembered == empty) {
                LaunchScanOrCanBeSaved check = this.bundleCheck;
                // A key whose type fails the Bundle check stops here through failWith, before any
                // holder is stored.
                if (!((Boolean) check.invoke(key)).booleanValue()) {
                    ErrorReporter.failWith("Type of the key ", key, " is not supported. On Android you can only use types which can be stored inside the Bundle.");
                    return;
                }
                // When there are no restored values for this key, get yields null and the registry
                // is built from null.
                Map map = (Map) this.values.get(key);
                RegistryHolder created = new RegistryHolder(new SaveableStateRegistryImpl(map, check));
                composer.updateRememberedValue(created);
                remembered = created;
            }
            RegistryHolder saveable = (RegistryHolder) remembered;
            ProvidedValue[] bindings = new ProvidedValue[2];
            bindings[0] = SaveableLocals.REGISTRY.provides(saveable);
            bindings[1] = SecondaryLocals.REGISTRY.provides(saveable);
            CompositionLocalKt.CompositionLocalProvider(bindings, content, composer, (i & 112) | 8);
            boolean changedAny = composer.changedInstance(this) | composer.changedInstance(key) | composer.changedInstance(saveable);
            Object effect = composer.rememberedValue();
            // The effect is rebuilt on first composition or when this object, the key or the
            // holder changes, so its disposal refers to the current ones.
            if (changedAny || effect == empty) {
                effect = new SaveableStateProviderEffect(this, key, saveable, 7);
                composer.updateRememberedValue(effect);
            }
            EffectsKt.DisposableEffect(Unit.INSTANCE, (Function1) effect, composer);
            // Leaves reuse mode when the group being closed is the one where reuse started.
            if (composer.reusing && composer.reader.parent == composer.reusingGroup) {
                composer.reusingGroup = -1;
                composer.reusing = false;
            }
            composer.end(false);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The block is given the original changed flags, not the updated i.
            scope.block = new SaveableStateProviderRestart(this, key, content, changed, 11);
        }
    }
}
