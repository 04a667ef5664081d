package com.torneren.android.app.domain

/**
 * Shares a content item; bound to ShareContentImpl.
 */
interface ShareContent
