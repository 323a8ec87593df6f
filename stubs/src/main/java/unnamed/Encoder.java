// Stands in for firebase-encoders' ObjectEncoder as ML Kit's generated encoders implement it (raw, so
// their encode(Object, Object) overrides it).
package unnamed;

public interface Encoder extends com.google.firebase.encoders.ObjectEncoder {
}
