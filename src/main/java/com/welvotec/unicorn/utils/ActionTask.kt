package com.welvotec.unicorn.utils

import kotlin.coroutines.experimental.Continuation

/**
 * A task which computes its result by invoking the given function.
 *
 * @param action the function computing the result
 * @param controller the associated {@link RealmAsyncController}
 * @param continuation closure to invoke with the result
 */
internal class ActionTask<V>(
  private val action: () -> V,
  controller: RealmAsyncController,
  continuation: Continuation<V>
) : CancelableTask<V>(controller, continuation) {

  /**
   * Runs on the task's thread, and any exception it throws is handled by CancelableTask.run.
   */
  override fun compute(): V {
    return action()
  }

}
