/*
 * Realm-stored upload segment holding an id and an upload URL, whose companion serves as its
 * ModelRepository and supplies a PostSegmentDataSource.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.PostSegmentDataSource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class PostSegment: RealmObject(), Model<PostSegment> {
  override val dataSource: ModelDataSource<PostSegment>
    get() = Companion.dataSource

  override val primaryId: String
    get() = id

  @PrimaryKey
  open var id = ""

  open var uploadUrl = ""

  override var lastServerSync: Date? = Date()

  companion object : ModelRepository<PostSegment>(PostSegment::class.java) {
    // Builds a new PostSegmentDataSource on every access; instances read it through the companion.
    override val dataSource: ModelDataSource<PostSegment> get() {
      return PostSegmentDataSource()
    }
  }
}
