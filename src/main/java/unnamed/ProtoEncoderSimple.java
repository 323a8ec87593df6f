/*
 * A singleton ObjectEncoder whose static initializer builds a protobuf field descriptor from
 * nested attach and tag calls with tags 1, 2 and 3, then passes the result to
 * FieldDescriptors.build.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

public final class ProtoEncoderSimple implements ObjectEncoder {
    public static final ProtoEncoderSimple INSTANCE = new ProtoEncoderSimple();

    static {
        FieldDescriptors.build(FieldDescriptors.attach(Protobuf.class,
                FieldDescriptors.tag(FieldDescriptors.attach(Protobuf.class,
                        FieldDescriptors.tag(FieldDescriptors.attach(Protobuf.class, new ProtobufTag(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object instance, Object ctx) {
        throw OutlinedHelpers.castError(instance);
    }
}
