/*
 * Fetches one file from Firebase Storage into the app's private data folder unless a local copy
 * already exists. download turns the type and filename into one relative path, used both as the
 * storage reference and as the local target, so remote and local layouts mirror each other.
 * Results come back asynchronously through the listener passed with each call. Downloads on the
 * shared instance can therefore overlap, each reporting to its own listener.
 */
package com.garmedor.portuguese5000wordswithpictures.settings.helpers.download

import android.os.Environment
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ktx.storage
import java.io.File

class DownloadManagerFirebase {
    companion object {
        val sharedInstance = DownloadManagerFirebase()
    }

    /**
     * Same four callbacks as MyDownloadListener but a separate type, so an implementation of one
     * cannot be passed where the other is expected.
     */
    interface DownloadListener {
        fun onStartDownload()
        fun onFinishDownload()
        fun onFail(errorInfo: String)
        fun onProgress(progress: Int)
    }

    private val storage: FirebaseStorage = Firebase.storage

    fun download(
        datatype: DataDownloadType,
        filename: String,
        listener: DownloadListener
    ) {

        // Fires before the path is built or the disk is checked. It is sent even when the file
        // already exists, and then no further callback follows.
        listener.onStartDownload()

        // Exhaustive over DataDownloadType with no else, so a new constant needs a case here and
        // in MyDownloadManager. For example, (Image, "cat.png") gives "data/image/cat.png".
        val path: String = when (datatype) {
            DataDownloadType.DataRoot -> {
                "data/${filename}"
            }
            DataDownloadType.ElementWords -> {
                "data_root/element_words/${filename}"
            }
            DataDownloadType.Image -> {
                "data/image/${filename}"
            }
            DataDownloadType.Json -> {
                "data/json/${filename}"
            }
            DataDownloadType.DataAllLanguagesAudio -> {
                "data_languages/audio/${filename}"
            }
            DataDownloadType.DataAllLanguagesJson -> {
                "data_languages/json/${filename}"
            }
            DataDownloadType.DataRootConversation -> {
                "data_conversation/${filename}"
            }
            DataDownloadType.DataConversationAudio -> {
                "data_conversation/audio/${filename}"
            }
            DataDownloadType.DataConversationImage -> {
                "data_conversation/image/${filename}"
            }
            DataDownloadType.DataConversationJson -> {
                "data_conversation/json/${filename}"
            }
            DataDownloadType.TopicImages -> {
                "topic_images/${filename}"
            }
            DataDownloadType.WordsDictionary -> {
                "words_dictionary/${filename}"
            }
            DataDownloadType.DictionarySearch -> {
                "dictionary_search/${filename}"
            }
            DataDownloadType.AppTranslatorSupport -> {
                "app_translator_support/${filename}"
            }
            DataDownloadType.DataSentencesExamplesAudio -> {
                "data_sentences_examples/audio/${filename}"
            }
            DataDownloadType.DataSentencesExamplesJson -> {
                "data_sentences_examples/json/${filename}"
            }
            DataDownloadType.DataRootGrammar -> {
                "grammar/${filename}"
            }
            DataDownloadType.DataGrammarPdf -> {
                "grammar/pdf/${filename}"
            }
            DataDownloadType.GameAudio -> {
                "game_data/audio/${filename}"
            }
            DataDownloadType.GameBackGround -> {
                "game_data/background/${filename}"
            }
            DataDownloadType.GameIcon -> {
                "game_data/icon/${filename}"
            }
            DataDownloadType.GameData -> {
                "game_data/data/${filename}"
            }
            DataDownloadType.DataWallpaper -> {
                "data_wallpaper/${filename}"
            }
            DataDownloadType.DataWallpaperImage -> {
                "data_wallpaper/image/${filename}"
            }
            DataDownloadType.SupportFiles -> {
                "support_files/${filename}"
            }
            DataDownloadType.DataRootBook -> {
                "book_data/${filename}"
            }
            DataDownloadType.BookImage -> {
                "book_data/image/${filename}"
            }
            DataDownloadType.BookJson -> {
                "book_data/json/${filename}"
            }
            DataDownloadType.Screenshot -> {
                "screenshot_lets_me_speak/${filename}"
            }
            DataDownloadType.GoogleCredentials -> {
                "google_credentials/${filename}"
            }
        }

        // The local copy sits at the same relative path under the app folder, for example
        // .../com.garmedor.portuguese5000wordswithpictures/data/image/cat.png. DocumentDirectory
        // resolves a folder for every such path except ElementWords' data_root/element_words.
        val targetFile = File("${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/${path}")

        //if file does not exist
        if (!targetFile.exists()) {
            // The reference path is relative to the root of the default bucket, so remote files
            // must follow the same folder layout.
            val storageRef = storage.getReference(path)

            // Failure, success and progress listeners all hang off one task. On failure the
            // listener gets the exception's toString, which holds its class name and message.
            storageRef.getFile(targetFile).addOnFailureListener {
                // Handle failed download
                listener.onFail(it.toString())
            }
                .addOnSuccessListener {
                    listener.onFinishDownload()
                }.addOnProgressListener {

                    // Skips reports while the total size is zero, which would otherwise divide by
                    // zero below.
                    if (it.totalByteCount.toInt() != 0) {
                        // Multiplies before dividing so integer math keeps the percent: 1,500 of
                        // 6,000 bytes gives 150,000 / 6,000 = 25.
                        val progress = (it.bytesTransferred * 100 / it.totalByteCount).toInt()
                        listener.onProgress(progress)
                    }
                }
        } //else - it was already downloaded
    }
}
