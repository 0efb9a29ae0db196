/*
 * Error handler for the video player's nav bar selection stream; it only logs the throwable
 * through the activity's logger.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Consumer

internal class NavBarErrorConsumer(private val activity: VideoPlayerActivity) : Consumer<Throwable> {

  override fun accept(throwable: Throwable) {
    activity.logger.error("Unable to receive nav bar selection $throwable")
  }
}
