// Stand-in for com.google.firebase:firebase-storage, which no registry reachable here serves.
package com.google.firebase.ktx

/** Receiver for the Firebase Kotlin extensions, such as Firebase.storage. */
object Firebase
