package com.garmedor.portuguese5000wordswithpictures.vocabularies.topic_vocabulary_list.viewmodel

import android.os.Environment
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garmedor.portuguese5000wordswithpictures.settings.shared_preference.AppPreferences
import com.garmedor.portuguese5000wordswithpictures.vocabularies.language_datasets.LanguageDatasets
import com.garmedor.portuguese5000wordswithpictures.vocabularies.language_datasets.ObjectWordAPI
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.File
import java.io.IOException
import java.lang.reflect.Type

/**
 * Shared by TopicVocabularyActivity and its quiz fragment. Holds the chosen topic, loads the
 * vocabulary entries from data_root and keeps the game progress shown by the host's bar.
 */
class TopicVocabularyViewModel : ViewModel() {
    companion object {
        private const val TAG = "TopicVocabularyViewModel"
        private const val MIN_PROGRESS = 0
        private const val MAX_PROGRESS = 100
    }

    private val mDataRoot = File(
        Environment.getDataDirectory().toString() +
                "/data/com.garmedor.portuguese5000wordswithpictures/data_root"
    )
    private val mGson = Gson()

    /** File name of the chosen topic in data_root, such as "animals.json"; null for no topic. */
    private var mTopicFileName: String? = null

    private val mProgressSeekBarGame = MutableLiveData(MIN_PROGRESS)

    /**
     * Chooses the topic whose entries the quiz plays, given as its file name in data_root with or
     * without ".json". A blank name clears the topic.
     */
    fun setTopic(topic: String?) {
        mTopicFileName = when {
            topic.isNullOrBlank() -> null
            topic.endsWith(".json") -> topic
            else -> "$topic.json"
        }
    }

    fun isPlayGameOnTopic(): Boolean {
        return mTopicFileName != null
    }

    /**
     * Every entry of every .json file in data_root, files taken in name order. Entries are
     * ObjectWordAPI when the study type is LEARN_ENGLISH and LanguageDatasets otherwise.
     */
    fun getArrAllData(): ArrayList<Any> {
        val result = arrayListOf<Any>()
        val files = mDataRoot.listFiles { file -> file.isFile && file.name.endsWith(".json") }
            ?: return result
        for (file in files.sortedBy { it.name }) {
            result.addAll(readEntries(file))
        }
        return result
    }

    /**
     * The chosen topic's entries. None is marked known in this app, so all of them are unknown
     * cards. Empty when no topic is set or its file is missing.
     */
    fun getArrDataUnKnownCard(): ArrayList<Any> {
        val fileName = mTopicFileName ?: return arrayListOf()
        return readEntries(File(mDataRoot, fileName))
    }

    /** Game progress from 0 to 100, observed by the host's bar. */
    fun getProgressSeekBarGame(): MutableLiveData<Int> {
        return mProgressSeekBarGame
    }

    fun increaseProgressSeekBarGame(amount: Int) {
        setProgress((mProgressSeekBarGame.value ?: MIN_PROGRESS) + amount)
    }

    fun decreaseProgressSeekBarGame(amount: Int) {
        setProgress((mProgressSeekBarGame.value ?: MIN_PROGRESS) - amount)
    }

    private fun setProgress(progress: Int) {
        mProgressSeekBarGame.value = progress.coerceIn(MIN_PROGRESS, MAX_PROGRESS)
    }

    /**
     * Parses one file holding a JSON array of entries. A missing or malformed file gives no
     * entries, and null array items are dropped.
     */
    private fun readEntries(file: File): ArrayList<Any> {
        val result = arrayListOf<Any>()
        if (!file.isFile) {
            return result
        }
        val arrayType: Type = if (AppPreferences.getTypeOfDataTypeStudy() == "LEARN_ENGLISH") {
            Array<ObjectWordAPI?>::class.java
        } else {
            Array<LanguageDatasets?>::class.java
        }
        try {
            val entries = file.bufferedReader().use { reader ->
                mGson.fromJson<Array<Any?>?>(reader, arrayType)
            }
            entries?.filterNotNullTo(result)
        } catch (e: IOException) {
            Log.w(TAG, "Cannot read ${file.name}", e)
        } catch (e: JsonParseException) {
            Log.w(TAG, "Cannot parse ${file.name}", e)
        }
        return result
    }
}
