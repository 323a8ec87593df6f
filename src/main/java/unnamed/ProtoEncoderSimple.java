package unnamed;

public final class ProtoEncoderSimple implements PayloadEncoder {
    public static final ProtoEncoderSimple INSTANCE = new ProtoEncoderSimple();

    static {
        EncoderSetup.complete(EncoderSetup.attach(EncodedField.class,
                EncoderSetup.index(EncoderSetup.attach(EncodedField.class,
                        EncoderSetup.index(EncoderSetup.attach(EncodedField.class, new FieldTag(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object instance, Object ctx) {
        throw FlagUtils.castError(instance);
    }
}
