package com.welvotec.unicorn.activities

import com.welvotec.unicorn.viewmodels.ItemFilter

// Classes the screens name under another name: each alias joins the name to the class that does the
// job.

/** The superclass of every screen. */
internal typealias BaseTapeActivity = BaseActivity

/** The inbox screen. */
internal typealias InboxActivity = MainActivity

/** The inbox screen, as the owner its resume and create consumers are given. */
internal typealias OnResumeCallback = MainActivity
internal typealias OnCreateCallback = MainActivity

/** The verify screen, as the scope its login button is given. */
internal typealias VerifyCodeScope = VerifyLinkActivity

/** The end card's reply button. */
internal typealias ReplyContainerClickListener = ReplyButtonClickListener2

/** The player's dialog OK button. */
internal typealias OnDialogOkListener = DialogDismissListener

// The player's stream steps.
internal typealias SegmentPairConsumer = PlaybackPositionConsumer
internal typealias ThreadUpdateFunction = ThreadToPlayersMapper
internal typealias ThreadUpdateConsumer = VideoUrisConsumer
internal typealias CurrentPostFunction = PostStateBodyMapper
internal typealias CurrentPostUpdateHandler = CommentCountMapper
internal typealias CurrentPostPositionCondition = ItemFilter

internal val MainActivity.mainActivity: MainActivity get() = this
internal val VerifyLinkActivity.activity: VerifyLinkActivity get() = this
internal val ItemFilter.INSTANCE: ItemFilter get() = this
