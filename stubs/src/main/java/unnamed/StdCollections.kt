// Stands in for kotlin-stdlib collection helpers (CollectionsKt, SetsKt, MapsKt, Pair, EmptyList) reached under
// R8's short and made-up names; each hands on to kotlin-stdlib.
package unnamed

import kotlin.reflect.KClass

object CollectionUtils {
    @JvmStatic fun listOf(v: Any?): List<Any?> = kotlin.collections.listOf(v)
    @JvmStatic fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
    @JvmStatic fun sizeOrDefault(it: Iterable<*>): Int = if (it is Collection<*>) it.size else 10
    @JvmStatic fun singletonList(v: Any?): List<Any?> = java.util.Collections.singletonList(v)
}

object ListUtils {
    @JvmStatic fun plus(a: Collection<Any?>, b: Iterable<Any?>): List<Any?> = a + b
    @JvmStatic fun sortedWith(a: Iterable<Any?>, c: Comparator<Any?>): List<Any?> = a.sortedWith(c)
    @JvmStatic fun toList(a: Iterable<Any?>): List<Any?> = a.toList()
    @JvmStatic fun first(a: List<Any?>): Any? = a.first()

    /** joinToString with R8's default mask: bit 2 prefix, 4 postfix, 32 transform (limit and truncated dropped). */
    @JvmStatic fun joinToString(a: Iterable<Any?>, sep: CharSequence?, prefix: CharSequence?, postfix: CharSequence?,
                                transform: ((Any?) -> Any?)?, mask: Int): String {
        val t = if (mask and 32 != 0) null else transform
        return a.joinToString(if (mask and 1 != 0 || sep == null) ", " else sep,
            if (mask and 2 != 0 || prefix == null) "" else prefix,
            if (mask and 4 != 0 || postfix == null) "" else postfix,
            -1, "...", t?.let { f -> { x: Any? -> f(x).toString() } })
    }
}

object CollectionText {
    @JvmStatic fun joinToString(a: Iterable<Any?>, sep: CharSequence?, prefix: CharSequence?, postfix: CharSequence?,
                                transform: ((Any?) -> Any?)?, mask: Int): String =
        ListUtils.joinToString(a, sep, prefix, postfix, transform, mask)
}

object SetUtils {
    @JvmStatic fun setOf(items: Array<Any?>): Set<Any?> = items.toSet()
}

object MapFilling {
    @JvmStatic fun putAll(map: MutableMap<Any?, Any?>, pairs: Array<KeyValuePair<*, *>>) {
        for (p in pairs) map[p.e] = p.f
    }
}

/** kotlin.Pair as the app's Java reads it: fields e and f. */
open class KeyValuePair<A, B>(@JvmField val e: A, @JvmField val f: B) : java.io.Serializable {
    override fun toString() = "($e, $f)"
    override fun equals(other: Any?) = other is KeyValuePair<*, *> && other.e == e && other.f == f
    override fun hashCode() = (e?.hashCode() ?: 0) * 31 + (f?.hashCode() ?: 0)
}

open class u91<A, B>(e: A, f: B) : KeyValuePair<A, B>(e, f)

/** An OPF manifest entry (href, media type) as a Pair. */
class ManifestItem(@JvmField val first: String, @JvmField val second: String) : u91<String, String>(first, second)

/** mapOf(vararg pairs). */
object fz0 {
    @JvmStatic fun <K, V> b(vararg pairs: u91<K, V>): Map<K, V> {
        val m = LinkedHashMap<K, V>()
        for (p in pairs) m[p.e] = p.f
        return m
    }
}

/** CharSequence.isBlank(). */
object kw1 {
    @JvmStatic fun l(s: CharSequence): Boolean = s.isBlank()
}

object EmptyLists {
    @JvmField val EMPTY: List<Any?> = emptyList()
}

object g70 {
    @JvmField val e: List<Any?> = EmptyLists.EMPTY
}

object ThrowableUtils {
    @JvmStatic fun addSuppressed(t: Throwable, other: Throwable) { if (t !== other) t.addSuppressed(other) }
}

object ClassReferences {
    @JvmStatic fun of(c: Class<*>): KClass<*> = c.kotlin
}
