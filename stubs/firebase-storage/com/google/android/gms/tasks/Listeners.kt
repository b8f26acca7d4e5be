// Stand-in for the Task listeners of com.google.android.gms:play-services-tasks, used by the
// firebase-storage stand-in; no registry reachable here serves either library.
package com.google.android.gms.tasks

/** Called on the main thread with the result of a task that succeeded. */
fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}

/** Called on the main thread with the exception of a task that failed. */
fun interface OnFailureListener {
    fun onFailure(e: Exception)
}
