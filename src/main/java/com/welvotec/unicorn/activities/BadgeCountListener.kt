/*
 * Realm change listener that copies the total from a NotificationCount into the toolbar navigation
 * badge on the main activity whenever that object changes.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.models.NotificationCount
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView
import io.realm.RealmChangeListener

internal class BadgeCountListener(private val activity: MainActivity)
    : RealmChangeListener<NotificationCount>{

    /**
     * A null object, or one Realm reports as invalid (deleted or closed), is skipped, so the badge
     * keeps its last count.
     */
    override fun onChange(t: NotificationCount?) {

        // Check Valid
        if (t?.isValid == true) {

            // Set badge count
            activity.findViewById<MaterialBadgeTextView>(R.id.unicorn_toolbar_nav_badge)
                    .setBadgeCount(t?.total!!, true)
        }
    }
}
