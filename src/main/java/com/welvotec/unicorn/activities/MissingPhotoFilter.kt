/*
 * Matches only VideoSegment.MissingPhotoException, as an RxJava Throwable predicate.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.viewmodels.VideoSegment
import io.reactivex.functions.Predicate

internal object MissingPhotoFilter : Predicate<Throwable> {
    override fun test(it: Throwable) = it is VideoSegment.MissingPhotoException
}
