package com.welvotec.unicorn.activities

import com.welvotec.unicorn.dal.models.RecordedContent
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

/**
 * The listener is fixed to recorded-content results.
 */
class MainResultsListener(
        private val mainActivity: MainActivity
) : OrderedRealmCollectionChangeListener<RealmResults<RecordedContent>> {
    /**
     * The change set is ignored, so every change hands the full result list over.
     */
    override fun onChange(results: RealmResults<RecordedContent>, changeSet: OrderedCollectionChangeSet) {
        mainActivity.handleRecordedContentChanges(results)
    }
}
