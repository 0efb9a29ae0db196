/*
 * Callable that builds a preview of a recorded file when called and returns the source path paired
 * with the String that FileUtils.createPreview returns. The output path comes from the activity's
 * view model for the PREVIEW file type, and the work runs on whatever thread invokes call().
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.utils.FileUtils
import com.welvotec.unicorn.viewmodels.RecorderViewModel
import kotlin.Pair
import java.util.concurrent.Callable

internal class FilePreviewCallable(private val activity: VideoRecorderActivity,
                                   private val filePath: String)
    : Callable<Pair<String, String>> {

    override fun call(): Pair<String, String> {

        // Pair the source path with its generated preview
        return Pair(filePath, FileUtils.createPreview(
            input = filePath,
            output = activity
                .viewModel.generateFilePath(
                    fileType = RecorderViewModel.FileType.PREVIEW)))
    }
}
