package com.welvotec.unicorn.fragments

/**
 * Redraws every search result, for example after the chosen recipients changed.
 */
class AdapterRefreshTask(private val fragment: SearchableContactsFragment) : Runnable {

    /**
     * Rebinds every row; the adapter is read from the fragment each time this runs.
     */
    override fun run() =
        fragment.resultsAdapter.notifyDataSetChanged()

}
