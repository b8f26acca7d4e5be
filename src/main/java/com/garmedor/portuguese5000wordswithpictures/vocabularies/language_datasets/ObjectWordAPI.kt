package com.garmedor.portuguese5000wordswithpictures.vocabularies.language_datasets

/**
 * One vocabulary entry when learning English: the English word and its translations and
 * pictures. Equal only to an entry with the same word and details.
 */
data class ObjectWordAPI(
    val word: String? = null,
    val extensionWord: ExtensionWord? = null
) {
    /** The word in each language, keyed by language code, and its pictures in data/image. */
    data class ExtensionWord(
        val translate: Map<String, String?>? = null,
        val imageEdited: List<String>? = null
    )
}
