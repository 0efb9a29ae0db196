/*
 * Callable that looks up a RecordedContent by the recorder's recordedContentId, read only when
 * call runs.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.RecordedContent
import java.util.concurrent.Callable

class RecordedContentLoader(private val viewModel: RecorderViewModel) : Callable<RecordedContent> {
    override fun call(): RecordedContent {
        return RecordedContent.findById(viewModel.recordedContentId)
    }
}
