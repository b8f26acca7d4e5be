/*
 * Names every local folder that DocumentDirectory resolves and creates. Each constant needs its
 * own case in getCurrentDocumentFolder, whose when has no else. A name need not match its folder
 * name: Data maps to .../data, while DataAllLanguages maps to .../data_languages. Declaration
 * order plays no part in the mapping.
 */
package com.garmedor.portuguese5000wordswithpictures.settings.helpers.documentdirectory

enum class DocumentDirectoryType {
    Data,
    Audio,
    Image,
    Json,
    DataAllLanguages,
    DataAllLanguagesAudio,
    DataAllLanguagesJson,
    DataConversation,
    DataConversationAudio,
    DataConversationImage,
    DataConversationJson,
    DataSentencesExamples,
    DataSentencesExamplesAudio,
    DataSentencesExamplesJson,
    DataRootGrammar,
    DataGrammarPdf,
    DataSaved,
    TopicImages,
    GameRoot,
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
    BookData,
    BookImage,
    BookJson,
    BookAudio,
    ProgressDatetime,
    ProgressDatetimePurchase,
    VocabularyReview,
    Screenshot,
    GoogleCredentials
}
