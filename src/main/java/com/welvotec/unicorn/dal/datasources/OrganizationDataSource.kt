/*
 * Keeps stored Organization records in step with the server and runs remote organization actions.
 * refreshAll fetches the available inboxes and passes the response to processInboxesResponse. That
 * method, inside one write transaction, merges the self inbox, deletes organizations the server no
 * longer returns, merges existing ones field by field, inserts new ones, and stores the summed
 * unread count. build turns an OrganizationResponse into a new Organization whose inboxes point
 * back to it by organizationId. remoteCreate and remoteJoin call the network inside realmAsync and
 * report the outcome through EventBus events, and remoteCreate chains a logo upload and then a
 * menu icon upload.
 */
package com.welvotec.unicorn.dal.datasources

import android.content.Context
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.NotificationCount
import com.welvotec.unicorn.dal.models.Organization
import com.welvotec.unicorn.events.ToggleEvent
import com.welvotec.unicorn.events.VisibilityEvent
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.JsonAvailableInboxesResponse
import com.welvotec.unicorn.network.responses.OrganizationResponse
import com.welvotec.unicorn.transactions.WriteTransaction
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.EventRunner
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.utils.realmAsync
import net.gotev.uploadservice.BinaryUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadStatusDelegate
import org.greenrobot.eventbus.EventBus

class OrganizationDataSource : ModelDataSource<Organization>(Organization::class.java) {
    
    internal val logger: Logger by lazy { Logger.getInstance() }
    
    /**
     * Saves an Organization that carries only the given id, and all its other fields keep their
     * defaults.
     */
    override fun makeWithId(id: String) {
        val orgDao = Organization().apply {
            this.id = id
        }
        save(orgDao)
    }
    
    fun refreshAll() {
        // When the flag is off, no request is made and stored data is left unchanged; only a debug
        // line is logged.
        if (AppConfig.isProjectSoccerEnabled()) {
            EventRunner.runOnEvent("Organization.refreshAll") {
                // The request runs on the network scheduler and its result is handled on the main
                // scheduler. A failure is only logged, so stored organizations and counts keep
                // their previous values.
                Network.createInboxes().availableInboxes()
                        .subscribeOn(Schedulers.network)
                        .observeOn(Schedulers.main)
                        .subscribe({ response ->
                                    processInboxesResponse(response)
                                },
                                { e ->
                                    logger.error("Failed to refresh inboxes with error: ${e.message}")
                                })
            }
        } else {
            logger.debug("No need to make an inbox/available call for non-soccer players")
        }
    }
    
    override fun build(data: DataResponse): Organization {
        // The cast throws ClassCastException if any other DataResponse type is passed in. A null
        // inbox list leaves the organization with no inboxes.
        val orgDataResponse = data as OrganizationResponse
        
        val orgDao = Organization().apply organization@{
            this.id = orgDataResponse.id
            this.name = orgDataResponse.name
            this.logo = orgDataResponse.logo
            this.code = orgDataResponse.code
            this.isSlack = orgDataResponse.isSlack
    
            orgDataResponse.inboxes?.forEach {inboxResponse ->
                Inbox.fromDataResponse(inboxResponse).apply{
                    // The label is needed because inside this apply, this is the Inbox, and the id
                    // must come from the enclosing Organization.
                    this.organizationId = this@organization.id
                }.also {
                    inboxes.add(it)
                }
            }
        }
        
        return orgDao
    }
    
