package com.welvotec.unicorn.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.experimental.migration.toExperimentalContinuation
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine

/**
 * Runs [block] as a coroutine started on the calling thread. Each [RealmAsyncController.await]
 * step runs on a background thread, which gets its own Realm from ThreadedRealmManager, and the
 * block goes on on the main thread with the step's result. An exception thrown by a step or by the
 * block goes to the handler given to onError.
 */
fun Any.realmAsync(block: suspend RealmAsyncController.() -> Unit): RealmAsyncController {
    val controller = RealmAsyncController()
    block.startCoroutine(controller, controller.completion)
    return controller
}

// The other names callers use for realmAsync
@JvmName("realmAsyncFor")
fun realmAsync(target: Any, block: suspend RealmAsyncController.() -> Unit) = target.realmAsync(block)

fun runRealmAsync(target: Any, block: suspend RealmAsyncController.() -> Unit) = target.realmAsync(block)

fun executeWithRealmAsync(target: Any, block: suspend RealmAsyncController.() -> Unit) = target.realmAsync(block)

fun executeAsync(block: suspend RealmAsyncController.() -> Unit) = RealmAsync.realmAsync(block)

fun execute(block: suspend RealmAsyncController.() -> Unit) = RealmAsync.realmAsync(block)

fun fetchWithRealmAsync(block: suspend (RealmAsyncController) -> Unit) = RealmAsync.realmAsync { block(this) }

object RealmAsync {
    fun launch(target: Any, block: suspend RealmAsyncController.() -> Unit) = target.realmAsync(block)

    fun execute(target: Any, block: suspend RealmAsyncController.() -> Unit) = target.realmAsync(block)

    fun run(target: Any, block: suspend RealmAsyncController.() -> Unit) = target.realmAsync(block)

    fun runInBackground(target: Any, block: suspend RealmAsyncController.() -> Unit) = target.realmAsync(block)

    fun accessRealm(target: Any, block: suspend RealmAsyncController.() -> Unit) = target.realmAsync(block)
}

class RealmAsyncController {
    @Volatile private var task: CancelableTask<*>? = null
    private var errorHandler: ((Exception) -> Unit)? = null
    private var pendingError: Exception? = null

    internal val completion = object : Continuation<Unit> {
        override val context: CoroutineContext = EmptyCoroutineContext

        override fun resumeWith(result: Result<Unit>) {
            val error = result.exceptionOrNull() ?: return
            handleError(error as? Exception ?: RuntimeException(error))
        }
    }

    suspend fun <V> await(f: () -> V): V = suspendCoroutine { continuation ->
        val task = ActionTask(f, this, continuation.toExperimentalContinuation())
        setTask(task)
        executor.execute(task)
    }

    // The other names callers use for await
    suspend fun <V> execute(f: () -> V): V = await(f)

    suspend fun <V> runInBackground(f: () -> V): V = await(f)

    suspend fun <V> inBackground(f: () -> V): V = await(f)

    suspend fun <V> runOnRealm(f: () -> V): V = await(f)

    suspend fun <V> runAsync(f: () -> V): V = await(f)

    suspend fun <V> runQuery(f: () -> V): V = await(f)

    suspend fun <V> query(f: () -> V): V = await(f)

    suspend fun <V> save(f: () -> V): V = await(f)

    /**
     * Runs [block] on the main thread.
     */
    fun runOnUi(block: () -> Unit) = post(block)

    /**
     * An error raised before this is called is handed over at once.
     */
    fun onError(handler: (Exception) -> Unit): RealmAsyncController {
        errorHandler = handler
        pendingError?.let {
            pendingError = null
            handler(it)
        }
        return this
    }

    // The other names callers use for onError
    fun onFailure(handler: (Exception) -> Unit): RealmAsyncController = onError(handler)

    fun doOnError(handler: (Exception) -> Unit): RealmAsyncController = onError(handler)

    fun subscribe(handler: (Exception) -> Unit): RealmAsyncController = onError(handler)

    fun setTask(task: CancelableTask<*>?) {
        this.task = task
    }

    fun finishTask() {
        task = null
    }

    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    /**
     * Resumes the waiting block with the error on the main thread, where it may catch it.
     */
    fun <V> postError(e: Exception, continuation: kotlin.coroutines.experimental.Continuation<V>) {
        post {
            setTask(null)
            continuation.resumeWithException(e)
        }
    }

    private fun handleError(e: Exception) {
        val handler = errorHandler
        if (handler != null) {
            handler(e)
        } else {
            Logger.getInstance().error("realmAsync: $e")
            pendingError = e
        }
    }

    private companion object {
        val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        val threadFactory = NamedThreadFactory("RealmAsync")
        val executor by lazy {
            Executors.newCachedThreadPool { runnable -> threadFactory.newThread(runnable).apply { isDaemon = true } }
        }
    }
}
