/*
 * Pushes the tapped publisher item into its own selectedPublisher stream, so subscribers receive
 * that item.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.viewmodels.PublisherItem

internal class ViewModelClickListener(private val viewModel: PublisherItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewModel.selectedPublisher.onNext(viewModel)
    }
}
