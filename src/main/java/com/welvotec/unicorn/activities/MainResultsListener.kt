/*
 * Forwards each change to a RecordedContent Realm query to MainActivity, passing the full current
 * results and ignoring the change set.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.dal.models.RecordedContent
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

class MainResultsListener <T>(
        private val owner: MainActivity
) : OrderedRealmCollectionChangeListener<RealmResults<RecordedContent>> {
    override fun onChange(results: RealmResults<RecordedContent>, changeSet: OrderedCollectionChangeSet) {
        owner.handleRecordedContentChanges(results)
    }
}
