/*
 * A singleton ObjectEncoder whose static initializer builds a protobuf field descriptor. The
 * descriptor is made by nesting attach and tag calls with tags 1, 2, 3 and 4, then passing the
 * result to FieldDescriptors.build.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

public final class ProtoEncoder implements ObjectEncoder {
    public static final ProtoEncoder INSTANCE = new ProtoEncoder();

    static {
        FieldDescriptors.build(FieldDescriptors.attach(Protobuf.class,
                FieldDescriptors.tag(FieldDescriptors.attach(Protobuf.class,
                        FieldDescriptors.tag(FieldDescriptors.attach(Protobuf.class,
                                FieldDescriptors.tag(FieldDescriptors.attach(Protobuf.class, new ProtobufTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(Object input, Object output) {
        throw OutlinedHelpers.castError(input);
    }
}
