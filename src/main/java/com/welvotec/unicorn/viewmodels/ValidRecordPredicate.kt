package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.RecordedContent
import io.reactivex.functions.Predicate

object ValidRecordPredicate
    : Predicate<RecordedContent> {
    // Records that fail this test are dropped instead of being read further.
    override fun test(it: RecordedContent): Boolean {
        // The segment list is only touched once the record itself is known to be valid
        return it.isValid && it.videoUris.isValid
    }
}
