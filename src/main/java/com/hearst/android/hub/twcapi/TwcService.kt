package com.hearst.android.hub.twcapi

/**
 * Client for The Weather Company alert API, handed to the storm and lightning alert managers.
 * Nothing calls a member yet, so it holds none.
 */
class TwcService
