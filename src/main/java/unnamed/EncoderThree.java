package unnamed;

/**
 * Stateless encoder exposed only through INSTANCE.
 */
public final class EncoderThree implements Encoder {
    public static final EncoderThree INSTANCE = new EncoderThree();

    static {
        Class<ProtobufField> type1 = ProtobufField.class;
        Class<ProtobufField> type2 = ProtobufField.class;
        Class<ProtobufField> type3 = ProtobufField.class;
        Class<ProtobufField> type4 = ProtobufField.class;
        // Builds a field descriptor chain starting at ProtobufTag(1), with next calls numbered 2
        // to 5.
        DescriptorChain.build(DescriptorChain.attach(ProtobufField.class,
                DescriptorChain.next(DescriptorChain.attach(type4, DescriptorChain.next(DescriptorChain.attach(type3, DescriptorChain.next(DescriptorChain.attach(type2, DescriptorChain.next(DescriptorChain.attach(type1, new ProtobufTag(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // Encoding is not supported here. Every call throws the error built from obj.
        throw FlagUtils.encodingError(obj);
    }
}
