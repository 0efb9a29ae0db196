package com.welvotec.unicorn.fragments

import android.view.View
import com.welvotec.unicorn.utils.Analytics

/**
 * A tap on the dismiss overlay hides the search fragment; the host then closes its search view.
 */
class FragmentAttachClickListener(private val fragment: SearchableContactsFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        Analytics.instance.track("DismissOverlayTap", "SearchableContactsFragment")
        // Does nothing when the fragment is detached, because fragmentManager is then null.
        fragment.fragmentManager?.beginTransaction()?.hide(fragment)?.commit()
    }

}
