package com.welvotec.unicorn.diff

import a.a.g.f.d_2
import android.text.TextUtils
import com.welvotec.unicorn.viewmodels.CommentItemViewModel

/**
 * a() and b() return the new and old list sizes; the two-argument a compares whole items with
 * equals, b compares ids only.
 */
class ItemDiffCallback(private val oldList: List<CommentItemViewModel>,
                       private val newList: List<CommentItemViewModel>): d_2.a_2() {
    override fun a(): Int {
        return newList.size
    }

    override fun b(): Int {
        return oldList.size
    }

    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // TextUtils.equals treats two null ids as equal, so items without ids match each other.
        return TextUtils.equals(oldList[oldItemPosition].id, newList[newItemPosition].id)
    }
}
