/*
 * Singleton firebase ObjectEncoder whose static block builds a descriptor from ProtobufTag(1) and
 * tag 2. encode always throws the error built from the value.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf;

public final class EncoderOne implements ObjectEncoder {
  public static final EncoderOne INSTANCE = new EncoderOne();

  static {
    Class<Protobuf> type1 = Protobuf.class;
    FieldDescriptors.build(FieldDescriptors.attach(Protobuf.class, FieldDescriptors.tag(FieldDescriptors.attach(type1, new ProtobufTag(1)), 2)));
  }

  @Override
  public final void encode(Object value, Object context) {
    throw OutlinedHelpers.encodingError(value);
  }
}
