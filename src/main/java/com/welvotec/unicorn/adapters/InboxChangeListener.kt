/*
 * Reacts to Realm changes on one Inbox. A change to any of the adapter's watched fields redraws
 * the whole list, and a change to the items field hands the inbox's current items to the adapter.
 */
package com.welvotec.unicorn.adapters

import com.welvotec.unicorn.dal.models.Inbox
import io.realm.ObjectChangeSet
import io.realm.RealmObjectChangeListener

class InboxChangeListener(private val adapter: RedesignedInboxRecyclerAdapter): RealmObjectChangeListener<Inbox> {

    override fun onChange(t: Inbox?, changeSet: ObjectChangeSet?) {
        adapter.logger.log("Ibox changeSet ${changeSet?.changedFields?.joinToString()}")
        if (changeSet != null && changeSet.changedFields != null) {
            // intersect yields a set, so the repeated name entry counts once, and a change to only
            // name or isSlack is enough to redraw.
            if (RedesignedInboxRecyclerAdapter.watchedFields.intersect(changeSet!!.changedFields.toList()).isNotEmpty()) {
                adapter.notifyDataSetChanged()
            }
            if (changeSet.changedFields.contains(RedesignedInboxRecyclerAdapter.itemsKey)) {
                adapter.updateData(t!!.items)
            }
        }
    }

}
