package com.welvotec.unicorn.utils

import java.util.concurrent.ThreadFactory

/**
 * A ThreadFactory implementation that creates a new named thread upon each request.
 * Each thread is named with 'prefix-counter' format.
 *
 */
internal class NamedThreadFactory(private val prefix: String) : ThreadFactory {
  /**
   * The counter is not synchronized, so two threads created at the same moment could get the same
   * name.
   */
  private var count: Int = 0

  override fun newThread(r: Runnable): Thread {
    // Numbering starts at 1, so the first thread is named "prefix-1".
    count++
    return Thread(r, "$prefix-${count}")
  }

}
