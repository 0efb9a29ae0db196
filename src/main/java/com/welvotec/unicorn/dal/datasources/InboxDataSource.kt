/*
 * Keeps a stored Inbox and its list of items in step with the server. Refresh and page loads read
 * the inbox on the db scheduler, call the server on the network scheduler and store the result
 * back on db through helper objects that call this class's response handlers. Those handlers keep
 * only "VIDEO" posts, merge them into inbox.items by id, and store the next cursor in paging.first
 * and the previous cursor in paging.second. Subscription changes are written locally before the
 * request and reversed if it fails.
 */
package com.welvotec.unicorn.dal.datasources

import android.util.Base64
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.dal.models.StringPair
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.keyvaluestores.FeatureFlagStore
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.InboxResponse
import com.welvotec.unicorn.network.responses.JsonInboxItemsResponse
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.realmAsync
import com.welvotec.unicorn.utils.Schedulers
import io.reactivex.Completable
import io.reactivex.Single
import kotlin.math.min

class InboxDataSource : ModelDataSource<Inbox>(Inbox::class.java) {

  /**
   * Page length, also used as the limit for how many items stay cached by cleanOldItems, as the
   * bound on cursor replacement, and as the window for deletion in the V1 refresh.
   */
  private val PAGE_SIZE = 10
  /**
   * The flag is read once, on first access, so later flag changes don't reach this instance.
   */
  internal val isInboxSyncV2Enabled: Boolean by lazy {
    FeatureFlagStore().isEnabled(FeatureFlagStore.FeatureFlag.INBOX_SYNC_V2)
  }
  internal val logger: Logger by lazy { Logger.getInstance() }

  fun decrementUnreadCount(model: Inbox) {
    model.updateModel { inbox -> inbox.unreadCount-- }
  }

  fun subscribe(model: Inbox) = setSubscription(model, true)
  fun unsubscribe(model: Inbox) = setSubscription(model, false)

  /**
   * The chain is subscribed here and not returned, so callers can't wait for it, and its outcome
   * only reaches the two loggers; InboxMarkUnreadAction runs after success, error or a
   * filtered-out inbox alike.
   */
  override fun refresh(model: Inbox) {
    val inboxId = model.id
    logger.log("refresh inboxId=$inboxId")
    // Reads the inbox on db. If InboxVisibleFilter rejects it, nothing is fetched; else the page
    // fetch runs on network before results are handled back on db.
    Single
        .fromCallable(InboxFetcher(inboxId))
        .subscribeOn(Schedulers.db)
        .observeOn(Schedulers.db)
        .filter(InboxVisibleFilter)
        .doOnSuccess(InboxMarkReadConsumer)
        .map(CursorExtractor(this))
        .observeOn(Schedulers.network)
        .map(PageFetcher(inboxId))
        .observeOn(Schedulers.db)
        .map(PageResultHandler(this, inboxId))
        .doAfterTerminate(InboxMarkUnreadAction(inboxId))
        .subscribe(RefreshSuccessLogger(this, inboxId), RefreshErrorLogger(this))

  }

  /**
   * FRESH replaces both cursors and all items, PREVIOUS keeps the next cursor and merges items in
   * front, and NEXT keeps the previous cursor and merges them behind.
   */
  internal fun handleInboxResponse(inboxId: String, pageRequestType: PageRequestType, json: JsonInboxItemsResponse) {

    Inbox.findById(inboxId).executeInRealm { realm, inbox ->
      inbox.loadingMore = false

      // A missing paging block or flag counts as no clear request.
      val clearClientCache = json.paging?.clearClientCache ?: false
      val items = createRealmInboxItems(inboxId, json)
      logger.log("handleInboxResponse BEGIN: inboxId=$inboxId pageRequestType=$pageRequestType items.size=${json.data?.size} shouldClearCache=$clearClientCache")

      // Paging is created here because every branch below dereferences it with !!.
      if (inbox.paging == null) {
        inbox.paging = realm.createObject(StringPair::class.java)
      }

      // A server clear request turns any PREVIOUS or NEXT load into FRESH.
      when (if (clearClientCache) PageRequestType.FRESH else pageRequestType) {
        PageRequestType.FRESH -> {
          inbox.paging!!.second = json.paging?.previous
          inbox.paging!!.first = json.paging?.next
          inbox.items.clear()
          inbox.items.addAll(items)
        }
        PageRequestType.PREVIOUS -> {
          inbox.paging!!.second = json.paging?.previous
          appendTo(AppendTarget.HEAD, inbox, items)
        }
        PageRequestType.NEXT -> {
          inbox.paging!!.first = json.paging?.next
          appendTo(AppendTarget.TAIL, inbox, items)
        }
      }

      // The decoded cursors are only logged; a cursor that isn't valid Base64 logs as null.
      val previousPage = decodePageCursor(inbox.paging!!.second)
      val nextPage = decodePageCursor(inbox.paging!!.first)
      logger.log("handleInboxResponse END: size=${inbox.items.size} previous=$previousPage next=$nextPage")
    }
  }

