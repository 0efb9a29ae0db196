/*
 * Hosts a road-block dialog while the app is marked as required or as having an update. Each
 * onResume shows the dialog if none is attached, and closes the activity once a dialog is attached
 * but neither flag is set. Only the update dialog gets this activity as its handler, so
 * onDismissed finishes the activity after that dialog is dismissed.
 */
package com.welvotec.unicorn.activities

import android.support.v7.app.AppCompatActivity
import com.welvotec.unicorn.dialogs.RoadBlockDialog
import com.welvotec.unicorn.enums.RoadBlockType
import com.welvotec.unicorn.dal.models.App

class RoadBlockActivity : AppCompatActivity(), RoadBlockDialog.RoadBlockDialogHandler {

    private val app: App = App.current

    private val ROAD_BLOCK_FRAGMENT_TAG = "ROAD_BLOCK_FRAGMENT_TAG"

    override fun onDismissed() {
        finish()
    }

    override fun onResume() {
        super.onResume()

        // Show the road block if there's no UI being presented
        val fragment = supportFragmentManager.findFragmentByTag(ROAD_BLOCK_FRAGMENT_TAG)
        // The tag lookup keeps a second dialog from stacking up when the activity resumes again.
        if (fragment == null) {
            when {
                app.required -> RoadBlockDialog.newInstance(RoadBlockType.REQUIRED)
                        .show(supportFragmentManager, ROAD_BLOCK_FRAGMENT_TAG)

                app.update -> RoadBlockDialog.newInstance(RoadBlockType.UPDATE, this)
                        .show(supportFragmentManager, ROAD_BLOCK_FRAGMENT_TAG)
            }
        } else if (app.required || app.update) {
            return
        } else {
            // A dialog is still attached but neither flag holds, so the block is over.
            finish()
        }
    }
}
