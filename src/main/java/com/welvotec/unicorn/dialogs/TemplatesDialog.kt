/*
 * Shows a bottom sheet for choosing a template, passes the chosen id to a listener and then
 * closes. newInstance sets the limit, the listener and the current id, and stores the id in the
 * arguments. On recreation, onCreateDialog takes the id back from the arguments and the listener
 * from the activity before building the sheet. configureView fills a TemplatesAdapter with only
 * the default template, passes it the current id and routes picks back to onTemplateSelected. A
 * BottomSheetCallback shows the close button when the sheet is expanded and hides it while the
 * sheet is dragged.
 */
package com.welvotec.unicorn.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.app.DialogFragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.adapters.TemplatesAdapter
import com.welvotec.unicorn.dal.models.Template
import kotlin.properties.Delegates

class TemplatesDialog : DialogFragment(), TemplatesAdapter.TemplateSelectedListener
{
    companion object
    {
        // template_id!! throws on a null id even though the parameter is nullable, so callers must
        // pass one.
        fun newInstance(duration_limit: Int, templateSelectedListener: TemplatesAdapter.TemplateSelectedListener, template_id: String?): TemplatesDialog
        {
            val instance = TemplatesDialog()
            instance.durationLimit = duration_limit
            instance.templateSelectedListener = templateSelectedListener
            instance.templateId = template_id!!
            val args = Bundle()
            args.putString("templateId", template_id)
            instance.arguments = args

            return instance
        }
    }

    // These notNull delegates throw if read before newInstance sets them, so construct only
    // through newInstance; a sheet the system recreates takes them from its arguments and activity.
    var durationLimit: Int by Delegates.notNull()
    var templateSelectedListener: TemplatesAdapter.TemplateSelectedListener by Delegates.notNull()
    var templateId: String by Delegates.notNull()
    // Assigned in configureView, so reading it before the dialog is created throws.
    var adapter: TemplatesAdapter by Delegates.notNull()
    // A single callback instance per fragment, added to each dialog that this fragment creates.
    private val bottomSheetCallback = BottomSheetBehaviorCallback()

    private fun configureView(): View
    {
        val view: View = activity!!.layoutInflater.inflate(R.layout.dialog_templates, null, false)
        val context = context!!
        // The list holds only the default template, so that is the only row offered.
        val templates = listOf(Template.Default())

        adapter = TemplatesAdapter(context, templates)
        adapter.setSelectedId(templateId)
        adapter.setOnTemplateSelectedListener(this)

        val recycler = view.findViewById<RecyclerView>(ViewIds.templates_recycler)
        recycler.adapter = adapter
        adapter.notifyDataSetChanged()

        view.findViewById<ImageButton>(ViewIds.close_button).setOnClickListener({ dismiss() })

        // The local function captures recycler from the enclosing scope. Its divider follows the
        // layout manager's orientation, and the cast expects that manager to be linear.
        fun buildDivider(context: Context): RecyclerView.ItemDecoration
        {
            val layout_manager = recycler.layoutManager as LinearLayoutManager
            return DividerItemDecoration(context, layout_manager.orientation)
        }

        recycler.addItemDecoration(buildDivider(context))

        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        // Runs only on recreation, when the fields set by newInstance are gone. The id returns
        // from the arguments, and the activity cast throws unless the activity implements
        // TemplateSelectedListener.
        if (savedInstanceState != null) {
            templateId = arguments!!.getString("templateId")!!
            templateSelectedListener = activity as TemplatesAdapter.TemplateSelectedListener
        }
        val dialog = BaseBottomSheetDialog(activity!!)
        dialog.addBottomSheetCallback(bottomSheetCallback)

        dialog.setContentView(configureView())
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    // The adapter calls this when a row is picked. The id is forwarded before the dialog is
    // dismissed.
    override fun onTemplateSelected(templateId: String)
    {
        templateSelectedListener.onTemplateSelected(templateId)
        dismiss()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    //region BottomSheetBehaviorCallback

    inner class BottomSheetBehaviorCallback : BottomSheetBehavior.BottomSheetCallback()
    {
        override fun onSlide(bottomSheet: View, offset: Float)
        {
        }

        /**
         * States other than expanded and dragging leave the close button as it was. The ?. skips
         * the change when the sheet has no close button.
         */
        override fun onStateChanged(bottomSheet: View, state: Int)
        {
            when (state)
            {
                BottomSheetBehavior.STATE_EXPANDED ->
                {
                    bottomSheet.findViewById<ImageButton>(ViewIds.close_button)?.visibility = View.VISIBLE
                }
                BottomSheetBehavior.STATE_DRAGGING ->
                {
                    bottomSheet.findViewById<ImageButton>(ViewIds.close_button)?.visibility = View.GONE
                }
            }
        }
    }

    //endregion
}
