/*
 * Consumer for the available-inboxes response that passes it to the owner's
 * processInboxesResponse, running that call inside EventRunner.runOnEvent under a fixed event
 * name.
 */
package com.welvotec.unicorn.dal.datasources

import android.os.SystemClock
import com.welvotec.unicorn.network.responses.JsonAvailableInboxesResponse
import com.welvotec.unicorn.utils.EventRunner
import io.reactivex.functions.Consumer

private class InboxesResponseConsumer<T>(private val listener: OrganizationDataSource.Listener) : Consumer<JsonAvailableInboxesResponse> {
	override fun accept(response: JsonAvailableInboxesResponse) {
		SystemClock.elapsedRealtime()
		EventRunner.runOnEvent("Organization.processInboxesResponse") {
			listener.owner.processInboxesResponse(response)
		}
		SystemClock.elapsedRealtime()
	}
}
