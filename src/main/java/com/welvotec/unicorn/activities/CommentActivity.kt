/*
 * Shows the comments for the post whose id arrives in the "post_id" extra. onCreate first builds
 * the list, its adapter, the item-range observer and the input listeners, then binds a
 * CommentPageViewModel, whose comment and refresh-status streams feed consumers. The listeners,
 * consumers and observer all receive the activity itself, so the adapter, the animation and the
 * two public flags form their shared state. onDestroy undoes both the observer registration and
 * the stream subscriptions.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.adapters.CommentRecyclerViewAdapter
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.viewmodels.CommentPageViewModel
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.atomic.AtomicBoolean

class CommentActivity : BaseActivity(Screen.COMMENT) {

    /**
     * Assigned in initViews during onCreate; onDestroy reads it unguarded, so it must be set
     * before the activity can be destroyed.
     */
    internal lateinit var recyclerViewAdapter: CommentRecyclerViewAdapter

    /**
     * clear() in onDestroy disposes every added subscription but leaves the container usable.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Loaded from the application context on first access only, so activities that never touch it
     * never load the animation.
     */
    internal val startRotateAnimation: Animation by lazy { AnimationUtils.loadAnimation(applicationContext, R.anim.rotate_animation) }

    val hasRequestedFocus = AtomicBoolean(false)
    val shouldScrollToBottom = AtomicBoolean(false)

    /**
     * The same instance must be used for register and unregister, so it is held as a field rather
     * than created inline.
     */
    private val adapterDataObserver = CommentItemRangeObserver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)

        // Null when the extra is absent; the value is passed to the view model unchecked.
        val postId = intent.getStringExtra("post_id")

        initViews()
        bindViewModel(CommentPageViewModel(postId))
    }

    override fun onDestroy() {
        super.onDestroy()

        recyclerViewAdapter.unregisterAdapterDataObserver(adapterDataObserver)
        subscriptions.clear()
    }

    private fun initViews() {
        recyclerViewAdapter = CommentRecyclerViewAdapter()

        findViewById<RecyclerView>(ViewIds.comments_list).run {
            // False because the list grows and shrinks with the comment count.
            setHasFixedSize(false)
            adapter = recyclerViewAdapter
            // A null animator turns off item change animations entirely.
            itemAnimator = null
        }

        recyclerViewAdapter.registerAdapterDataObserver(adapterDataObserver)

        findViewById<EditText>(ViewIds.comment_input_text).run {
            setOnEditorActionListener(CommentEditorActionListener(this@CommentActivity))
            addTextChangedListener(CommentTextWatcher(this@CommentActivity))
            setOnKeyListener(CommentEnterKeyListener(this@CommentActivity))
        }
    }

    private fun bindViewModel(model: CommentPageViewModel) {
        // Both streams are delivered on Schedulers.main before touching views; disposing
        // subscriptions cancels them together.
        subscriptions.addAll(
                model.getComments()
                        .observeOn(Schedulers.main)
                        .subscribe(CommentListConsumer(this)),

                model.refreshStatusSubject
                        .observeOn(Schedulers.main)
                        .subscribe(RefreshStatusConsumer(this))
        )

        // The send button gets both the activity and the model, while refresh below needs only the
        // model.
        findViewById<TextView>(ViewIds.comment_button).setOnClickListener(SendCommentClickListener(this, model))

        findViewById<ImageView>(ViewIds.refresh_button).setOnClickListener(CommentPageClickListener(model))
    }

}
