package com.torneren.android.app.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object MediaUtils {

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     */
    fun getPath(context: Context, uri: Uri?): String? {
        var contentUri: Uri? = null

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // A document id such as "primary:DCIM/a.jpg" splits into "primary" and
                // "DCIM/a.jpg", giving the external storage directory plus "/DCIM/a.jpg". An id
                // without a second part makes split[1] throw.
                val split = docId.split(":".toRegex(), limit = 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                // Only the primary volume is resolved here; other volumes fall through to the
                // final null.
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                // The downloads document id is parsed as a Long; a prefixed id such as "msf:12"
                // gives null.
                val id = DocumentsContract.getDocumentId(uri)
                contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null
                )
                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex(), limit = 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    else -> return null
                }
                // For "image:42" this queries the images table for _id 42, with the id passed as a
                // bound argument rather than joined into the selection.
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else {
            // MediaStore (and general)
            if ("content".equals(uri?.scheme, ignoreCase = true)) {
                // Google Photos URIs return their last path segment instead of querying the _data
                // column.
                return if (isGooglePhotosUri(uri)) {
                    uri?.lastPathSegment
                } else getDataColumn(context, uri, null, null)

            }

            // File
            if ("file".equals(uri?.scheme, ignoreCase = true)) {
                return uri?.path
            }
        }
        // Reached for non-primary storage documents, other document authorities and schemes other
        // than content or file.
        return null
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    fun isExternalStorageDocument(uri: Uri?): Boolean {
        return "com.android.externalstorage.documents" == uri?.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    fun isDownloadsDocument(uri: Uri?): Boolean {
        return "com.android.providers.downloads.documents" == uri?.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    fun isMediaDocument(uri: Uri?): Boolean {
        return "com.android.providers.media.documents" == uri?.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    fun isGooglePhotosUri(uri: Uri?): Boolean {
        return "com.google.android.apps.photos.content" == uri?.authority
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    fun getDataColumn(
        context: Context, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            // A null uri throws NullPointerException here, before any query runs.
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            // A null cursor or an empty result returns null.
            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the provider's result has no _data column.
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            // Runs on both return paths and when the query throws, so the cursor is always closed
            // once opened.
            cursor?.close()
        }
        return null
    }
}
