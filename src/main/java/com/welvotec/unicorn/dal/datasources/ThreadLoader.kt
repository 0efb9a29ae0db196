/*
 * Callable that asks the network agent for one thread's observable each time call runs, using the
 * id fixed at construction.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.ThreadResponse
import io.reactivex.Observable
import java.util.concurrent.Callable

internal class ThreadLoader(private val threadId: String) : Callable<Observable<ThreadResponse>> {
    override fun call(): Observable<ThreadResponse> {
        return Network.client.agent.getThread(threadId)
    }
}
