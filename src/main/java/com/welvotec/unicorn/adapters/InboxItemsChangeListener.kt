/*
 * Realm listener on an InboxItem that keeps InboxItemPostsRecyclerAdapter current, redrawing when
 * tracked fields change and passing the item's posts to updateData when the comment count key
 * changed.
 */
package com.welvotec.unicorn.adapters

import com.welvotec.unicorn.dal.models.InboxItem
import io.realm.ObjectChangeSet
import io.realm.RealmModel
import io.realm.RealmObjectChangeListener

internal class InboxItemsChangeListener<T : RealmModel>(val adapter: InboxItemPostsRecyclerAdapter) : RealmObjectChangeListener<InboxItem> {
    override fun onChange(element: InboxItem?, changeSet: ObjectChangeSet?) {
        // A null changeSet is skipped. A non-null set redraws
        // only when a field in fieldNames changed.
        if (changeSet != null && changeSet.changedFields != null) {
            if (InboxItemPostsRecyclerAdapter.fieldNames.intersect(changeSet!!.changedFields.asIterable()).isNotEmpty()) {
                adapter.notifyDataSetChanged()
            }
            // Independent of the redraw check above; element must be non-null, as !! throws
            // otherwise.
            if (changeSet.changedFields.contains(InboxItemPostsRecyclerAdapter.commentCountKey)) {
                adapter.updateData(element!!.posts)
            }
        }
    }
}
