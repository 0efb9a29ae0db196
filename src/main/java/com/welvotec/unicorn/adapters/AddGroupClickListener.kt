/*
 * Click handler for a drawer group row that opens AddGroupDialog for that organization's id, using
 * the adapter's context, cast to AppCompatActivity, for its fragment manager.
 */
package com.welvotec.unicorn.adapters

import android.support.v7.app.AppCompatActivity
import android.view.View
import com.welvotec.unicorn.dal.models.Organization
import com.welvotec.unicorn.dialogs.AddGroupDialog

internal class AddGroupClickListener(val adapter: DrawerRecyclerViewAdapter, val group: Organization) : View.OnClickListener {
    override fun onClick(v: View?) {
        AddGroupDialog.newInstance(group.id).show((adapter.context as AppCompatActivity).supportFragmentManager, "ADD_GROUP")
    }
}
