/*
 * Advances the instructions pager by one page per tap, and closes the screen when the tap happens
 * on the last page.
 */
package com.welvotec.unicorn.activities

import android.support.v4.view.ViewPager
import android.view.View
import com.welvotec.unicorn.ViewIds

internal class InstructionsNextClickListener(val activity: InstructionsActivity, val pages: List<*>) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        // With 3 pages, positions 0 and 1 advance; at position 2 the check 2 < 2 fails and the
        // activity finishes. An empty list always finishes.
        if (activity.findViewById<ViewPager>(ViewIds.instructions_pager).currentItem < pages.size - 1) {
            activity.findViewById<ViewPager>(ViewIds.instructions_pager).currentItem = activity.findViewById<ViewPager>(ViewIds.instructions_pager).currentItem + 1
        } else {
            activity.finish()
        }
    }
}
