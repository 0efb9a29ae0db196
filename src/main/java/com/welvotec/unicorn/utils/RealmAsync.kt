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
    // The controller is both the block's receiver and its completion, so a failure the block does
    // not catch ends up in handleError.
    val controller = RealmAsyncController()
    // The block runs on this thread up to its first await.
    block.startCoroutine(controller, controller.completion)
    // Returned while steps may still be running, so onError can be chained onto the call.
    return controller
}

class RealmAsyncController {
    /**
     * Volatile because await, postError and finishTask may run on different threads.
     */
    @Volatile private var task: CancelableTask<*>? = null
    private var errorHandler: ((Exception) -> Unit)? = null
    /**
     * Holds only the latest error raised before onError is called; an earlier one is replaced.
     */
    private var pendingError: Exception? = null

    internal val completion = object : Continuation<Unit> {
        override val context: CoroutineContext = EmptyCoroutineContext

        override fun resumeWith(result: Result<Unit>) {
            // A normal finish is ignored; only a failure goes on.
            val error = result.exceptionOrNull() ?: return
            // A Throwable that is not an Exception, such as an Error, is wrapped so the handler
            // type can stay Exception.
            handleError(error as? Exception ?: RuntimeException(error))
        }
    }

    suspend fun <V> await(f: () -> V): V = suspendCoroutine { continuation ->
        val task = ActionTask(f, this, continuation.toExperimentalContinuation())
        // Recorded before the task is queued, so the current task is known by the time it starts.
        setTask(task)
        // A cached pool reuses an idle thread or makes a new one, so awaits from several
        // controllers do not queue behind each other.
        executor.execute(task)
    }

    /**
     * An error raised before this is called is handed over at once.
     */
    fun onError(handler: (Exception) -> Unit): RealmAsyncController {
        errorHandler = handler
        // Cleared before the handler runs, so a handler that calls onError again does not get the
        // same error twice.
        pendingError?.let {
            pendingError = null
            handler(it)
        }
        return this
    }

    fun setTask(task: CancelableTask<*>?) {
        this.task = task
    }

    fun finishTask() {
        task = null
    }

    /**
     * Runs [block] on the main thread.
     */
    fun runOnUi(block: () -> Unit) {
        mainHandler.post(block)
    }

    /**
     * Resumes the waiting block with the error on the main thread, where it may catch it.
     */
    fun <V> postError(e: Exception, continuation: kotlin.coroutines.experimental.Continuation<V>) {
        runOnUi {
            // Cleared on the main thread before resuming, so the block sees no task left over from
            // the failed step.
            setTask(null)
            continuation.resumeWithException(e)
        }
    }

    /**
     * With no handler yet, the error is logged and kept for onError; otherwise it goes straight to
     * the handler.
     */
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
            // Daemon threads, so a pending step does not keep the process from exiting.
            Executors.newCachedThreadPool { runnable -> threadFactory.newThread(runnable).apply { isDaemon = true } }
        }
    }
}
