// Stand-in for com.google.firebase:firebase-storage, which no registry reachable here serves.
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

/** A storage instance for the bucket folder; instances hold no state. */
val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage()
