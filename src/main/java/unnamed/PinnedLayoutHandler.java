/*
 * Wraps a PinnedState and forwards release and refresh calls to its tracker.
 */
package unnamed;

public final class PinnedLayoutHandler implements Releasable {
    public final PinnedState source;

    public PinnedLayoutHandler(PinnedState source) {
        this.source = source;
    }

    public final void release() {
        this.source.tracker.release();
    }

    public final void refresh() {
        PinnedState state = this.source;
        // Refresh happens only while a pinned entry is present.
        if (((PinnedEntry) state.pinned.get()) != null) {
            state.tracker.refresh();
        }
    }
}
