package com.garmedor.portuguese5000wordswithpictures.activities.topic_vocabulary

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.garmedor.portuguese5000wordswithpictures.R
import com.garmedor.portuguese5000wordswithpictures.vocabularies.games.popquiz.PopQuizFragment
import com.garmedor.portuguese5000wordswithpictures.vocabularies.topic_vocabulary_list.viewmodel.TopicVocabularyViewModel

/**
 * Hosts the picture quiz. With a topic extra the quiz uses that topic's cards and a progress bar
 * on top follows the game; without one it quizzes all data.
 */
class TopicVocabularyActivity : AppCompatActivity(), OnRateApp {
    companion object {
        /** Name of the topic file in data_root, with or without ".json". */
        const val EXTRA_TOPIC = "topic"

        private const val STORE_URL =
            "https://play.google.com/store/apps/details?id=com.garmedor.portuguese5000wordswithpictures"
    }

    private lateinit var mTopicVocabularyViewModel: TopicVocabularyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_vocabulary)

        // Shared with PopQuizFragment, which reads it through activityViewModels().
        mTopicVocabularyViewModel = ViewModelProvider(this).get(TopicVocabularyViewModel::class.java)
        intent.getStringExtra(EXTRA_TOPIC)?.let { topic ->
            mTopicVocabularyViewModel.setTopic(topic)
        }

        val sbGameProgress = findViewById<SeekBar>(R.id.sbGameProgress)
        if (mTopicVocabularyViewModel.isPlayGameOnTopic()) {
            sbGameProgress.visibility = View.VISIBLE
            // The bar only shows progress; the user cannot drag it.
            sbGameProgress.setOnTouchListener { _, _ -> true }
            mTopicVocabularyViewModel.getProgressSeekBarGame().observe(this) { progress ->
                sbGameProgress.progress = progress ?: 0
            }
        } else {
            sbGameProgress.visibility = View.GONE
        }

        // After a configuration change the fragment manager restores the quiz itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.flContainer, PopQuizFragment.newInstance())
                .commit()
        }
    }

    /**
     * Called when the user exits the quiz: opens the store page to rate the app and closes this
     * screen, which no longer holds a quiz.
     */
    override fun onRateApp() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL)))
        finish()
    }
}
