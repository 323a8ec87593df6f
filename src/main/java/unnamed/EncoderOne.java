package unnamed;

/**
 * Stateless encoder exposed only through INSTANCE.
 */
public final class EncoderOne implements Encoder {
  public static final EncoderOne INSTANCE = new EncoderOne();

  static {
    Class<ProtobufField> type1 = ProtobufField.class;
    // Builds a field descriptor chain from ProtobufTag(1) with one next call numbered 2.
    DescriptorChain.build(DescriptorChain.attach(ProtobufField.class, DescriptorChain.next(DescriptorChain.attach(type1, new ProtobufTag(1)), 2)));
  }

  @Override
  public final void encode(Object obj, Object obj2) {
    throw FlagUtils.encodingError(obj);
  }
}
