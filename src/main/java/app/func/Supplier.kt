/*
 * Marks a Kotlin callable returning R that is also a function type.
 */
package app.func

import kotlin.reflect.KCallable

interface Supplier<R> : KCallable<R>, Function<R>
