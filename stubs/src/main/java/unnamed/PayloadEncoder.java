// Stands in for firebase-encoders' ObjectEncoder, the second name ML Kit's generated encoders use for it.
package unnamed;

public interface PayloadEncoder extends Encoder {
}
