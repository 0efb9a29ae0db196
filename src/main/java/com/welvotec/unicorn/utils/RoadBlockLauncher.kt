/*
 * Realm change listener that opens RoadBlockActivity whenever the observed App model changes while
 * it is flagged for an update or as required. RoadBlockManager attaches it to the current App.
 */
package com.welvotec.unicorn.utils

import android.content.Intent
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.activities.RoadBlockActivity
import com.welvotec.unicorn.dal.models.App
import io.realm.RealmChangeListener

object RoadBlockLauncher: RealmChangeListener<App>{
    override fun onChange(app: App) {
        // Reading fields of a deleted or closed Realm object throws, so the validity check must
        // come before update and required are read.
        if(!app.isValid) return
        if(app.update || app.required){
            val context = AppRegistry.instance.context
            val intent = Intent(context, RoadBlockActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Each
            // qualifying change starts the activity again.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
