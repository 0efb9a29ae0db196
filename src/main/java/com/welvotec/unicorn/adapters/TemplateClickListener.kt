/*
 * Selects a template when its row is tapped. It logs the choice with the template's name and info,
 * stores its id as the adapter's selection, redraws every row so each rebinds against the new
 * selection, then hands the stored id to the selection listener if one is set.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.dal.models.Template
import com.welvotec.unicorn.utils.Analytics

internal class TemplateClickListener(private val adapter: TemplatesAdapter,
                            private val item: Template
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.instance.track("Camera_TemplatedSelected", mapOf(
                "Source" to "VideoRecorderActivity",
                "id" to item.name,
                "name" to item.info))
        adapter.setSelectedId(item.id)
        adapter.notifyDataSetChanged()
        if (adapter.onTemplateSelectedListener != null) {
            adapter.onTemplateSelectedListener!!.onTemplateSelected(adapter.getSelectedId())
        }
    }
}
