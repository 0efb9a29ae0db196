/*
 * Refreshes the stored session's tokens in an async block when they are near expiry, then reports
 * the outcome on the default EventBus as a PinnedEvent.
 */
package com.welvotec.unicorn.dal.datasources

import co.metalab.asyncawait.async
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.events.PinnedEvent
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.utils.Logger
import org.greenrobot.eventbus.EventBus

class SessionDataSource() {

    fun refreshToken(model: Session) {
        async {
            await {
                // Dividing by 1000 gives seconds, the unit expiresAt is compared in.
                val currentTime = System.currentTimeMillis() / 1000
                // Example: expiresAt 1000, now 900 and lifetime 3600 give 100 <= 3600, so a
                // refresh runs; a past expiry gives a negative gap and also refreshes.
                val expiringSoon = (model.expiresAt - currentTime) <= Session.sessionLifetime
                if (expiringSoon) {
                    // The refresh token comes from Session.current, not from the passed model.
                    val currentSession = Session.current!!

                    val params = mapOf("token" to currentSession.refreshToken, "type" to "refresh")
                    val response = Network.createAuth(params).fetchToken()

                    val newSession = Session.current!!
                    newSession.refreshToken = response.refreshToken
                    newSession.accessToken = response.accessToken
                    newSession.expiresAt = response.expiresAt
                    newSession.save()
                }
                // Posted as true whether or not a refresh was needed; any error thrown above skips
                // this, and onError posts false instead.
                EventBus.getDefault().post(PinnedEvent(true))
            }
        }.onError { error ->
            Logger.getInstance().error("Unable to refresh token:\n${error.localizedMessage}")
            EventBus.getDefault().post(PinnedEvent(false))
        }
    }}
