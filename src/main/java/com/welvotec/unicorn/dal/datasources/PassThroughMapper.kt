/*
 * The same identity mapper as AuthPassThroughMapper, typed for notification counts.
 * NotificationCountDataSource.refresh calls passThrough directly in flatMap, so the fetcher's
 * Observable is used as is.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.NotificationCountResponse
import io.reactivex.functions.Function
import io.reactivex.Observable

internal object PassThroughMapper : Function<@JvmSuppressWildcards Any, @JvmSuppressWildcards Any> {

    override fun apply(value: Any): Any {
        return passThrough(value as Observable<NotificationCountResponse>)
    }

    fun passThrough(it: Observable<NotificationCountResponse>) = it
}
