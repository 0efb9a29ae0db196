/*
 * Creates, looks up and refreshes stored PublicLink models on top of ModelDataSource. A link is
 * built from a shareable-link response, found by its thread's id, or refreshed by fetching a
 * thread and attaching it. Refresh runs its network and Realm work inside realmAsync. Both the
 * success and error paths look the link up again by id and set lastServerSync, so a sync time is
 * recorded either way.
 */
package com.welvotec.unicorn.dal.datasources

import android.net.Uri
import com.welvotec.unicorn.dal.models.PublicLink
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.dal.models.cacheValue
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.ShareableLinkResponse
import com.welvotec.unicorn.utils.realmAsync
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

class PublicLinkDataSource : ModelDataSource<PublicLink>(PublicLink::class.java) {
  /**
   * Saves a bare PublicLink that carries only the given id; its other fields keep their defaults.
   */
  override fun makeWithId(id: String) {
    PublicLink().apply {
      this.id = id
      save(this)
    }
  }

  fun findByThreadId(threadId: String): PublicLink? =
      realm.where(PublicLink::class.java)
          .equalTo("thread.id", threadId).findFirst()

  /**
   * Each thread emitted for the shortcode is linked to a stored PublicLink through
   * SaveThreadConsumer.
   */
  fun fetchPublicLink(shortcode: String): Observable<Thread> =
      Thread.dataSource.getThreadByShortcode(shortcode)
          .doOnNext(SaveThreadConsumer(shortcode))

  override fun build(response: DataResponse) =
      (response as ShareableLinkResponse).let { temp ->
        PublicLink().apply {
          // For a publicUrl whose path ends in /abc, the id becomes abc; the !! throws when the
          // URL has no path segment.
          id = Uri.parse(temp.publicUrl).lastPathSegment!!
          url = temp.publicUrl
        }
      }

  override fun refresh(model: PublicLink) {
    // Only the id is captured, so the async blocks read a live model by id rather than using this
    // instance.
    val modelId = model.id

    realmAsync {
      // Fetch the thread off the main thread, then attach it to the stored link
      await {
        val latestApiModel = Single.fromCallable { Network.createThread(modelId).get() }.blockingGet()
        val latestLink = Thread.fromDataResponse(latestApiModel)

        val liveModel = PublicLink.findById(modelId)
        liveModel.cacheValue()
        liveModel.executeInRealm { _, link ->
          link.thread = latestLink
          link.lastServerSync = Date()
        }
      }
    }.onError { e ->
      val liveModel = PublicLink.findById(modelId)
      // The error's cause, which may be null, is cached on the link rather than the error itself.
      liveModel.cacheValue(e.cause)
      liveModel.executeInRealm { link ->
        link.lastServerSync = Date()
      }
    }
  }
}
