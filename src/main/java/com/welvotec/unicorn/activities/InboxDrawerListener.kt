/*
 * Reports a screen view to analytics each time the navigation drawer opens or closes, and also
 * posts a drawer-opened event on the event bus when it opens.
 */
package com.welvotec.unicorn.activities

import android.support.v4.widget.DrawerLayout
import android.view.View
import com.welvotec.unicorn.events.DrawerOpenedEvent

class InboxDrawerListener(private val activity: MainActivity) : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerOpened(drawerView: View) {
        activity.analytics.trackScreen(activity, "Drawer")
        activity.eventBus.post(DrawerOpenedEvent())
    }

    override fun onDrawerClosed(drawerView: View) {
        activity.analytics.trackScreen(activity, "Inbox")
    }
}
