/*
 * Holds everything one comment row shows, with its status already parsed and its resend and delete
 * click handlers bound; as a data class, its equality covers the listeners too.
 */
package com.welvotec.unicorn.viewmodels

import android.view.View

import java.util.Date

data class CommentItemViewModel(val id: String,
                                val image: String,
                                val authorName: String,
                                val comment: String,
                                val createdAt: Date,
                                val status: PostStatus,
                                val onClickListener: View.OnClickListener,
                                val onDeleteClickListener: View.OnClickListener)
