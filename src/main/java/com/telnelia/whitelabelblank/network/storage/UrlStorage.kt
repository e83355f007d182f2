/*
 * Abstracts saving and loading one nullable URL; UrlPreferences implements it.
 */
package com.telnelia.whitelabelblank.network.storage

interface UrlStorage {

    fun saveUrl(url: String?)

    fun loadUrl(): String?
}
