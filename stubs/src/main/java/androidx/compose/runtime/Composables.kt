// Stands in for androidx.compose.runtime's @Composable and remember, over the composer that is
// composing now (unnamed.Composer.current): keys through changed, the value through
// rememberedValue/updateRememberedValue.
package androidx.compose.runtime

import unnamed.Composer


@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.BINARY)
annotation class Composable

/**
 * Unlike Compose, where the compiler plugin lets only composable code call remember, these
 * remember functions can be called anywhere and throw IllegalStateException when nothing is
 * composing.
 */
@PublishedApi
internal fun currentComposer(): Composer = Composer.current ?: throw IllegalStateException("remember outside composition")

@Suppress("UNCHECKED_CAST")
inline fun <T> remember(calculation: () -> T): T {
    val c = currentComposer()
    var v = c.rememberedValue()
    if (v === Composer.Empty) { v = calculation(); c.updateRememberedValue(v) }
    return v as T
}

@Suppress("UNCHECKED_CAST")
inline fun <T> remember(key1: Any?, calculation: () -> T): T {
    val c = currentComposer()
    val changed = c.changed(key1)
    var v = c.rememberedValue()
    if (changed || v === Composer.Empty) { v = calculation(); c.updateRememberedValue(v) }
    return v as T
}

@Suppress("UNCHECKED_CAST")
inline fun <T> remember(key1: Any?, key2: Any?, calculation: () -> T): T {
    val c = currentComposer()
    val changed = c.changed(key1) or c.changed(key2)
    var v = c.rememberedValue()
    if (changed || v === Composer.Empty) { v = calculation(); c.updateRememberedValue(v) }
    return v as T
}
