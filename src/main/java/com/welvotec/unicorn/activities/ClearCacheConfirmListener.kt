/*
 * Wipes local state once the user confirms. It empties the inbox store, deletes everything in the
 * Realm database and clears Glide's memory cache. It starts ClearCacheAction on the disk scheduler
 * without waiting for it, and deletes the current user, account and notification count records.
 * Finally it reseeds templates, unregisters the road block manager and relaunches the main screen,
 * so the main screen can start before the disk work ends.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface
import com.welvotec.unicorn.dal.models.NotificationCount
import com.welvotec.unicorn.dal.models.Organization
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.UserAccount
import com.welvotec.unicorn.dal.models.delete
import com.welvotec.unicorn.transactions.WriteTransaction
import com.welvotec.unicorn.utils.TemplatesFactory
import com.welvotec.unicorn.utils.RoadBlockManager
import com.welvotec.unicorn.utils.Schedulers
import com.bumptech.glide.Glide
import io.reactivex.Completable

class ClearCacheConfirmListener(val outer: com.welvotec.unicorn.activities.ClearCacheButtonClickListener):
        DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        outer.activity.analytics.trackWithSource("ClearCacheConfirmed",
                outer.activity.metricsSource)

        outer.activity.inboxStore.clear()

        WriteTransaction.execute {
            realm -> realm.deleteAll()
        }

        Glide.get(outer.activity).clearMemory()

        // Success is ignored through NoOpCompletionAction, and only failures reach
        // ClearCacheErrorLogger.
        Completable.fromAction(ClearCacheAction(this))
                .subscribeOn(Schedulers.disk)
                .observeOn(Schedulers.disk)
                .subscribe(NoOpCompletionAction,
                           ClearCacheErrorLogger(this))

        User.currentUser?.delete()
        UserAccount.getCurrentUserAccount()?.delete()
        NotificationCount.fetchTotal().delete()

        Organization.getCurrent()

        TemplatesFactory.seedTemplatesAsync()

        RoadBlockManager.instance.unregister()

        outer.activity.activityLauncher.startMain(outer.activity)

    }

}
