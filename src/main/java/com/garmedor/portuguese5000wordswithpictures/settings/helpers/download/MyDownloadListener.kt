/*
 * Callbacks MyDownloadManager sends for each download: start first, then progress and either
 * finish or failure text when a fetch actually runs.
 */
package com.garmedor.portuguese5000wordswithpictures.settings.helpers.download

interface MyDownloadListener {
    fun onStartDownload()
    fun onFinishDownload()
    fun onFail(errorInfo: String)
    fun onProgress(progress: Int)
}
