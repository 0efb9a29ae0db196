/*
 * Realm-persisted account record keyed by id that also implements Model, so generic code reaches
 * its storage through the shared companion data source and its key through primaryId.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.AccountDataSource
import com.welvotec.unicorn.dal.datasources.ModelDataSource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * Configuration of an account (userId + orgId)
 */
open class Account : RealmObject(), Model<Account> {
  @PrimaryKey
  var id: String = ""

  var userId: String = ""

  var isPrimary: Boolean = false

  var profilePictureUrl: String = ""

  var organizationId: String? = null

  var logo: String? = null

  var name: String? = null

  // Name of the account type
  var _type: String = ""

  override var lastServerSync: Date? = Date()

  /**
   * Stores the enum constant's name in the plain String field, so renaming a constant changes the
   * text that is written.
   */
  fun setType(value: AccountType) {
    _type = value.name
  }

  companion object : DataSourceModelFactory<Account, AccountDataSource>(
      Account::class.java, AccountDataSource()) {
  }

  /**
   * Every instance returns the single data source held by the companion factory.
   */
  override val dataSource: ModelDataSource<Account>
    get() = Companion.dataSource

  override val primaryId: String
    get() = id
}
