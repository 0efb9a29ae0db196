/*
 * Narrows VideoProcessor to two hooks: processContent hands its arguments unchanged to
 * processInternal and returns its Boolean.
 */
package com.welvotec.unicorn.videoprocessing

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.utils.CancellationToken

/**
 * A [VideoProcessor] whose subclasses name the processing step processInternal and the metrics
 * source getMetricsSource.
 */
abstract class BaseVideoProcessor : VideoProcessor() {

    abstract fun processInternal(recordedContent: RecordedContent, outputPath: String, cancellationToken: CancellationToken): Boolean

    abstract fun getMetricsSource(): String

    override fun processContent(recordedContent: RecordedContent, outputPath: String, cancellationToken: CancellationToken) =
        processInternal(recordedContent, outputPath, cancellationToken)

    /**
     * The metrics source string is also the processor name, so subclasses with the same source
     * report the same name.
     */
    override fun getProcessorName() = getMetricsSource()
}
