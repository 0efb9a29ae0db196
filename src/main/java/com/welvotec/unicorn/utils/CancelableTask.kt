package com.welvotec.unicorn.utils

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.experimental.Continuation

/**
 * Abstract class which represents an exception safe and cancelable runnable which invokes a
 * continuation callback.
 *
 * @param controller the associated @{link RealmAsyncController}
 * @param continuation the continuation callback to invoke when the task finishes
 */
abstract class CancelableTask<V>(
  @Volatile private var controller: RealmAsyncController?,
  continuation: Continuation<V>?
): Runnable {

  @Volatile var continuation: Continuation<V>? = continuation
    private set

  /**
   * Indicates whether the task is cancelled.
   */
  private val cancelled = AtomicBoolean(false)

  /**
   * Runnable implementation which invokes {@link compute} wrapped in a try/catch clause. The
   * result is handed to the continuation callback through the controller. Any exceptions thrown
   * during compute are passed to {@link RealmAsyncController.postError}.
   */
  override fun run() {
    // check for task cancellation
    if (cancelled.get()) {
      // A task cancelled before it starts skips compute entirely.
      return
    }
    try {
      val result = compute()
      // check for task cancellation
      if (cancelled.get()) {
        return
      }
      // The controller is copied to a local so the posted block does not read the field a second
      // time.
      val controller = this.controller ?: return
      // The posted block clears the controller's task, resumes the continuation, then finishes the
      // task, in that order.
      controller.runOnUi {
        controller.setTask(null)
        continuation?.resume(result)
        controller.finishTask()
      }
    } catch (e: Exception) {
      // Errors from a cancelled task are dropped and not reported.
      if (cancelled.get()) {
        return
      }
      val callback = continuation ?: return
      controller?.postError(e, callback)
    } finally {
      // realm manager cleanup
      ThreadedRealmManager.closeRealm()
    }
  }

  /**
   * Abstract method to be implemented with the expected job computation.
   *
   * @return a value to be retrieved from the completed task
   */
  abstract fun compute(): V

}
