/*
 * Models a two-way result and the helpers that inspect it without casting. map rewrites only a
 * Right and hands a Left on as the same object, so a chain of maps stops at the first error.
 * onSuccess and onFailure run side effects and return the receiver itself, so they can be chained
 * in either order. The value and error extensions are reachable only once a when branch or an is
 * check has narrowed the type.
 */
package com.hearst.android.hub

/**
 * The result of work that can fail: [Left] holds the error, [Right] the value. Covariant, so a
 * `Left<Throwable>` is an `Either<Throwable, T>` for any T and the other way round.
 */
sealed class Either<out L, out R> {

    /** The failure side; read it through the [error] extension. */
    data class Left<out L>(val left: L) : Either<L, Nothing>()

    /** The success side; read it through the [value] extension. */
    data class Right<out R>(val right: R) : Either<Nothing, R>()

    /** The value of a [Right], or null for a [Left]. */
    fun rightOrNull(): R? = (this as? Right<R>)?.right
}

/** The value held by a [Either.Right]. */
val <R> Either.Right<R>.value: R get() = right

/** The error held by a [Either.Left]. */
val <L> Either.Left<L>.error: L get() = left

/** Transforms the value of a [Either.Right]; a [Either.Left] passes through unchanged. */
inline fun <L, R, T> Either<L, R>.map(transform: (R) -> T): Either<L, T> = when (this) {
    is Either.Left -> this
    is Either.Right -> Either.Right(transform(right))
}

/** Runs [block] with the value when this is a [Either.Right]; returns this for chaining. */
inline fun <L, R> Either<L, R>.onSuccess(block: (R) -> Unit): Either<L, R> {
    if (this is Either.Right) block(right)
    // Returning the receiver rather than a copy lets onFailure follow on the same result.
    return this
}

/** Runs [block] with the error when this is a [Either.Left]; returns this for chaining. */
inline fun <L, R> Either<L, R>.onFailure(block: (L) -> Unit): Either<L, R> {
    if (this is Either.Left) block(left)
    return this
}
