/*
 * A cancellation used to stop a flow early; it carries the collector that aborted it as owner and
 * no stack trace.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    public final transient Object owner;

    public FlowAbortException(MergingCollector mergingCollector) {
        super("Flow was aborted, no more elements needed");
        this.owner = mergingCollector;
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
