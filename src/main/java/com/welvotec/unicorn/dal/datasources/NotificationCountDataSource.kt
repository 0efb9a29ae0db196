/*
 * Keeps the notification counter model. refresh fetches the count on the network scheduler. On the
 * main scheduler, NotificationCountConsumer turns the count into a NotificationCount and saves it
 * through this source, and failures go to ErrorLogger. build maps a response to a model,
 * makeWithId stores a row with total 0, and decrementTotal lowers the stored total by one.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.NotificationCount
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.NotificationCountResponse
import com.welvotec.unicorn.utils.Schedulers
import io.reactivex.Single

class NotificationCountDataSource : ModelDataSource<NotificationCount>(
    NotificationCount::class.java) {

    /**
     * Fetches the latest data from the server
     */
    override fun refresh(model: NotificationCount) {

        // Start the request
        Single
            .fromCallable(NotificationCountFetcher)
            .toObservable()
            .flatMap { PassThroughMapper.passThrough(it) }
            .subscribeOn(Schedulers.network)
            .observeOn(Schedulers.main)
            .subscribe(NotificationCountConsumer(this),
                ErrorLogger)
    }

    override fun build(response: DataResponse): NotificationCount {
        // The cast throws for any other response type.
        response as NotificationCountResponse

        return NotificationCount().apply {
            // The id is fixed, so every built count gets the same id whatever the response holds.
            id = "total"
            total = response.count
        }
    }

    override fun makeWithId(id: String) {
        // Stores the counter row, starting from total 0.
        save(NotificationCount().apply {
            this.id = id
            this.total = 0
        })
    }

    fun decrementTotal(model: NotificationCount) {
        // Nothing stops the total going below zero: a total of 0 becomes -1.
        model.executeInRealm { notificationCount ->
            notificationCount.total -= 1
        }
    }
}
