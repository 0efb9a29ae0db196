package com.welvotec.unicorn.activities

import android.content.Intent
import com.welvotec.unicorn.adapters.PreviewThumbnailRecyclerAdapter
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dialogs.OrganizationContactsDialog
import com.welvotec.unicorn.dialogs.SetTitleDialog
import com.welvotec.unicorn.fragments.ContactsFragment
import com.welvotec.unicorn.fragments.SearchableContactsFragment
import com.welvotec.unicorn.fragments.VideoPreviewFragment
import com.welvotec.unicorn.utils.ContactOption
import com.welvotec.unicorn.utils.UserSession
import com.welvotec.unicorn.videoplayer.TapeExoPlayer
import com.welvotec.unicorn.viewmodels.CameraViewModel
import com.welvotec.unicorn.viewmodels.RecorderViewModel
import com.welvotec.unicorn.viewmodels.SignUpViewModel
import com.welvotec.unicorn.viewmodels.UploadSessionViewModel
import com.welvotec.unicorn.viewmodels.VideoPlayerViewModel
import com.welvotec.unicorn.viewmodels.VideoSegment
import io.realm.RealmObject

// Call forms the screens use on Kotlin properties and functions of other packages, where a member
// of that name cannot stand beside the declared one (a property's getter or setter has that JVM
// name already).

internal val RecorderViewModel.segmentCount: Int get() = getSize()
internal val RecorderViewModel.totalDuration: Long get() = getTotalDuration()
internal val RecorderViewModel.title: String get() = threadTitle
internal val RecorderViewModel.isSaved: Boolean get() = RecordedContent.getById(recordedContentId) != null
internal fun RecorderViewModel.getThreadId() = threadId
internal fun RecorderViewModel.getDurationLimitMillis() = durationLimitMillis
/** The view model loads its content when made; load refreshes the thread it records into. */
internal fun RecorderViewModel.load() = refresh()

internal fun CameraViewModel.segmentCount() = size
internal fun CameraViewModel.totalDuration() = totalDuration
/** Where the thumbnail strip scrolls after an insert: the end of the list. */
internal val CameraViewModel.scrollPosition: Int get() = size

internal fun TapeExoPlayer.isPlaying() = isPlaying
internal fun TapeExoPlayer.events() = event
internal fun TapeExoPlayer.getPlaybackSpeed() = speed
internal fun TapeExoPlayer.setPlaybackSpeed(value: Float) {
    speed = value
}

internal fun VideoPlayerViewModel.previousPost() = moveToPrevious()
internal fun VideoPlayerViewModel.nextPost() = moveToNext()

internal val UserSession.isUserIdValid: Boolean get() = isUserIdValid()
internal fun UserSession.userId() = userId

internal fun VideoPreviewFragment.setSegments(value: List<VideoSegment>) {
    segments = value
}
@JvmName("setSegmentPaths")
internal fun VideoPreviewFragment.setSegments(value: List<String>) {
    videoUris = value
}

internal fun ContactsFragment.setInbox(value: Inbox?) {
    inbox = value
}
internal fun ContactsFragment.setThread(value: Thread?) {
    thread = value
}
internal fun ContactsFragment.getTitle() = title
internal fun ContactsFragment.setRecipients(recipients: LinkedHashSet<String>) = onDataUpdated(recipients)

internal fun SearchableContactsFragment.setThread(value: Thread?) {
    thread = value
}
internal fun SearchableContactsFragment.setQuery(value: String) {
    query = value
}
internal fun SearchableContactsFragment.setRecipients(recipients: LinkedHashSet<String>) = onDataUpdated(recipients)

internal fun OrganizationContactsDialog.setOption(value: ContactOption) {
    option = value
}

internal fun SetTitleDialog.setPositiveText(value: String) {
    positiveText = value
}
internal fun SetTitleDialog.setListener(listener: (String) -> Unit) {
    onSend = listener
}

internal fun PreviewThumbnailRecyclerAdapter.getSegmentCount() = segments.size
/** The last segment, where the strip stands after a change. */
internal fun PreviewThumbnailRecyclerAdapter.getCurrentPosition() = segments.size - 1

internal fun UploadSessionViewModel.UploadSessionViewState.getValidUploadSessionId() = validUploadSessionId
internal fun UploadSessionViewModel.getLastUploadSessionIdEntered(intent: Intent?) = getDefaultUploadSessionId(intent)

internal fun SignUpViewModel.submit(state: SignUpViewModel.SignUpViewState) = onNavButtonClick(state)

internal fun RealmObject.removeListeners() = removeAllChangeListeners()
