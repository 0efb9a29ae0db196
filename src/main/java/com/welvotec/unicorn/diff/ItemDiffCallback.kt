/*
 * Tells DiffUtil how two snapshots of comment view models differ, so the list can be updated item
 * by item.
 */
package com.welvotec.unicorn.diff

import android.support.v7.util.DiffUtil
import android.text.TextUtils
import com.welvotec.unicorn.viewmodels.CommentItemViewModel

class ItemDiffCallback(private val oldList: List<CommentItemViewModel>,
                       private val newList: List<CommentItemViewModel>): DiffUtil.Callback() {
    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    /**
     * DiffUtil asks this only for pairs that areItemsTheSame accepted, and it compares whole view
     * models with equals.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * Items match by id alone; TextUtils.equals also treats two null ids as the same item.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return TextUtils.equals(oldList[oldItemPosition].id, newList[newItemPosition].id)
    }
}
