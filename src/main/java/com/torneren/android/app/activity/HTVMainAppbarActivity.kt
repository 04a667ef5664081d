package com.torneren.android.app.activity

import com.torneren.android.app.application.HTVActivity

/**
 * Base of the screens that show the main app bar (appbar_main) on top, with the action-bar tray
 * and the adhesion ad container the subclass names by id.
 */
abstract class HTVMainAppbarActivity : HTVActivity()
