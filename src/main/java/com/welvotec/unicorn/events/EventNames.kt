package com.welvotec.unicorn.events

// The names the subscribers use for the events the posters send.
typealias InboxSelectedEvent = InboxEvent
typealias SegmentDeletedEvent = SourceEvent
typealias PreviewTapeEvent = RecordedContentEvent
typealias PreferredAccountSelectedEvent = ContactAccountEvent
typealias UserAccountSelectedEvent = AccountEvent
typealias NoConnectivityEvent = ClearEvent
typealias TapeUploadSuccessEvent = DismissEvent
typealias SessionRefreshEvent = PinnedEvent
typealias ViewPostEvent = ThreadIdEvent
typealias UpdateProfileEvent = LoadingEvent
typealias UpdateOrganizationPhotoEvent = VisibilityEvent
