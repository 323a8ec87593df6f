// Stands in for the firebase-encoders(-proto) pieces ML Kit's generated encoders use to build their
// field descriptors: AtProtobuf tags and FieldDescriptor.builder(name).withProperty(tag).build().
package unnamed

import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf

private fun protoField(tag: Int): FieldDescriptor =
    FieldDescriptor.builder("f$tag").withProperty(AtProtobuf.builder().tag(tag).build()).build()

/** AtProtobuf's tag value. */
class ProtobufTag(@JvmField val tag: Int)

/** FieldDescriptor.builder(name).withProperty(tag).build() as the generated encoders chain it. */
object FieldDescriptors {
    @JvmStatic fun attach(key: Class<*>, value: ProtobufTag): FieldDescriptor = protoField(value.tag)
    @JvmStatic fun tag(previous: FieldDescriptor, tag: Int) = ProtobufTag(tag)
    @JvmStatic fun build(last: FieldDescriptor) = last
}
