/*
 * Clears the records held by the given UploadsViewModel on every click of the view.
 */
package com.welvotec.unicorn.dialogs

import android.view.View
import com.welvotec.unicorn.viewmodels.UploadsViewModel

internal class ViewModelClickListener(private val viewModel: UploadsViewModel) : View.OnClickListener {
    override fun onClick(view: View?) {
        viewModel.clearRecords()
    }

}
