/*
 * Turns a shortcode into an Observable of fetched post stats, shaped for flatMap-style operators
 * that expect an Observable per item.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.PostStats
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object ShortcodeQueryFunction : Function<String, Observable<PostStats>> {
    override fun apply(shortcode: String): Observable<PostStats> {
        return PostStats.dataSource
                .fetchPostStats(shortcode)
                .toObservable()
    }
}
