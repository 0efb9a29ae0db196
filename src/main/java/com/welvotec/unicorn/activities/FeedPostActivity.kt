package com.welvotec.unicorn.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.utils.ActivityLauncher

/**
 * Opens one post of the feed (extra KEY_POST_ARG) in the player of its thread.
 */
class FeedPostActivity : AppCompatActivity() {

    companion object {
        const val KEY_POST_ARG = "post_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The post is looked up by the id in the extra.
        val post = Post.findById(intent.getStringExtra(KEY_POST_ARG))
        ActivityLauncher().startVideoActivity(this, post.threadId, post.id)
        // Starts the player, then finishes right away, so the caller gets RESULT_OK at once.
        setResult(RESULT_OK)
        finish()
    }
}
