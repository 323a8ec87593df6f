/*
 * Continuation frame for owner's execute method, with fields that hold its state between
 * suspensions. invokeSuspend stores the resumed value, sets the sign bit of flags and calls
 * execute again with this frame.
 */
package unnamed;

public final class ResumableContinuation extends ContinuationBase {
    public int depth;
    public int flags;
    public final SuspendTask owner;
    public int position;
    public Object result;
    public Object[] slots;
    public FloatRect bounds;

    public ResumableContinuation(SuspendTask owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
