package unnamed;

public abstract class DoubleUnpacker {
    // Treats the bits of the value as an unsigned 64-bit integer.
    public static final double packedToDouble(long packed) {
        // Splitting at bit 11 keeps the high part non-negative. For example, -1 yields about
        // 1.8e19.
        return (packed >>> 11) * 2048.0 + (packed & 0x7ffL);
    }
}