  private enum class AppendTarget {
    HEAD, TAIL
  }

  /**
   * Since mutableMapOf keeps first-insertion order, the list put first comes first; an id already
   * present keeps its slot and takes the newer item. Example: cached [a, b] with HEAD items [c, a]
   * gives c, a, b; with TAIL it gives a, b, c. No recency sort follows.
   */
  private fun appendTo(target: AppendTarget, inbox: Inbox, items: List<InboxItem>) {
    val sorted = mutableMapOf<String, InboxItem>()
    when (target) {
      AppendTarget.HEAD -> {
        putInboxItems(sorted, items)
        putInboxItems(sorted, inbox.items)
      }
      AppendTarget.TAIL -> {
        putInboxItems(sorted, inbox.items)
        putInboxItems(sorted, items)
      }
    }
    inbox.items.clear()
    inbox.items.addAll(sorted.values)
  }

  /**
   * Nothing runs until the Completable is subscribed; errors run InboxErrorHandler and still reach
   * the subscriber.
   */
  fun loadNextPage(inboxId: String): Completable {
    // The cursor is read on db, the request runs on network, and the response is stored back on
    // db. Errors go to InboxErrorHandler before reaching the subscriber.
    return Single
        .fromCallable(InboxLoader(inboxId))
        .subscribeOn(Schedulers.db)
        .observeOn(Schedulers.network)
        .map(InboxRequestMapper)
        .observeOn(Schedulers.db)
        .doOnSuccess(InboxResponseConsumer(this, inboxId))
        .ignoreElement()
        .doOnError(InboxErrorHandler(inboxId))
  }

  /**
   * Unlike the refresh handler, cursors are only stored if paging already exists, and json.data
   * must be non-null.
   */
  internal fun handleInboxNextPageResponseV1(inboxId: String, json: JsonInboxItemsResponse) {
    logger.log("handleInboxNextPageResponseV1 inboxId=$inboxId")

    Inbox.findById(inboxId).executeInRealm { realm, inbox ->
      inbox.loadingMore = false
      inbox.paging?.first = json.paging?.next
      inbox.paging?.second = json.paging?.previous
      val items = json.data!!
          .asSequence()
          .filter { it.post.type == "VIDEO" }
          .map { InboxItem.fromDataResponse(it) }
          .toList()
          .let { realm.copyToRealmOrUpdate(it) }
          .apply { forEach { inboxItem -> inboxItem.inboxId = inboxId } }

      insert(inbox, items, inbox.items.size)
    }
  }

  /**
   * Decodes with Kotlin's default UTF-8; any failure yields null.
   */
  private fun decodePageCursor(cursor: String?): String? {
    return cursor?.let {
      try {
        val decodedBytes = Base64.decode(it, Base64.NO_WRAP)
        String(decodedBytes)
      } catch (e: Throwable) {
        null
      }
    }
  }

  /**
   * Example with PAGE_SIZE 10: 12 cached items, 3 of the first 10 absent from the response, so the
   * range is 0..7 and only absent items at positions 0 to 6 are deleted before the merge.
   */
  internal fun handleInboxRefreshResponseV1(inboxId: String, json: JsonInboxItemsResponse) {

    logger.log("handleInboxRefreshResponseV1 inboxId=$inboxId")

    Inbox.findById(inboxId).executeInRealm { realm, inbox ->

      if (inbox.paging == null) {
        inbox.paging = realm.createObject(StringPair::class.java)
      }

      val paging = json.paging
      val items = json.data!!
          .filter { it.post.type == "VIDEO" }
          .map { InboxItem.fromDataResponse(it) }
          .let { realm.copyToRealmOrUpdate(it) }
          .apply { forEach { it.inboxId = inboxId } }

      // Cursors are only replaced while at most one page is cached.
      if (inbox.items.size <= PAGE_SIZE) {
        inbox.paging?.first = paging?.next
        inbox.paging?.second = paging?.previous
      }

      val newItemsCount = newItemsCount(inbox, items, 1)
      deleteMissingItems(inbox, items, 0..(PAGE_SIZE - newItemsCount))
      insert(inbox, items)
    }
  }

  /**
   * Counts cached items in page pageNum that the response lacks. For pageNum 1 and 4 cached items
   * it checks positions 0 to 3; an empty inbox gives 0.
   */
  private fun newItemsCount(
      inbox: Inbox,
      updatedItems: List<InboxItem>,
      pageNum: Int
  ): Int {
    val newItemsCount: Int

    val newItems = updatedItems.toSet()

    val start = (pageNum - 1) * PAGE_SIZE
    val endExclusive = min(inbox.items.size, start + PAGE_SIZE)
    newItemsCount = (start until endExclusive).fold(0) { acc, i: Int ->
      val notContained: Boolean = !newItems.contains(inbox.items[i])
      acc + if (notContained) 1 else 0
    }
    return newItemsCount
  }