    internal fun processInboxesResponse(response: JsonAvailableInboxesResponse) {
        WriteTransaction.execute { realm ->
            val previousOrgIdsSet = mutableSetOf<String>()
            val availableOrgsList = mutableListOf<Organization>()
            val availableOrgIdsSet = mutableSetOf<String>()
            var unreadCount = 0
            
            // Ids of the stored organizations are collected before any change, so that later steps
            // can tell deleted, existing and new organizations apart.
            val organizationDaoIterator = Organization.queryAllLive().iterator()
            while (organizationDaoIterator.hasNext()) {
                previousOrgIdsSet.add(organizationDaoIterator.next().id)
            }
            
            // A null data field throws here, before any organization is deleted or written.
            response.data!!.let {
                // This expects the self inbox to be stored already, because its result is merged
                // into directly.
                val meInboxDao = Inbox.findById(Inbox.getSelfId())
                mergeInbox(meInboxDao, Inbox.fromDataResponse(it.me))
                // The total is the self inbox count plus each organization's rollup; for example,
                // self 3 and rollups of 2 and 5 give 10.
                unreadCount += meInboxDao.unreadCount
                
                for (orgJSON in it.organizations) {
                    val org = Organization.fromDataResponse(orgJSON)
                    availableOrgsList.add(org)
                    availableOrgIdsSet.add(org.id)
                    unreadCount += org.unreadCountRollup()
                }
            }
    
            // Stored ids missing from the response are deleted in one query. For example, stored
            // {a, b, c} and returned {b, d} delete a, merge b and insert d; when nothing is
            // missing, no query runs.
            previousOrgIdsSet.filter{ id -> id !in availableOrgIdsSet }
            .takeIf { it.isNotEmpty() }
            ?.let { removedOrgIds ->
                val query = Organization.queryAll()
                query.beginGroup()
                query.`in`("id", removedOrgIds.toTypedArray())
                query.endGroup().findAll().deleteAllFromRealm()
            }
            
            for (newOrg in availableOrgsList) {
                if (newOrg.id in previousOrgIdsSet) {
                    val orgToUpdate = Organization.findById(newOrg.id)
                    mergeOrganization(orgToUpdate, newOrg)
                } else {
                    // Inserts the organization together with its inboxes; the call updates instead
                    // if a row with that primary key exists.
                    realm.copyToRealmOrUpdate(newOrg)
                }
            }
            
            val notif = NotificationCount.fetchTotal()
            // The total is replaced, not added to, so it always reflects this response alone.
            notif.total = unreadCount
        }
    }
    
    /**
     * Copies the new values onto the stored inbox so that the same stored object is kept; the id
     * is never copied.
     */
    private fun mergeInbox(old: Inbox, new: Inbox) {
        old.name = new.name
        old.inboxType = new.inboxType
        old.menuIcon = new.menuIcon
        old.subscribed = new.subscribed
        old.isPrivate = new.isPrivate
        old.isSlack = new.isSlack
        old.unreadCount = new.unreadCount
        old.organizationId = new.organizationId
    }
    
    /**
     * Inboxes that are stored but missing from the response are kept. Matching inboxes are merged
     * by id, and unknown ones are appended to the stored list.
     */
    private fun mergeOrganization(old: Organization, new: Organization) {
        old.isSlack = new.isSlack
        old.name = new.name
        old.logo = new.logo
        old.code = new.code
        val oldIds = mutableSetOf<String>()
        
        for (i in old.inboxes) {
            // Each stored inbox has its organizationId reset to the owning organization.
            i.organizationId = old.id
            oldIds.add(i.id)
        }
        
        for (inbox in new.inboxes) {
            // This is set before the merge so that mergeInbox copies the organization id as well.
            inbox.organizationId = new.id
            if (inbox.id in oldIds) {
                mergeInbox(Inbox.findById(inbox.id), inbox)
            } else {
                old.inboxes.add(inbox)
            }
        }
    }
    
    fun remoteCreateGroup(model: Organization, name: String) {
        // Only the id string and the name are used inside the async block. A failure is printed
        // and logged, and no event is posted.
        val organizationId = model.id
        
        realmAsync {
            await {
                Network.Organization(organizationId)
                        .GroupApi(name)
                        .createGroup()
            }
        }.onError { e ->
                    e.printStackTrace()
                    logger.error("failed to remote create group: ${e.localizedMessage}")
                }
    }
    
