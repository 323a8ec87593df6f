// Stands in for the firebase-encoders(-proto) pieces ML Kit's generated encoders use to build their
// field descriptors: AtProtobuf tags and FieldDescriptor.builder(name).withProperty(tag).build().
package unnamed

import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf

private fun protoField(tag: Int): FieldDescriptor =
    FieldDescriptor.builder("f$tag").withProperty(AtProtobuf.builder().tag(tag).build()).build()

/** The Protobuf annotation key (by class) and a tag value (ctor). */
class FieldTag(@JvmField val tag: Int)
class FieldTagValue(@JvmField val tag: Int)
class ProtobufTag(@JvmField val tag: Int)
class ProtobufField
class EncodedField

object FieldTags {
    @JvmStatic fun attach(key: Class<*>, value: FieldTagValue): FieldDescriptor = protoField(value.tag)
    @JvmStatic fun tag(previous: FieldDescriptor, tag: Int) = FieldTagValue(tag)
    @JvmStatic fun build(last: FieldDescriptor) = last
}

object DescriptorChain {
    @JvmStatic fun attach(key: Class<*>, value: ProtobufTag): FieldDescriptor = protoField(value.tag)
    @JvmStatic fun next(previous: FieldDescriptor, tag: Int) = ProtobufTag(tag)
    @JvmStatic fun build(last: FieldDescriptor) = last
}

object EncoderSetup {
    @JvmStatic fun attach(key: Class<*>, value: FieldTag): FieldDescriptor = protoField(value.tag)
    @JvmStatic fun index(previous: FieldDescriptor, tag: Int) = FieldTag(tag)
    @JvmStatic fun complete(last: FieldDescriptor) = last
}
