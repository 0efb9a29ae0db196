/*
 * Shaped as an RxJava retryWhen handler: it passes on only MissingPhotoException errors, just the
 * first five of them, each delayed by 200 ms.
 */
package com.welvotec.unicorn.activities

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

object RetryDelayFunction : Function<Flowable<Throwable>, Publisher<*>> {

    override fun apply(it: Flowable<Throwable>): Flowable<Throwable> {
        return it.filter(MissingPhotoFilter2).take(5L).delay(200L, TimeUnit.MILLISECONDS)
    }

}
