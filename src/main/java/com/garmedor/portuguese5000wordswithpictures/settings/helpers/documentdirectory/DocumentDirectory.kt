/*
 * Resolves each DocumentDirectoryType to a fixed folder inside the app's private data area and
 * creates that folder if it is not there yet. createDocumentDirectory asks the private
 * getCurrentDocumentFolder for the File, then checks for it and creates it. The class keeps no
 * state, so the shared instance and a new one behave the same. Folders form parent and child pairs
 * such as data and data/audio, and callers must create the parent type before the child.
 */
package com.garmedor.portuguese5000wordswithpictures.settings.helpers.documentdirectory

import android.os.Environment
import java.io.File

class DocumentDirectory {
    companion object {
        val instance  = DocumentDirectory()
    }



    /**
     * File.mkdir makes only the last path segment and returns false when the parent is missing.
     * That Boolean is dropped and nothing is returned, so the caller cannot tell whether the
     * folder now exists.
     */
    fun createDocumentDirectory(documentDirectoryType: DocumentDirectoryType) {

        val currentFolder = getCurrentDocumentFolder(documentDirectoryType)

        // exists() is also true for a plain file at this path, and then no folder is made. Calling
        // twice does no harm, because the second call finds the folder and skips mkdir.
        if (!currentFolder.exists()) {
            currentFolder.mkdir()
        }
    }


    /**
     * Every folder is Environment.getDataDirectory() plus
     * "/data/com.garmedor.portuguese5000wordswithpictures/" plus a relative part. For example,
     * Image gives ".../data/image". The relative parts match the paths the download managers
     * build, so a downloaded file lands in a folder created here.
     */
    private fun getCurrentDocumentFolder(documentDirectoryType: DocumentDirectoryType) : File {
        // The when is an expression over the enum with no else branch, so adding a
        // DocumentDirectoryType without a case here stops compilation.
        return when (documentDirectoryType) {
            // Data is the parent of the Audio, Image and Json folders below and must be created
            // before them.
            DocumentDirectoryType.Data -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data"
            )
            DocumentDirectoryType.Audio -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data/audio"
            )
            DocumentDirectoryType.Image -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data/image"
            )
            DocumentDirectoryType.Json -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data/json"
            )
            // data_languages has only audio and json children. DataDownloadType has no constant
            // for this root itself, only for its two subfolders.
            DocumentDirectoryType.DataAllLanguages -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data_languages"
            )
            DocumentDirectoryType.DataAllLanguagesAudio -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data_languages/audio"
            )
            DocumentDirectoryType.DataAllLanguagesJson -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data_languages/json"
            )
            // DataRootGrammar must exist before DataGrammarPdf. Both match the grammar paths that
            // the download managers build for the DataDownloadType constants of the same names.
            DocumentDirectoryType.DataRootGrammar -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/grammar"
            )
            DocumentDirectoryType.DataGrammarPdf -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/grammar/pdf"
            )
            // Parent of the three conversation subfolders; DataDownloadType.DataRootConversation
            // also downloads files directly into it.
            DocumentDirectoryType.DataConversation -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data_conversation"
            )
            DocumentDirectoryType.DataConversationAudio -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data_conversation/audio"
            )
            DocumentDirectoryType.DataConversationImage -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data_conversation/image"
            )
            DocumentDirectoryType.DataConversationJson-> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data_conversation/json"
            )
            // Parent of the audio and json sentence-example folders below.
            DocumentDirectoryType.DataSentencesExamples -> File (
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data_sentences_examples"
            )
            DocumentDirectoryType.DataSentencesExamplesAudio -> File (
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data_sentences_examples/audio"
            )
            DocumentDirectoryType.DataSentencesExamplesJson -> File (
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data_sentences_examples/json"
            )
            DocumentDirectoryType.TopicImages -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/topic_images"
            )
            // Parent of the book image, json and audio folders. BookAudio has no matching
            // DataDownloadType, so the download managers never write into it.
            DocumentDirectoryType.BookData -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/book_data"
            )
            DocumentDirectoryType.BookImage -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/book_data/image"
            )
            DocumentDirectoryType.BookJson -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/book_data/json"
            )
            DocumentDirectoryType.BookAudio -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/book_data/audio"
            )
            // GameRoot is only a parent: downloads go to its data, audio, background and icon
            // children, never to game_data itself.
            DocumentDirectoryType.GameRoot -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/game_data"
            )
            DocumentDirectoryType.GameData -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/game_data/data"
            )
            DocumentDirectoryType.GameAudio -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/game_data/audio"
            )
            DocumentDirectoryType.GameBackGround -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/game_data/background"
            )
            DocumentDirectoryType.GameIcon -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/game_data/icon"
            )
            // Wallpaper files download both into this folder and into its image child.
            DocumentDirectoryType.DataWallpaper -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data_wallpaper"
            )
            DocumentDirectoryType.DataWallpaperImage -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data_wallpaper/image"
            )
            // From here on, each folder is a single level under the app folder, so the order in
            // which these are created does not matter.
            DocumentDirectoryType.AppTranslatorSupport -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/app_translator_support"
            )
            DocumentDirectoryType.WordsDictionary -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/words_dictionary"
            )
            DocumentDirectoryType.DictionarySearch -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/dictionary_search"
            )
            DocumentDirectoryType.SupportFiles -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/support_files"
            )
            // DataSaved, ProgressDatetime, ProgressDatetimePurchase and VocabularyReview have no
            // DataDownloadType counterpart, so nothing in the download managers fills them.
            DocumentDirectoryType.DataSaved -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/data_saved"
            )
            DocumentDirectoryType.ProgressDatetime -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/progress_datetime"
            )
            DocumentDirectoryType.ProgressDatetimePurchase -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/progress_datetime_purchase"
            )
            DocumentDirectoryType.VocabularyReview -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/vocabulary_review"
            )
            // The folder name differs from the constant name. It matches the
            // screenshot_lets_me_speak path used for DataDownloadType.Screenshot.
            DocumentDirectoryType.Screenshot -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/screenshot_lets_me_speak"
            )
            DocumentDirectoryType.GoogleCredentials -> File(
                "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/google_credentials"
            )
        }
    }
}
