/*
 * Builds upload info models: makeWithId saves an empty model holding only the id, and build copies
 * the video and image URLs from an upload info response.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.UploadInfo
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.UploadInfoResponse

class UploadInfoDataSource : ModelDataSource<UploadInfo>(UploadInfo::class.java) {

  override fun makeWithId(id: String) {
    save(
        UploadInfo().apply {
          this.id = id
        }
    )
  }

  override fun build(response: DataResponse) = with(response as UploadInfoResponse) {
    UploadInfo().apply {
      // this@with names the response, because inside apply the bare this is the new UploadInfo.
      videoUrl = this@with.video
      imageUrl = this@with.image
    }
  }
}
