// Stands in for kotlin-stdlib's Regex internals (findNext, MatcherMatchResult, groupValues) and
// generateSequence as EpubArchive reaches them.
package unnamed

import java.util.regex.MatchResult
import java.util.regex.Matcher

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
