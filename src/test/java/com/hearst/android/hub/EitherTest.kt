/*
 * Checks that Either's combinators run their lambda only for the matching side and pass the other
 * side through unchanged; a shared list records which callbacks fired, in order.
 */
package com.hearst.android.hub

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EitherTest {

    @Test
    fun `map and onSuccess act on Right only, onFailure on Left only`() {
        val seen = mutableListOf<Any>()
        val right: Either<Throwable, Int> = Either.Right(2)
        val mapped = right.map { it * 10 }.onSuccess { seen += it }.onFailure { seen += it }
        assertEquals(20, (mapped as Either.Right).value)
        assertEquals(20, mapped.rightOrNull())

        val error = IllegalStateException("boom")
        val left: Either<Throwable, Int> = Either.Left(error)
        val passed = left.map { it * 10 }.onSuccess { seen += it }.onFailure { seen += it }
        assertEquals(error, (passed as Either.Left).error)
        assertNull(passed.rightOrNull())
        // Exactly 20 from the Right chain, then the error from the Left chain: neither chain fired
        // the other side's callback.
        assertEquals(listOf<Any>(20, error), seen)
    }
}
