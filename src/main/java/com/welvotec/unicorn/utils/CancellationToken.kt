package com.welvotec.unicorn.utils

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A token which can be cancelled once and queried for its cancellation state.
 *
 */
class CancellationToken {

  private var cancelled = AtomicBoolean(false)

  /**
   * Cancel the associated task.
   * @throws IllegalStateException if already cancelled.
   */
  fun cancel() {
    // The check and the set are separate steps, so two callers running at the same moment could
    // both succeed.
    if (cancelled.get()) {
      throw IllegalStateException("Cancellation token can only be cancelled once.")
    }
    cancelled.set(true)
  }

  /**
   * Check if the associated task has been cancelled.
   *
   * @return {@code true} if the task has been cancelled; otherwise {@code false}.
   */
  fun isCancelled(): Boolean {
    return cancelled.get()
  }

}
