package unnamed;

public final class ExceptionEncoder implements Encoder {
    public static final ExceptionEncoder INSTANCE;

    static {
        INSTANCE = new ExceptionEncoder();
        Class<FieldTag> mapStringAndObjectClass = FieldTag.class;
        Class<FieldTag> objectClass = FieldTag.class;
        Class<FieldTag> collectionClass = FieldTag.class;
        // The tags are numbered 1 through 4, innermost first.
        FieldTags.build(FieldTags.attach(FieldTag.class, FieldTags.tag(FieldTags.attach(collectionClass, FieldTags.tag(FieldTags.attach(objectClass, FieldTags.tag(FieldTags.attach(mapStringAndObjectClass, new FieldTagValue(1)), 2)), 3)), 4)));
    }

    /**
     * Every value makes this throw, so nothing is ever encoded.
     */
    @Override
    public final void encode(Object value, Object context) {
        throw FlagUtils.encodingError(value);
    }
}
