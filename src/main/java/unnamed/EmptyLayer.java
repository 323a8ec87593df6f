/*
 * A Layer subclass that declares no members of its own.
 */
package unnamed;

public final class EmptyLayer extends Layer {}
