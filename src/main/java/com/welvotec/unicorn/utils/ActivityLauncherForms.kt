package com.welvotec.unicorn.utils

import android.content.Context
import android.content.Intent
import com.welvotec.unicorn.activities.MainActivity

/**
 * The launcher intent of the main screen in a fresh task; the main screen sends a user without a
 * session on to the login screen.
 */
fun ActivityLauncher.getMainIntent(context: Context): Intent =
        Intent(context, MainActivity::class.java)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

fun ActivityLauncher.startMain(context: Context) = startMain(context, true, null)
