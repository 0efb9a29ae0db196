/*
 * Lists recording templates with their name and info, and shows the selected icon only on the
 * template whose id equals selectedId. A caller sets the selection through setSelectedId and reads
 * it back through getSelectedId. Each row gets a TemplateClickListener built from this adapter and
 * the row's template. The listener field is set either directly or through
 * setOnTemplateSelectedListener.
 */
package com.welvotec.unicorn.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.Template

/**
 * Lists the recording templates; a tap selects one and tells the listener its id.
 */
class TemplatesAdapter(private val context: Context,
                       private val templates: List<Template>)
    : RecyclerView.Adapter<TemplatesAdapter.TemplateViewHolder>() {

    interface TemplateSelectedListener {
        fun onTemplateSelected(templateId: String)
    }

    /**
     * Each bind compares this with the template's id to decide the icon's visibility.
     */
    private var selectedId: String = ""
    /**
     * The internal property and setOnTemplateSelectedListener both write this same field; passing
     * null clears it.
     */
    internal var onTemplateSelectedListener: TemplateSelectedListener? = null

    /**
     * No rows are redrawn here, so the icon moves only when rows are bound again, for example
     * after the caller notifies the adapter of a change.
     */
    fun setSelectedId(templateId: String) {
        selectedId = templateId
    }

    fun getSelectedId(): String = selectedId

    fun setOnTemplateSelectedListener(listener: TemplateSelectedListener?) {
        onTemplateSelectedListener = listener
    }

    override fun getItemCount(): Int = templates.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        // Inflates with the adapter's own context rather than the parent's.
        val view = LayoutInflater.from(context).inflate(R.layout.view_template_item, parent, false)
        return TemplateViewHolder(view)
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val template = templates[position]
        holder.nameText.text = template.name
        holder.infoText.text = template.info
        // INVISIBLE keeps the icon's space in the layout, so the text does not shift when the
        // selection moves to another row.
        holder.selectedIcon.visibility =
                if (template.id == selectedId) View.VISIBLE else View.INVISIBLE
        // A new listener on each bind ties the row to the template now at this position.
        holder.itemView.setOnClickListener(TemplateClickListener(this, template))
    }

    class TemplateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(ViewIds.template_name)
        val infoText: TextView = view.findViewById(ViewIds.template_info)
        val selectedIcon: ImageView = view.findViewById(ViewIds.template_selected_icon)
    }
}
