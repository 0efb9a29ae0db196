package com.welvotec.unicorn.dialogs

// Other names the callers use for dialogs and listeners of this package.
typealias CallbackBottomSheetDialog = BaseBottomSheetDialog
typealias ShareableLinkClickListener = ShowLoadingClickListener
typealias EditTitleDialogFactory = EditThreadTitleDialog
