/*
 * Toggles the like on the post currently shown in the video player, or explains why it cannot.
 * Every press is logged first, and the button icon is updated directly after each toggle.
 */
package com.welvotec.unicorn.activities

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.ReactionType
import com.welvotec.unicorn.utils.AnimationUtils
import com.welvotec.unicorn.viewmodels.VideoPlayerViewModel

internal class LikeButtonClickListener(
    private val activity: VideoPlayerActivity,
    private val state: VideoPlayerViewModel.CurrentPostState
) : View.OnClickListener {

  override fun onClick(view: View?) {
    val post = state.post
    // Logged before any change, so it records the reaction held before the press; this is null
    // when there is none.
    activity.analyticsLogger.logLikePressed(post.reaction?.type)

    // Posts in a blind thread cannot be liked, so only the warning path runs.
    if (!state.thread.isBlind) {
      // Identity check against the enum constant; a null reaction or any other type falls to the
      // like branch.
      if (ReactionType.LIKE === post.reaction?.type) {
        post.undoLike()
        val likeButton = activity.findViewById(ViewIds.like_button) as ImageButton
        likeButton.setImageResource(R.drawable.ic_like_unselected)
      } else {
        val largeLikeImageView = activity.findViewById(ViewIds.large_like_image) as ImageView
        // The large like animation plays only when adding a like, not when undoing one.
        AnimationUtils.animateLike(largeLikeImageView)
        post.like()
        val likeButton = activity.findViewById(ViewIds.like_button) as ImageButton
        likeButton.setImageResource(R.drawable.ic_like_selected)
      }
    } else {
      // The playing state is captured before pausing so that closing the warning restores it: a
      // playing video resumes, and a paused one stays paused.
      val wasPlaying = activity.tapePlayer.isPlaying
      activity.pauseVideo()
      activity.showWarningDialog(R.string.unicorn_dialog_error_title,
          R.string.video_player_cannot_like_text
      ) {
        if (wasPlaying) {
          activity.playVideo()
        } else {
          activity.pauseVideo()
        }
      }
    }
  }
}
