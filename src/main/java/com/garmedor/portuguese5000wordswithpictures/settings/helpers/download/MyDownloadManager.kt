/*
 * Runs the same exists-check, path mapping and Firebase Storage download as
 * DownloadManagerFirebase, but every call reports to the one MyDownloadListener given at
 * construction. The callbacks carry no filename, so several downloads started on one instance
 * report into that listener interleaved, with no way to tell them apart. A separate instance per
 * file keeps the reports distinct.
 */
package com.garmedor.portuguese5000wordswithpictures.settings.helpers.download

import android.os.Environment
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ktx.storage
import java.io.File

class MyDownloadManager  (

    private var listener: MyDownloadListener

) {
    /**
     * Each instance fetches its own Firebase Storage handle when it is constructed.
     */
    private val storage: FirebaseStorage = Firebase.storage

    /**
     * Takes no listener; all callbacks go to the listener passed to the constructor.
     */
    fun download(
        datatype: DataDownloadType,
        filename: String
    ) {

        // Sent even when the file already exists, and in that case no finish or fail callback
        // follows.
        listener.onStartDownload()

        // Must stay in step with the mapping in DownloadManagerFirebase. For example, (BookJson,
        // "b1.json") gives "book_data/json/b1.json".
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

        // The local path mirrors the remote one, so a file already on disk from either manager is
        // skipped here too.
        val targetFile = File("${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/${path}")

        //if file does not exist
        if (!targetFile.exists()) {
            // Reference into the default bucket at the same relative path.
            val storageRef = storage.getReference(path)

            // On failure the listener gets the exception's toString.
            storageRef.getFile(targetFile).addOnFailureListener {
                // Handle failed download
                listener.onFail(it.toString())
            }
                .addOnSuccessListener {
                    listener.onFinishDownload()
                }.addOnProgressListener {

                    // A zero total would divide by zero below, so such updates are dropped.
                    if (it.totalByteCount.toInt() != 0) {
                        // Long arithmetic: 3,000,000 of 12,000,000 bytes gives 300,000,000 /
                        // 12,000,000 = 25, then toInt.
                        val progress = (it.bytesTransferred * 100 / it.totalByteCount).toInt()
                        listener.onProgress(progress)
                    }
                }
        } //else - it was already downloaded
    }
}
