package com.garmedor.portuguese5000wordswithpictures.vocabularies.language_datasets

/**
 * One vocabulary entry when learning another language: the word in each language, keyed by
 * language code, and the names of its pictures in data/image. Equal only to an entry with the
 * same words and pictures, so two different words never compare equal.
 */
data class LanguageDatasets(
    val translate: Map<String, String?> = emptyMap(),
    val imageEdited: List<String>? = null
)
