// Stand-in for com.google.firebase:firebase-storage, which no registry reachable here serves.
package com.google.firebase.storage

import java.io.File

/**
 * The bucket is the folder named by the system property firebase.storage.dir, read at each
 * getReference call; it defaults to stubs/bucket under the working directory.
 */
class FirebaseStorage internal constructor() {
    /** path is relative to the bucket, for example "data/data_root.zip". */
    fun getReference(path: String): StorageReference =
        StorageReference(File(System.getProperty("firebase.storage.dir", "stubs/bucket")), path)
}

/** One object in the bucket. */
class StorageReference internal constructor(private val bucket: File, private val path: String) {
    /** Starts copying the object to destination; the copy runs later on the main thread. */
    fun getFile(destination: File): FileDownloadTask =
        FileDownloadTask(File(bucket, path), path, destination)
}

/** A download failed: the object is missing or the copy hit an I/O error. */
class StorageException internal constructor(message: String, cause: Throwable? = null) :
    Exception(message, cause)

/** Called on the main thread after each chunk a task transfers. */
fun interface OnProgressListener<ProgressT> {
    fun onProgress(snapshot: ProgressT)
}
