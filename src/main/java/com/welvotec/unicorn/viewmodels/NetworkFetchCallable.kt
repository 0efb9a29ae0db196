/*
 * Deferred network request: call() builds a thread API from the first string and asks it for a
 * shareable link, passing the optional second string.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.api.Thread.ShareableLink
import java.util.concurrent.Callable

internal class NetworkFetchCallable(private val first: String, private val second: String?) : Callable<ShareableLink> {
    override fun call(): ShareableLink {
        return Network.createThread(first).getShareableLink(second)
    }
}
