/*
 * Shaped for retryWhen. Each error is re-emitted after 200 ms, allowing up to five retries; after
 * the fifth, the handler completes.
 */
package com.welvotec.unicorn.activities

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

object RetryWithDelayFunction : Function<Flowable<Throwable>, Publisher<*>> {
    override fun apply(errors: Flowable<Throwable>): Flowable<*> {
        return errors.flatMap {
            Flowable.just(it)
        }.take(5).delay(200L, TimeUnit.MILLISECONDS)
    }
}
