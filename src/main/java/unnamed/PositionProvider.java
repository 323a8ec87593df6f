/*
 * Maps a scope, a long value and an index to an int offset.
 */
package unnamed;

public interface PositionProvider {
    int findOffset(PositionScope scope, long value, int index);
}
