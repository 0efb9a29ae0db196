/*
 * Clears uploaded recorded contents from the data source, then refreshes the activity's inbox
 * fragment.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.datasources.RecordedContentDataSource

class InboxRefreshRunnable internal constructor(private val activity: MainActivity) : Runnable {
    override fun run() {
        (RecordedContent.dataSource as RecordedContentDataSource).cleanUploadedContents()

        activity.inboxFragment.refresh()

        // Cancels any still-pending posts of this runnable on that handler.
        activity.recordedContentCleanerHandler.removeCallbacks(this)
    }
}
