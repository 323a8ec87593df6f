package unnamed;

public final class ProtoEncoder implements PayloadEncoder {
    public static final ProtoEncoder INSTANCE = new ProtoEncoder();

    static {
        EncoderSetup.complete(EncoderSetup.attach(EncodedField.class,
                EncoderSetup.index(EncoderSetup.attach(EncodedField.class,
                        EncoderSetup.index(EncoderSetup.attach(EncodedField.class,
                                EncoderSetup.index(EncoderSetup.attach(EncodedField.class, new FieldTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(Object input, Object output) {
        throw FlagUtils.castError(input);
    }
}