  /**
   * Items are gathered first and deleted after the scan, so the loop reads positions of an
   * unchanged list.
   */
  private fun deleteMissingItems(
      inbox: Inbox,
      updatedItems: List<InboxItem>,
      range: IntRange
  ) {
    val newItems = updatedItems.toSet()

    val missingItems = mutableListOf<InboxItem>()
    // The end of the range is used as an exclusive bound.
    for (i in range.first until min(inbox.items.size, range.endInclusive)) {
      val item = inbox.items[i]!!
      if (!newItems.contains(item)) {
        missingItems.add(item)
      }
    }
    missingItems.forEach { it.deleteFromRealm() }
  }

  // Updates the flag right away and reverts it if the request fails.
  private fun setSubscription(inbox: Inbox, isInSubscribedList: Boolean) {
    inbox.updateModel { storedInbox -> storedInbox.subscribed = isInSubscribedList }
    val inboxId = inbox.id
    // The revert flips the value stored at that moment rather than restoring isInSubscribedList,
    // and looks the inbox up again by the id saved above.
    realmAsync {
      await {
        if (isInSubscribedList) Network.Inbox.subscribe(inbox.id)
        else Network.Inbox.unsubscribe(inbox.id)
      }
    }.onError { Inbox.findById(inboxId).updateModel { storedInbox -> storedInbox.subscribed = !storedInbox.subscribed } }
  }

  /**
   * Throws ClassCastException for anything other than an InboxResponse; items and paging keep
   * their defaults.
   */
  override fun build(response: DataResponse): Inbox {
    val inboxResponse = response as InboxResponse
    return Inbox().apply {
      id = inboxResponse.id
      name = inboxResponse.name
      inboxType = inboxResponse.inboxType
      logo = inboxResponse.logo
      menuIcon = inboxResponse.menuIcon
      isPrivate = inboxResponse.isPrivate
      isSlack = inboxResponse.isSlack
      subscribed = inboxResponse.isSubscribed
      unreadCount = inboxResponse.unreadCount
    }
  }

  /**
   * Saves a subscribed personal inbox with the given id, fixed name and icons, and zero unread.
   */
  override fun makeWithId(id: String) {
    val inbox = Inbox().apply {
      this.id = id
      name = "Inbox"
      inboxType = "personal"
      logo = "https://assets.example/app/menu/Inbox.png"
      menuIcon = "https://assets.example/app/menu/Inbox.png"
      subscribed = true
      isPrivate = false
      unreadCount = 0
    }
    save(inbox)
  }

  /**
   * Incoming items replace cached ones with the same id whatever their createdAt, unlike
   * putInboxItems. Example: cached [a, b] and items [b2, c] merge to a, b2, c before sorting.
   */
  fun insert(model: Inbox, items: List<InboxItem>, offset: Int = 0) {
    logger.log("insert cachedItemCount=${model.items.size} newItemCount=${items.size} offset=$offset")
    val sorted = mutableMapOf<String, InboxItem>()
    model.items.forEach { inboxItem -> sorted[inboxItem.id] = inboxItem }
    items.forEach { sorted[it.id] = it }
    // The merged list is reordered by InboxRecencyComparator, so any position implied by offset does
    // not survive this sort.
    val newItems = sorted.values.sortedWith(InboxRecencyComparator<InboxItem>())
    model.items.clear()
    model.items.addAll(newItems)
  }

  /**
   * Keeps the first PAGE_SIZE entries; with 13 items, positions 10 to 12 are removed from the
   * list.
   */
  fun cleanOldItems(model: Inbox) {
    if (model.items.size > PAGE_SIZE) {
      model.updateModel { inbox ->
        val overflowingItems = inbox.items.slice(PAGE_SIZE..(inbox.items.size - 1))
        inbox.items.removeAll(overflowingItems)
      }
    }
  }

  /**
   * Reads realm from the base class; non-VIDEO posts are dropped before copying, and inboxId is
   * set on the copies that copyToRealmOrUpdate returns.
   */
  private fun createRealmInboxItems(
      inboxId: String,
      json: JsonInboxItemsResponse
  ): List<InboxItem> = json.data!!
      .asSequence()
      .filter { it.post.type == "VIDEO" }
      .map { InboxItem.fromDataResponse(it) }
      .toList()
      .let { inboxItems -> realm.copyToRealmOrUpdate(inboxItems) }
      .apply { forEach { it.inboxId = inboxId } }

  /**
   * An item replaces the mapped one only if its createdAt is strictly later, so ties keep the
   * earlier entry.
   */
  private fun putInboxItems(
      idToInboxItemMap: MutableMap<String, InboxItem>,
      inboxItems: List<InboxItem>
  ) {
    inboxItems.forEach { inboxItem: InboxItem ->
      val oldInboxItem = idToInboxItemMap[inboxItem.id]
      val shouldPutItem = oldInboxItem == null ||
          oldInboxItem.createdAt < inboxItem.createdAt
      if (shouldPutItem) idToInboxItemMap[inboxItem.id] = inboxItem
    }
  }

  data class InboxRequest(val id: String, val cursor: String?)

  /**
   * Tells handleInboxResponse which cursor and list end a response belongs to.
   */
  internal enum class PageRequestType {
    FRESH, PREVIOUS, NEXT
  }
}
