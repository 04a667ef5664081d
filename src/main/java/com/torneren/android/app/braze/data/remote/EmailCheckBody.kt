package com.torneren.android.app.braze.data.remote

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Response body for the Braze proxy API.
 */
data class EmailCheckBody(
    @SerializedName("has_email")
    val hasEmail: Boolean?
) : Serializable
