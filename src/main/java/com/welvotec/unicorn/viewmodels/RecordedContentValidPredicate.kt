package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.RecordedContent
import io.reactivex.functions.Predicate

object RecordedContentValidPredicate :
    Predicate<RecordedContent> {
    /**
     * Passes only when both the content and its video URI list report valid.
     */
    override fun test(it: RecordedContent): Boolean {
        return it.isValid() && it.videoUris.isValid()
    }

    /** Callers write it as a constructor call; there is one predicate. */
    operator fun invoke(): RecordedContentValidPredicate = this
}
