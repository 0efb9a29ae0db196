/*
 * On click, swaps the cancel and link buttons for the loading indicator, then has the owning
 * ShareLinkDialog fetch its shareable link.
 */
package com.welvotec.unicorn.dialogs

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.welvotec.unicorn.ViewIds

class ShowLoadingClickListener(private val owner : ShareLinkDialog, private val view : View) : View.OnClickListener
{
    override fun onClick(view : View)
    {
        // Views are looked up in the constructor's view, not in the clicked one.
        this.view.findViewById<Button>(ViewIds.cancel_button).visibility = View.INVISIBLE
        this.view.findViewById<Button>(ViewIds.shareable_link_button).visibility = View.INVISIBLE
        this.view.findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = View.VISIBLE

        owner.fetchShareableLink()
    }
}
