/*
 * Template is a Realm-stored record with display text, an optional prefill body, a recording
 * duration limit and a blind flag. Its companion acts as its repository. The companion's
 * dataSource getter builds a new TemplateDataSource on every access, and it looks up the default
 * template by a fixed id. generatePrefill formats the current date in the device locale.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.TemplateDataSource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class Template: RealmObject(), Model<Template> {
	var name: String = ""

	var info: String? = null

	var prefill: String? = null

	var iconName: String? = null

    var durationLimit: Int = 90

    var isBlind: Boolean = false

	/** Returns the prefill text with the date placeholder replaced by today's date. */
	fun generatePrefill(): String? {
		val dateFormat = SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault())
		val currentDateStr: String = dateFormat.format(Date())
		// Every occurrence of the placeholder is replaced. A null prefill returns null, and text
		// without the placeholder comes back unchanged.
		return prefill?.replace(datePlaceholder, currentDateStr)
	}

	override var lastServerSync: Date? = Date()

	@PrimaryKey
	var id: String = ""

	override val primaryId: String
		get() = id

	override val dataSource: ModelDataSource<Template>
		get() = Companion.dataSource

	companion object : ModelRepository<Template>(Template::class.java) {
        private val datePlaceholder = "{{DATE}}"

		override val dataSource: ModelDataSource<Template>
			get() = TemplateDataSource()

		// The template offered when none is picked
		fun Default(): Template = findById("TT:1")
	}
}
