/*
 * Singleton firebase ObjectEncoder whose static block builds a protobuf field descriptor and does
 * not keep the result. encode writes nothing and throws on every call.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

public final class EncoderThree implements ObjectEncoder {
    public static final EncoderThree INSTANCE = new EncoderThree();

    static {
        Class<Protobuf> type1 = Protobuf.class;
        Class<Protobuf> type2 = Protobuf.class;
        Class<Protobuf> type3 = Protobuf.class;
        Class<Protobuf> type4 = Protobuf.class;
        // The innermost call starts from ProtobufTag(1), and the calls outside it add tag numbers
        // 2 through 5 in order.
        FieldDescriptors.build(FieldDescriptors.attach(Protobuf.class,
                FieldDescriptors.tag(FieldDescriptors.attach(type4, FieldDescriptors.tag(FieldDescriptors.attach(type3, FieldDescriptors.tag(FieldDescriptors.attach(type2, FieldDescriptors.tag(FieldDescriptors.attach(type1, new ProtobufTag(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Encoding is not supported here. Every call throws the error built from value.
        throw OutlinedHelpers.encodingError(value);
    }
}
