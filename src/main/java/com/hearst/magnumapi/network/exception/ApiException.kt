package com.hearst.magnumapi.network.exception

/** Wraps any error raised while calling an API, keeping it as the cause. */
class ApiException(cause: Throwable) : Exception(cause.message, cause)
