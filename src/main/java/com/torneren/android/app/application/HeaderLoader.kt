package com.torneren.android.app.application

import com.torneren.android.app.data.IHeaderLoader

/**
 * The app's header loader, bound as [IHeaderLoader].
 */
class HeaderLoader : IHeaderLoader
