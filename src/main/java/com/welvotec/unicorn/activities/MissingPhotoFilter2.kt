/*
 * An RxJava predicate that passes only VideoSegment.MissingPhotoException, which
 * RetryDelayFunction uses to choose errors to retry.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.viewmodels.VideoSegment
import io.reactivex.functions.Predicate

object MissingPhotoFilter2 : Predicate<Throwable> {

    override fun test(t: Throwable): Boolean {
        return t is VideoSegment.MissingPhotoException
    }

}
