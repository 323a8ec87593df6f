/*
 * Routes each lifecycle event from a host to the receiver this wrapper was built for. That
 * receiver is a DefaultLifecycleObserver with an optional follow-up listener, a one-time start
 * callback, or the per-event handler lists cached for an observer's class. The second constructor
 * builds the cached-handler kind. It looks the class's CallbackInfo up once at construction, so
 * dispatching an event needs only map lookups.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * kind selects the behaviour. 0 forwards to a DefaultLifecycleObserver and then to an optional
 * listener. 1 is a one-shot start callback. Any other value runs the cached handlers for the event.
 */
public final class LifecycleObserverWrapper implements LifecycleEventObserver {
    public final int kind;
    public final Object target;
    public final Object extra;

    public LifecycleObserverWrapper(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onStateChanged(LifecycleOwnerRef owner, LifecycleEvent event) {
        int kind = this.kind;
        Object target = this.target;
        Object extra = this.extra;
        switch (kind) {
            case 0: {
                DefaultLifecycleObserver stageObserver = (DefaultLifecycleObserver) target;
                // ON_CREATE, ON_PAUSE and ON_DESTROY reach no observer method here, but they still
                // fall through to the listener below.
                switch (event) {
                    case ON_CREATE:
                    case ON_PAUSE:
                    case ON_DESTROY:
                        break;
                    case ON_START:
                        stageObserver.onStart(owner);
                        break;
                    case ON_RESUME:
                        stageObserver.onResume(owner);
                        break;
                    case ON_STOP:
                        stageObserver.onStop(owner);
                        break;
                    case ON_ANY:
                        // ON_ANY is only a key for handler lists; receiving it as a real event is
                        // rejected.
                        ErrorReporter.throwIllegalArgument("ON_ANY must not been send by anybody");
                        return;
                    default:
                        ErrorReporter.throwNoBranch();
                        return;
                }
                LifecycleEventObserver listener = (LifecycleEventObserver) extra;
                if (listener != null) {
                    listener.onStateChanged(owner, event);
                }
                return;
            }
            case 1:
                // The wrapper removes itself before calling onStarted, so a later ON_START does
                // not reach the callback again.
                if (event == LifecycleEvent.ON_START) {
                    ((LifecycleHost) target).removeObserver(this);
                    ((StartCallback) extra).onStarted();
                }
                return;
            default: {
                CallbackInfo callbackInfo = (CallbackInfo) extra;
                ObserverTarget observerTarget = (ObserverTarget) target;
                HashMap map = callbackInfo.handlersByEvent;
                // Handlers registered for the exact event run first, then those registered for
                // ON_ANY. Both receive the actual event.
                CallbackInfo.invokeHandlers((List) map.get(event), owner, event, observerTarget);
                CallbackInfo.invokeHandlers((List) map.get(LifecycleEvent.ON_ANY), owner, event, observerTarget);
                return;
            }
        }
    }

    public LifecycleObserverWrapper(ObserverTarget observerTarget) {
        this.kind = 2;
        this.target = observerTarget;
        ClassesInfoCache cache = ClassesInfoCache.instance;
        Class cls = observerTarget.getClass();
        CallbackInfo callbackInfo = (CallbackInfo) cache.infoByClass.get(cls);
        // Uses the cached info for the observer's class when present, and otherwise asks the cache
        // to create it.
        this.extra = callbackInfo == null ? cache.createInfo(cls, null) : callbackInfo;
    }
}
