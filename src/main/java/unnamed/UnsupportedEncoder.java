/*
 * Serves as a shared ObjectEncoder whose static setup builds a descriptor chain tagged 1 through
 * 3, and whose encode always throws the error made from the value it gets.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

public final class UnsupportedEncoder implements ObjectEncoder {
    public static final UnsupportedEncoder INSTANCE;

    static {
        INSTANCE = new UnsupportedEncoder();
        Class<Protobuf> mapStringAndObjectClass = Protobuf.class;
        Class<Protobuf> objectClass = Protobuf.class;
        // Starts from ProtobufTag(1) innermost; the outer tag calls add 2 and then 3 before build
        // runs.
        FieldDescriptors.build(FieldDescriptors.attach(Protobuf.class, FieldDescriptors.tag(FieldDescriptors.attach(objectClass, FieldDescriptors.tag(FieldDescriptors.attach(mapStringAndObjectClass, new ProtobufTag(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Every call throws, so the value is never encoded.
        throw OutlinedHelpers.encodingError(value);
    }
}
