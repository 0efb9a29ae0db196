/*
 * Maps a PublicLink to its thread id, or throws when the link is not valid or has no thread.
 * Inside an Rx map operator, that exception becomes an error signal.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.PublicLink
import io.reactivex.functions.Function

internal object PublicLinkThreadIdFunction : Function<PublicLink, String> {
    override fun apply(publicLink: PublicLink): String {
        return if (publicLink.isValid && publicLink.thread != null)
            publicLink.thread!!.id else
                throw RuntimeException("No matching PublicLink!")
    }
}
