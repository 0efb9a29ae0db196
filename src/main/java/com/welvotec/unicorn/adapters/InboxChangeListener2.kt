/*
 * Realm listener on an Inbox that logs each change set and refreshes InboxRecyclerViewAdapter,
 * redrawing for tracked fields and handing over new items when the items field changed.
 */
package com.welvotec.unicorn.adapters

import com.welvotec.unicorn.dal.models.Inbox
import io.realm.ObjectChangeSet
import io.realm.RealmModel
import io.realm.RealmObjectChangeListener

internal class InboxChangeListener2<T : RealmModel>(val adapter: InboxRecyclerViewAdapter) : RealmObjectChangeListener<Inbox> {
    override fun onChange(element: Inbox?, changeSet: ObjectChangeSet?) {
        adapter.logger.log("Ibox changeSet ${changeSet?.changedFields?.joinToString()}")
        // A null changeSet is skipped. Only changes to
        // tracked fields trigger a full redraw.
        if (changeSet != null && changeSet.changedFields != null) {
            if (InboxRecyclerViewAdapter.fieldNames.intersect(changeSet!!.changedFields.asIterable()).isNotEmpty()) {
                adapter.notifyDataSetChanged()
            }

            // Checked separately from the redraw test, so one change can both redraw and replace
            // the data; element must be non-null here, since !! throws otherwise.
            if (changeSet.changedFields.contains(InboxRecyclerViewAdapter.itemsFieldName)) {
                adapter.updateData(element!!.items)
            }

        }
    }
}
