package unnamed;

public final class UnsupportedEncoder implements Encoder {
    public static final UnsupportedEncoder INSTANCE;

    static {
        INSTANCE = new UnsupportedEncoder();
        Class<FieldTag> mapStringAndObjectClass = FieldTag.class;
        Class<FieldTag> objectClass = FieldTag.class;
        // The tags are numbered 1 through 3, innermost first.
        FieldTags.build(FieldTags.attach(FieldTag.class, FieldTags.tag(FieldTags.attach(objectClass, FieldTags.tag(FieldTags.attach(mapStringAndObjectClass, new FieldTagValue(1)), 2)), 3)));
    }

    /**
     * Always throws for any value, and nothing is written.
     */
    @Override
    public final void encode(Object value, Object context) {
        throw FlagUtils.encodingError(value);
    }
}
