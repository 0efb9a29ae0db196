/*
 * Dialog handler that opens the join-organization screen with the given team code prefilled and
 * the skip button hidden. It ignores which button was pressed.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface
import android.content.Intent

internal class JoinTeamDialogListener(
    private val teamCode: String,
    private val activity: MainActivity
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface?, which: Int) {
    val intent = Intent(activity, JoinOrgActivity::class.java)
    intent.putExtra("show_skip_button", false)
    intent.putExtra("team_code", teamCode)
    activity.startActivity(intent)
  }
}
