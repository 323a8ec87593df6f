package unnamed;

/**
 * Every value it is asked to encode is rejected.
 */
public final class ChainedEncoder implements Encoder {
    public static final ChainedEncoder INSTANCE;

    static {
        INSTANCE = new ChainedEncoder();
        Class<FieldTag> mapStringAndObjectClass = FieldTag.class;
        Class<FieldTag> objectClass = FieldTag.class;
        Class<FieldTag> collectionClass = FieldTag.class;
        Class<FieldTag> mapStringMapStringStringObjectClass = FieldTag.class;
        Class<FieldTag> arrayListEventEncodingContextClass = FieldTag.class;
        Class<FieldTag> exceptionClass = FieldTag.class;
        // The tags are numbered 1 through 7, innermost first, one for each nesting level.
        FieldTags.build(FieldTags.attach(FieldTag.class, FieldTags.tag(FieldTags.attach(exceptionClass, FieldTags.tag(FieldTags.attach(arrayListEventEncodingContextClass, FieldTags.tag(FieldTags.attach(mapStringMapStringStringObjectClass, FieldTags.tag(FieldTags.attach(collectionClass, FieldTags.tag(FieldTags.attach(objectClass, FieldTags.tag(FieldTags.attach(mapStringAndObjectClass, new FieldTagValue(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Always throws the encoding error for the given value.
        throw FlagUtils.encodingError(value);
    }
}
