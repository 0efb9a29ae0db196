/*
 * View click listener that has the owning ShareLinkDialog fetch its shareable link again.
 */
package com.welvotec.unicorn.dialogs

import android.view.View

class RetryClickListener(private val owner: ShareLinkDialog) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        owner.fetchShareableLink()
    }
}
