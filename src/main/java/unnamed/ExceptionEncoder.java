/*
 * Serves as a shared ObjectEncoder whose static setup builds a descriptor chain tagged 1 through
 * 4, and whose encode always throws the error made from the value it gets.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

public final class ExceptionEncoder implements ObjectEncoder {
    public static final ExceptionEncoder INSTANCE;

    static {
        INSTANCE = new ExceptionEncoder();
        Class<Protobuf> mapStringAndObjectClass = Protobuf.class;
        Class<Protobuf> objectClass = Protobuf.class;
        Class<Protobuf> collectionClass = Protobuf.class;
        // The innermost call starts at ProtobufTag(1), and each outer tag call adds 2, 3 and then
        // 4, before build runs.
        FieldDescriptors.build(FieldDescriptors.attach(Protobuf.class, FieldDescriptors.tag(FieldDescriptors.attach(collectionClass, FieldDescriptors.tag(FieldDescriptors.attach(objectClass, FieldDescriptors.tag(FieldDescriptors.attach(mapStringAndObjectClass, new ProtobufTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Every call throws, so context is never written.
        throw OutlinedHelpers.encodingError(value);
    }
}
