/*
 * Loads a post's stats from the network and stores them. fetchPostStats runs FetchPostStatsTask on
 * the network scheduler. Then, on the db scheduler, it maps the response to items and writes them
 * into the stored PostStats, returning a copy.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.PostStats
import com.welvotec.unicorn.utils.Schedulers
import io.reactivex.Observable
import io.reactivex.Single

class PostStatsDataSource : ModelDataSource<PostStats>(PostStats::class.java) {
    // Re-fetches the stats from the server rather than removing the local record
    public override fun refresh(model: PostStats) {
        // Both callbacks are empty, so the result and any error are dropped.
        this.fetchPostStats(model.id).subscribe({ }, { })
    }

    /**
     * Creates and saves an empty stats record that holds only the id.
     */
    public override fun makeWithId(id: String) {
        val postStats = PostStats()
        postStats.id = id
        save(postStats)
    }

    fun fetchPostStats(id: String): Single<PostStats> {
        return Single.fromCallable(FetchPostStatsTask(id))
                .subscribeOn(Schedulers.network)
                .observeOn(Schedulers.db)
                .map(PostStatsMapper(id))
                .map(PostStatsRealmWriter(id))
    }

    // The stats of one post, fetched again
    fun refresh(postId: String): Observable<PostStats> = fetchPostStats(postId).toObservable()
}
