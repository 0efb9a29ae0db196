/*
 * Adds a recorded pair of strings, with its record time, to the view model, then redraws the
 * segments.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Consumer

class VideoPairConsumer(private val activity: VideoRecorderActivity, private val recordTime: Long) : Consumer<Pair<String?, String?>> {
    override fun accept(stringStringPair: Pair<String?, String?>) {
        // A pair is added only when both strings are non-null and non-empty; otherwise it is
        // ignored.
        if (stringStringPair.first != null && !stringStringPair.first!!.isEmpty() && stringStringPair.second != null && !stringStringPair.second!!.isEmpty()) {
            activity.viewModel.add(stringStringPair.first!!, stringStringPair.second!!, recordTime)
        }
        // Runs even when the pair was ignored; nothing is redrawn if the subject has no value yet.
        activity.viewModel.segmentsSubject.value?.let { activity.setSegments(it, true) }
    }

}
