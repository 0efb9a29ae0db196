/*
 * Click handler for a post-stats dialog button: it records an analytics event tagged with the
 * owner's metrics source, then dismisses the owner dialog.
 */
package com.welvotec.unicorn.dialogs

import android.view.View
import com.welvotec.unicorn.utils.Analytics

internal class DismissClickListener(
        private val owner: PostStatsDialog
) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        Analytics.instance.track("PostStatsDialogDismissButtonPressed",
                mapOf("Source" to owner.METRICS_SOURCE))
        owner.dismiss()
    }
}
