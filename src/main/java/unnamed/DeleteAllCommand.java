/*
 * Edit command that empties the editing buffer by replacing its whole range with an empty string.
 */
package unnamed;

import kotlin.jvm.JvmClassMappingKt;

public final class DeleteAllCommand implements EditCommand {
    @Override
    public final void write(EditingBuffer writer) {
        writer.replace(0, writer.buffer.length(), "");
    }

    @Override
    public final boolean equals(Object obj) {
        // All instances are equal, and hashCode comes from the class, so equal commands share one
        // hash.
        return obj instanceof DeleteAllCommand;
    }

    @Override
    public final int hashCode() {
        return JvmClassMappingKt.getKotlinClass(DeleteAllCommand.class).hashCode();
    }

    @Override
    public final String toString() {
        return "DeleteAllCommand()";
    }
}
