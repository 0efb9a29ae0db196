package com.welvotec.unicorn.activities

import com.welvotec.unicorn.viewmodels.VideoSegment
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.Pair

/**
 * Stateless singleton that hands each pair of strings to VideoSegment.processPair.
 */
object VideoSegmentPairConsumer : Consumer<Pair<String, String>>, Function<Pair<String, String>, Pair<String?, String?>> {

    override fun accept(items: Pair<String, String>) {
        VideoSegment.processPair(items)
    }


    /**
     * The mapping form used in the recorder's preview chain: the pair passes on once its preview
     * exists.
     */
    override fun apply(items: Pair<String, String>): Pair<String?, String?> = VideoSegment.processPair(items)
}
