/*
 * Emits the tapped row's adapter position, read at tap time, on the adapter's selection subject so
 * that subscribers learn which post was picked.
 */
package com.welvotec.unicorn.adapters

import android.view.View

class PostClickListener(private val self: PostNavBarRecyclerViewAdapter,
                        private val holder: PostNavBarRecyclerViewAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        self.postNavBarSelection.onNext(holder.adapterPosition)
    }
}
