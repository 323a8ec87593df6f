// Stands in for kotlin-stdlib text helpers (StringsKt, Charsets, CharsKt) and Regex internals (findNext,
// MatcherMatchResult, groupValues, generateSequence, Enumeration.asSequence) reached under made-up names.
package unnamed

import java.nio.charset.Charset
import java.util.Enumeration
import java.util.regex.MatchResult
import java.util.regex.Matcher

object StringUtils {
    /** indexOf(String) with R8's default mask: bit 2 startIndex, bit 4 ignoreCase. */
    @JvmStatic fun indexOfText(s: CharSequence, text: String, start: Int, ignoreCase: Boolean, mask: Int): Int =
        s.indexOf(text, if (mask and 2 != 0) 0 else start, mask and 4 == 0 && ignoreCase)
    @JvmStatic fun indexOfChar(s: CharSequence, c: Char, start: Int, mask: Int): Int =
        s.indexOf(c, if (mask and 2 != 0) 0 else start)
    @JvmStatic fun lastIndexOfChar(s: CharSequence, c: Char): Int = s.lastIndexOf(c)
    @JvmStatic fun containsChar(s: CharSequence, c: Char): Boolean = s.indexOf(c) >= 0
    @JvmStatic fun containsText(s: CharSequence, text: CharSequence, ignoreCase: Boolean): Boolean = s.contains(text, ignoreCase)
    @JvmStatic fun contains(s: CharSequence, text: CharSequence, ignoreCase: Boolean): Boolean = s.contains(text, ignoreCase)
    @JvmStatic fun substringAfterLast(s: String, c: Char, missing: String): String = s.substringAfterLast(c, missing)
    @JvmStatic fun substringAfterDelimiter(s: String, c: Char): String = s.substringAfter(c)
    @JvmStatic fun trim(s: String): CharSequence = (s as CharSequence).trim()
    @JvmStatic fun take(s: String, n: Int): String = s.take(n)
    @JvmStatic fun split(s: CharSequence, delimiters: CharArray): List<String> = s.split(*delimiters)
}

object RegexUtils {
    @JvmStatic fun replace(s: String, old: String, new: String): String = s.replace(old, new)
}

/** Regex.find's findNext. */
object RegexHelper {
    @JvmStatic fun findMatch(matcher: Matcher, from: Int, input: CharSequence): RegexMatch? =
        if (!matcher.find(from)) null else RegexMatch(matcher, input)
}

/** Kotlin's MatcherMatchResult: one match, its lazily built groups and the next match. */
class RegexMatch(matcher: Matcher, @JvmField val input: CharSequence) {
    @JvmField val result: MatchResult = matcher.toMatchResult()
    private val pattern = matcher.pattern()
    @JvmField var groups: MatchGroups? = null

    fun next(): RegexMatch? {
        val end = result.end()
        val nextIndex = end + if (end == result.start()) 1 else 0
        return if (nextIndex <= input.length) RegexHelper.findMatch(pattern.matcher(input), nextIndex, input) else null
    }
}

/** groupValues of a match: the text of group i, or null when it did not take part. */
class MatchGroups(private val match: RegexMatch) {
    fun get(i: Int): Any? = match.result.group(i)
}

/** MatchResult::next for generateSequence. */
object NextMatchFunction : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = (p as RegexMatch).next()
}

/** generateSequence(seed, next); the int is R8's class id. */
class GeneratedSequence(seed: () -> Any?, next: (Any?) -> Any?, @Suppress("UNUSED_PARAMETER") kind: Int) :
    Sequence<Any> by generateSequence<Any>(seed, { next(it) })

object SequenceUtils {
    @JvmStatic fun toList(seq: Sequence<Any?>): List<Any?> = seq.toList()
}

/** Enumeration.iterator(). */
class EnumerationSource(e: Enumeration<*>) : Iterator<Any?> by e.iterator()

/** Iterator.asSequence(). */
class SequenceWrapper(private val it: Iterator<Any?>) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = it
}

/** Sequence.constrainOnce(). */
class IterableSequence(seq: Sequence<Any?>) : Sequence<Any?> by seq.constrainOnce()

object CharUtils {
    @JvmStatic fun isWhitespace(c: Char): Boolean = c.isWhitespace()
}

object CharsetConstants {
    @JvmField val TEXT: Charset = Charsets.UTF_8
    @JvmField val DEFAULT_CHARSET: Charset = Charsets.UTF_8
    @JvmField val RAW_BYTES: Charset = Charsets.ISO_8859_1
    @JvmField val ENCODING: Charset = Charsets.ISO_8859_1
}
