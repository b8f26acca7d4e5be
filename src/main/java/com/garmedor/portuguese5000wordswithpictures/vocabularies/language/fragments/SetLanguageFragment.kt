/*
 * Builds the language page from two parallel resource arrays and saves the chosen language code at
 * once. It watches two LiveData values from the activity's SetupDataViewModel: the progress value
 * fills the bar, and the finished flag switches the status text and reveals Start. Start can only
 * be tapped after a true flag, and it replaces the intro with the quiz activity.
 */
package com.garmedor.portuguese5000wordswithpictures.vocabularies.language.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.garmedor.portuguese5000wordswithpictures.R
import com.garmedor.portuguese5000wordswithpictures.activities.topic_vocabulary.TopicVocabularyActivity
import com.garmedor.portuguese5000wordswithpictures.app_introductions.SetupDataViewModel
import com.garmedor.portuguese5000wordswithpictures.settings.shared_preference.AppPreferences

/**
 * The intro's last page: the user picks the language they speak while setup runs, and starts the
 * quiz once the data is in place.
 */
class SetLanguageFragment : Fragment(R.layout.fragment_set_language) {
    // The activity's own SetupDataViewModel, the one that runs the setup.
    private val mSetupDataViewModel: SetupDataViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // names is read with the same index as codes, so it must hold at least as many entries, in
        // the same order.
        val codes = resources.getStringArray(R.array.language_codes)
        val names = resources.getStringArray(R.array.language_names)
        val rgLanguages = view.findViewById<RadioGroup>(R.id.rgLanguages)
        val tvProgress = view.findViewById<TextView>(R.id.tvProgress)
        val pbDownload = view.findViewById<ProgressBar>(R.id.pbDownload)
        val btnStart = view.findViewById<Button>(R.id.btnStart)

        val codeLanguageSpeak = AppPreferences.getCodeLanguageSpeak()
        for (i in codes.indices) {
            val radioButton = RadioButton(requireContext())
            // The RadioGroup checks buttons by id, so each added button needs its own id.
            radioButton.id = View.generateViewId()
            radioButton.text = names[i]
            rgLanguages.addView(radioButton)
            // The stored language is checked before the listener is attached, so this first check
            // does not write the preference again.
            if (codes[i] == codeLanguageSpeak) rgLanguages.check(radioButton.id)
            radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) AppPreferences.setCodeLanguageSpeak(codes[i])
            }
        }

        // A null progress, before any has been posted, leaves the bar and text unchanged.
        mSetupDataViewModel.getDataViewModel().observe(viewLifecycleOwner) { progress ->
            if (progress != null) {
                pbDownload.progress = progress
                tvProgress.text = getString(R.string.set_language_progress, progress)
            }
        }
        // A null flag means setup is still running. A false flag shows the failure text and leaves
        // Start hidden.
        mSetupDataViewModel.isDownloadFinished().observe(viewLifecycleOwner) { isFinished ->
            if (isFinished == true) {
                // The bar is filled to its max because the last posted progress may stop short of
                // it.
                pbDownload.progress = pbDownload.max
                tvProgress.setText(R.string.set_language_ready)
                btnStart.visibility = View.VISIBLE
            } else if (isFinished == false) {
                tvProgress.setText(R.string.set_language_failed)
            }
        }

        btnStart.setOnClickListener {
            startActivity(Intent(requireContext(), TopicVocabularyActivity::class.java))
            // The intro is finished so that back from the quiz does not return to it.
            requireActivity().finish()
        }
    }
}
