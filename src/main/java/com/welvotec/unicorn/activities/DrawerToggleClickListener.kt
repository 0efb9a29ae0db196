/*
 * Click handler that opens the main activity's navigation drawer from the start edge.
 */
package com.welvotec.unicorn.activities

import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import com.welvotec.unicorn.R

internal class DrawerToggleClickListener(private val activity: MainActivity)
    : View.OnClickListener {
    /**
     * Checking isDrawerOpen first makes repeated taps harmless; START follows the layout
     * direction, so in left-to-right layouts the drawer comes from the left.
     */
    override fun onClick(v: View?) {

        // Open the drawer only if it isn't already showing
        if (!activity.findViewById<DrawerLayout>(R.id.main_container)
                        .isDrawerOpen(GravityCompat.START)) {

            // Open
            activity.findViewById<DrawerLayout>(R.id.main_container)
                    .openDrawer(GravityCompat.START)
        }
    }
}
