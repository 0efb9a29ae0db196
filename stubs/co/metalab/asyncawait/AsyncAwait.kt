// Stand-in for co.metalab.asyncawait (AsyncAwait-Android): async { await { } }, the await block on a background thread, the rest on the main Looper
package co.metalab.asyncawait

import android.os.Handler
import android.os.Looper
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "AsyncAwait").apply { isDaemon = true }
}

/** The running async blocks of each target, so that async.cancelAll() can stop them. */
private val running = WeakHashMap<Any, MutableList<AsyncController>>()

class AsyncController internal constructor(private val target: Any) {
    @Volatile
    private var cancelled = false
    @Volatile
    private var task: Future<*>? = null
    private var errorHandler: ((Exception) -> Unit)? = null

    /** Runs f on a background thread; the coroutine goes on with its result on the main Looper. */
    suspend fun <V> await(f: () -> V): V = suspendCoroutine { continuation ->
        task = executor.submit {
            var value: V? = null
            var failure: Exception? = null
            try {
                value = f()
            } catch (e: Exception) {
                failure = e
            }
            mainHandler.post {
                if (!cancelled) {
                    if (failure != null) {
                        continuation.resumeWithException(failure!!)
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        continuation.resume(value as V)
                    }
                }
            }
        }
    }

    /** Errors thrown in the async block (or its await blocks) go to handler, on the main Looper. */
    fun onError(handler: (Exception) -> Unit): AsyncController {
        errorHandler = handler
        return this
    }

    internal fun start(block: suspend AsyncController.() -> Unit) {
        synchronized(running) { running.getOrPut(target) { mutableListOf() }.add(this) }
        block.startCoroutine(this, Continuation(EmptyCoroutineContext) { result ->
            finish()
            val error = result.exceptionOrNull() ?: return@Continuation
            // Posted, so that the onError set after async { } returned is there to receive it.
            mainHandler.post {
                if (cancelled) return@post
                val handler = errorHandler
                if (handler != null && error is Exception) handler(error) else throw error
            }
        })
    }

    private fun finish() {
        synchronized(running) { running[target]?.remove(this) }
    }

    internal fun cancel() {
        cancelled = true
        task?.cancel(true)
        finish()
    }
}

class Async internal constructor(private val target: Any) {
    /** Stops every async block started on the target; their continuations never run. */
    fun cancelAll() {
        val controllers = synchronized(running) { running.remove(target)?.toList() ?: emptyList() }
        controllers.forEach { it.cancel() }
    }
}

fun Any.async(block: suspend AsyncController.() -> Unit): AsyncController {
    val controller = AsyncController(this)
    controller.start(block)
    return controller
}

val Any.async: Async
    get() = Async(this)

suspend fun <V> AsyncController.await(f: () -> V): V = this.await(f)
