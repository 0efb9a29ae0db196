/*
 * Keeps the instructions screen in step with the pager: on each page change it gives the adapter
 * the selected position and relabels the next button.
 */
package com.welvotec.unicorn.activities

import android.support.v4.view.ViewPager
import android.widget.Button
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds

class InstructionsPageChangeListener internal constructor(val activity: InstructionsActivity, val pages: List<*>, val finishLabelRes: Int) : ViewPager.SimpleOnPageChangeListener()
{
    override fun onPageSelected(position: Int)
    {
        activity.pagerAdapter.setSelectedPosition(position)
        // The adapter is notified only after the new position is stored, so any rebinding sees the
        // current selection.
        activity.pagerAdapter.notifyDataSetChanged()

        // The last page (position size - 1) shows the caller's finish label; every other page
        // shows the next string.
        val string = if (position == pages.size - 1) finishLabelRes else R.string.next
        activity.findViewById<Button>(ViewIds.next_button).text = activity.resources.getString(string)
    }
}
