package com.torneren.android.app.domain

import com.hearst.android.hub.Either
import com.hearst.magnumapi.network.ApiResult
import com.hearst.magnumapi.network.Failure
import com.hearst.magnumapi.network.Success
import com.hearst.magnumapi.network.model.content.Content
import com.torneren.android.app.utils.CoroutineDispatcherProvider

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetMagnumContentTest {

    private val dispatchers = object : CoroutineDispatcherProvider {
        override val ui = Dispatchers.Unconfined
        override val io = Dispatchers.Unconfined
        override val bg = Dispatchers.Unconfined
    }

    /** Answers with [results] in turn; what is left shows how many calls were made. */
    private class FakeRepository(vararg results: ApiResult<Content>) : ContentRepository {
        val pending = results.toMutableList()
        override suspend fun getContent(coid: Int): ApiResult<Content> = pending.removeAt(0)
    }

    @Test
    fun `fetched content is cached, a failure is not`() = runBlocking {
        val content = Content(coid = 9101)
        val repository = FakeRepository(Failure(IOException("offline")), Success(content))
        val getMagnumContent = GetMagnumContent(dispatchers = dispatchers, contentRepository = repository)

        assertTrue(getMagnumContent.execute(9101) is Either.Left)
        assertEquals(Either.Right(content), getMagnumContent.execute(9101))
        // A second instance (Koin builds one per request) still finds it in the cache.
        val again = GetMagnumContent(dispatchers = dispatchers, contentRepository = repository).execute(9101)
        assertEquals(Either.Right(content), again)
        assertTrue(repository.pending.isEmpty())
    }
}
