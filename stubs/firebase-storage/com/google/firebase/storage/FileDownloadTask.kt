// Stand-in for com.google.firebase:firebase-storage, which no registry reachable here serves.
package com.google.firebase.storage

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Copies source to target in one Runnable posted to the main thread, in 8 KiB chunks. Listeners
 * run on the main thread; those added after completion are posted there too. A failure leaves no
 * target file, and parent folders of the target are never created.
 */
class FileDownloadTask internal constructor(
    private val source: File,
    private val path: String,
    private val target: File
) {
    /** totalByteCount is the size of the object. */
    class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long)

    private val handler = Handler(Looper.getMainLooper())
    private val successListeners = mutableListOf<OnSuccessListener<TaskSnapshot>>()
    private val failureListeners = mutableListOf<OnFailureListener>()
    private val progressListeners = mutableListOf<OnProgressListener<TaskSnapshot>>()
    private var outcome: Any? = null // the final TaskSnapshot or StorageException

    init {
        handler.post { run() }
    }

    fun addOnSuccessListener(listener: OnSuccessListener<TaskSnapshot>): FileDownloadTask =
        register(successListeners, listener) { (outcome as? TaskSnapshot)?.let(it::onSuccess) }

    fun addOnFailureListener(listener: OnFailureListener): FileDownloadTask =
        register(failureListeners, listener) { (outcome as? Exception)?.let(it::onFailure) }

    /** A listener added after success gets the final snapshot once. */
    fun addOnProgressListener(listener: OnProgressListener<TaskSnapshot>): FileDownloadTask =
        register(progressListeners, listener) { (outcome as? TaskSnapshot)?.let(it::onProgress) }

    private fun <L> register(list: MutableList<L>, listener: L, replay: (L) -> Unit): FileDownloadTask {
        val late = synchronized(this) { (outcome != null).also { if (!it) list += listener } }
        if (late) handler.post { replay(listener) }
        return this
    }

    private fun run() {
        if (!source.isFile) return finish(StorageException("Object does not exist at location. ($path)"))
        val total = source.length()
        var transferred = 0L
        try {
            FileInputStream(source).use { input ->
                FileOutputStream(target).use { output ->
                    val buffer = ByteArray(8192)
                    var count = input.read(buffer)
                    while (count >= 0) {
                        output.write(buffer, 0, count)
                        transferred += count
                        val snapshot = TaskSnapshot(transferred, total)
                        val listeners = synchronized(this) { progressListeners.toList() }
                        listeners.forEach { it.onProgress(snapshot) }
                        count = input.read(buffer)
                    }
                }
            }
        } catch (e: IOException) {
            target.delete()
            return finish(StorageException("An error occurred while downloading $path: ${e.message}", e))
        }
        finish(TaskSnapshot(transferred, total))
    }

    private fun finish(result: Any) {
        val (onSuccess, onFailure) = synchronized(this) {
            outcome = result
            successListeners.toList() to failureListeners.toList()
        }
        if (result is TaskSnapshot) onSuccess.forEach { it.onSuccess(result) }
        if (result is Exception) onFailure.forEach { it.onFailure(result) }
    }
}
