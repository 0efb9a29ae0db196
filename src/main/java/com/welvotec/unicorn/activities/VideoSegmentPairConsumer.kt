package com.welvotec.unicorn.activities

import com.welvotec.unicorn.viewmodels.VideoSegment
import io.reactivex.functions.Consumer
import kotlin.Pair

/**
 * Stateless singleton that hands each pair of strings to VideoSegment.processPair.
 */
object VideoSegmentPairConsumer : Consumer<Pair<String, String>> {

    override fun accept(items: Pair<String, String>) {
        VideoSegment.processPair(items)
    }

}