    /**
     * If either path is null, no image is uploaded, even when the other one is given, and
     * VisibilityEvent(true) is posted as soon as the organization exists. Otherwise
     * VisibilityEvent(true) is posted only after both uploads complete, and any failure posts
     * VisibilityEvent(false).
     */
    fun remoteCreate(name: String, logoPath: String?, menuIconPath: String?) {
        realmAsync {
            await {
                val json = Network.Organization().createOrganization(name)
    
                if (logoPath == null || menuIconPath == null) {
                    Analytics.instance.trackWithSource(
                            "CreateOrganization",
                            "CreateOrgActivity",
                            mapOf("UploadImage" to false))
    
                    EventBus.getDefault().post(VisibilityEvent(true))
                    // This leaves only the await block, so the upload code below is skipped.
                    return@await
                }
    
                Analytics.instance.trackWithSource(
                        "CreateOrganization",
                        "CreateOrgActivity",
                        mapOf("UploadImage" to true))
    
                val menuIconDelegate = object : OrganizationPhotoUploadStatusDelegate() {
                    override fun onCompleted(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?) {
                        EventBus.getDefault().post(VisibilityEvent(true))
                    }
    
                    override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
                        EventBus.getDefault().post(VisibilityEvent(false))
                    }
                }
    
                // The menu icon is uploaded once the logo upload has completed
                val logoDelegate = object : OrganizationPhotoUploadStatusDelegate() {
                    override fun onCompleted(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?) {
                        // menuIconPath is known to be non-null here because of the null check
                        // above.
                        upload(menuIconPath, json.menuIconUrl, menuIconDelegate)
                    }
    
                    override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
                        EventBus.getDefault().post(VisibilityEvent(false))
                    }
                }
    
                // Starts the chain with the logo; its delegate then starts the menu icon upload.
                upload(
                        logoPath,
                        json.logoUrl,
                        logoDelegate)
            }
        }.onError { e ->
                    e.printStackTrace()
                    logger.error("failed to remote create organization: ${e.localizedMessage}")
                    // A failed create call, or any exception thrown in the block, hides the
                    // progress the same way a failed upload does.
                    EventBus.getDefault().post(VisibilityEvent(false))
                }
    }
    
    fun remoteJoin(code: String) {
        realmAsync {
            await {
                Network.Organization().joinOrganization(code)
                // Posted only after joinOrganization returns without throwing; any error posts
                // ToggleEvent(false) instead.
                EventBus.getDefault().post(ToggleEvent(true))
            }
        }.onError { e ->
                    e.printStackTrace()
                    logger.error("failed to remote join organization: ${e.localizedMessage}")
                    EventBus.getDefault().post(ToggleEvent(false))
                }
    }
    
    /**
     * Sends the file as a raw PUT body with a JPEG content type, shows no notification and retries
     * up to 2 times. The outcome is reported only through the delegate.
     */
    internal fun upload(path: String, url: String, delegate: UploadStatusDelegate) {
        val context = AppRegistry.instance.context
    
        val request = BinaryUploadRequest(context, url)
                .setFileToUpload(path)
                .setMethod("PUT")
                .addHeader("Content-Type", "image/jpeg")
                .setNotificationConfig(null)
                .setMaxRetries(2)
                .setDelegate(delegate)
    
        request.startUpload()
    }
    
    /**
     * Progress and cancellation are ignored, so a cancelled upload posts no event; subclasses
     * supply only onCompleted and onError.
     */
    abstract class OrganizationPhotoUploadStatusDelegate : UploadStatusDelegate {
        override fun onProgress(context: Context?, uploadInfo: UploadInfo?) {
            //NO OP
        }
    
        override fun onCancelled(context: Context?, uploadInfo: UploadInfo?) {
            //NO OP
        }
    }

    // What the upload and inbox callbacks report back to
    class Listener(val owner: OrganizationDataSource)

    /**
     * Holds an owner and an organization string and defines no behavior.
     */
    class Upload(val owner: OrganizationDataSource, val organization: String)

    /**
     * Adds nothing to OrganizationPhotoUploadStatusDelegate.
     */
    abstract class UploadStatusAdapter : OrganizationPhotoUploadStatusDelegate()
}
