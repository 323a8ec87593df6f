/*
 * Serves as a shared ObjectEncoder whose static setup builds one chain of field descriptors, and
 * whose encode always throws the error made from the value it gets.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

public final class ChainedEncoder implements ObjectEncoder {
    public static final ChainedEncoder INSTANCE;

    static {
        INSTANCE = new ChainedEncoder();
        Class<Protobuf> mapStringAndObjectClass = Protobuf.class;
        Class<Protobuf> objectClass = Protobuf.class;
        Class<Protobuf> collectionClass = Protobuf.class;
        Class<Protobuf> mapStringMapStringStringObjectClass = Protobuf.class;
        Class<Protobuf> arrayListEventEncodingContextClass = Protobuf.class;
        Class<Protobuf> exceptionClass = Protobuf.class;
        // Read from the inside out: the chain starts at ProtobufTag(1), and each outer tag call
        // adds the next number, 2 through 7, each paired with Protobuf.class by attach, before
        // build runs.
        FieldDescriptors.build(FieldDescriptors.attach(Protobuf.class, FieldDescriptors.tag(FieldDescriptors.attach(exceptionClass, FieldDescriptors.tag(FieldDescriptors.attach(arrayListEventEncodingContextClass, FieldDescriptors.tag(FieldDescriptors.attach(mapStringMapStringStringObjectClass, FieldDescriptors.tag(FieldDescriptors.attach(collectionClass, FieldDescriptors.tag(FieldDescriptors.attach(objectClass, FieldDescriptors.tag(FieldDescriptors.attach(mapStringAndObjectClass, new ProtobufTag(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Each call throws, so no encoding ever takes place and context is never written.
        throw OutlinedHelpers.encodingError(value);
    }
}
