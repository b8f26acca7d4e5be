/*
 * Picks which remote Firebase Storage folder a download reads from. Both download managers map
 * each constant to the same relative path and reuse that path unchanged as the local target. Root
 * constants such as DataRoot fetch straight into the parent folder, not into a subfolder.
 */
package com.garmedor.portuguese5000wordswithpictures.settings.helpers.download

enum class DataDownloadType {
    DataRoot,
    ElementWords,
    Image,
    Json,
    DataAllLanguagesAudio,
    DataAllLanguagesJson,
    DataRootConversation,
    DataConversationAudio,
    DataConversationImage,
    DataConversationJson,
    DataSentencesExamplesAudio,
    DataSentencesExamplesJson,
    DataRootGrammar,
    DataGrammarPdf,
    TopicImages,
    GameData,
    GameAudio,
    GameBackGround,
    GameIcon,
    DataWallpaper,
    DataWallpaperImage,
    AppTranslatorSupport,
    WordsDictionary,
    DictionarySearch,
    SupportFiles,
    DataRootBook,
    BookImage,
    BookJson,
    Screenshot,
    GoogleCredentials
}
