/*
 * Keeps the adapter's title in step with a text field as it is edited and shows how many of the
 * 100 allowed characters remain. Only onTextChanged does work; the other two callbacks are empty.
 */
package com.welvotec.unicorn.adapters

import android.text.Editable
import android.text.TextWatcher
import com.welvotec.unicorn.R

class CharacterCountWatcher(val organizationsRecyclerAdapter: OrganizationsRecyclerAdapter,
                            val organizationViewHolder: OrganizationsRecyclerAdapter.OrganizationViewHolder) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val title = s?.toString() ?: ""
        // A null text is stored as an empty string, so the adapter's title is never null here.
        organizationsRecyclerAdapter.title = title
        // The title allows up to 100 characters; a negative remainder is shown in red
        var charactersRemaining = 100 - (s?.length ?: 0)
        (organizationViewHolder as OrganizationsRecyclerAdapter.OrganizationHeaderViewHolder).remainingCharsText.text = charactersRemaining.toString()
        // For example, 103 characters leave -3, shown in red; exactly 100 leave 0, still black.
        organizationViewHolder.remainingCharsText.setTextColor(organizationsRecyclerAdapter.context.resources.getColor(if(charactersRemaining >= 0) {
            R.color.un_black
        } else {
            R.color.un_red
        }))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
