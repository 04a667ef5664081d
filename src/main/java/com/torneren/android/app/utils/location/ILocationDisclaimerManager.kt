package com.torneren.android.app.utils.location

/**
 * Keeps whether the user has seen the location disclaimer; its members come with its
 * implementation.
 */
interface ILocationDisclaimerManager
