/*
 * Realm change listener that passes each updated RecordedContent to the shared tape interstitial
 * activity's handleRecordedContent.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.dal.models.RecordedContent
import io.realm.RealmChangeListener

internal class SharedTapeRealmListener(private val activity: SharedTapeInterstitialActivity) : RealmChangeListener<RecordedContent> {

  override fun onChange(recordedContent: RecordedContent) {
    activity.handleRecordedContent(recordedContent)
  }
}
