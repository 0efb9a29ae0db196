/*
 * Holds one row of the uploads list, copied field by field from a stored record. The final photo
 * URI, title and postId may be null, and progress is a percentage stored as a Long.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.enums.UploadState

import java.util.Date

data class UploadsItemViewModel(val id: String,
                                val finalPhotoUri: String?,
                                val photoUris: List<String>,
                                val title: String?,
                                val uploadState: UploadState,
                                val threadId: String,
                                val postId: String?,
                                val uploadProgressPercent: Long,
                                val createdAt: Date)
