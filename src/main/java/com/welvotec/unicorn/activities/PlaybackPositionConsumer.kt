/*
 * Rx consumer that takes any Number position, truncates it to Int (1.9 gives 1), and sets it as
 * the current post's position on the view model.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Consumer

internal class PlaybackPositionConsumer(private val activity: VideoPlayerActivity) : Consumer<Any> {

  override fun accept(o: Any) {
    // A value that is not a Number throws ClassCastException here.
    seekTo((o as Number).toInt())
  }

  fun seekTo(time: Int) {
    activity.viewModel.setCurrentPostPosition(time)
  }
}
