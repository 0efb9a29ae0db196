/*
 * On a tap, posts an event with the adapter's recorded content id on the default EventBus; the !!
 * throws if no recorded content is set.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.events.RecordedContentEvent
import org.greenrobot.eventbus.EventBus

class OrganizationClickListener(val organizationsRecyclerAdapter: OrganizationsRecyclerAdapter) : View.OnClickListener {
    override fun onClick(view: View?) {
        EventBus.getDefault().post(RecordedContentEvent(organizationsRecyclerAdapter.recordedContent!!.id))
    }
}
