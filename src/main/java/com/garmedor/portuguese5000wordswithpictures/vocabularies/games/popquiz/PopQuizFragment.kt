/*
 * Runs a picture quiz. Each round draws four different entries from the view model's data, picks
 * one of them as the answer, shows its image, and puts the four words on buttons A to D. A right
 * tap adds 60 points and a wrong tap takes off 30, never going below zero. Either tap animates the
 * score and shows the tapped word's translation. After a right answer, setupData builds the next
 * round three seconds later on the main handler. Topic mode draws on unknown cards and moves the
 * view model's progress bar; the other mode plays music, sets a background and runs a one-second
 * timer on a worker thread. The finish button opens a result dialog and then an exit sheet, and
 * ads load unless the user has removed them.
 */
package com.garmedor.portuguese5000wordswithpictures.vocabularies.games.popquiz

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garmedor.portuguese5000wordswithpictures.R
import com.garmedor.portuguese5000wordswithpictures.activities.topic_vocabulary.OnRateApp
import com.garmedor.portuguese5000wordswithpictures.advertising.utils.AdsPreferences
import com.garmedor.portuguese5000wordswithpictures.advertising.utils.AdsSetting
import com.garmedor.portuguese5000wordswithpictures.books.reading_books.models.ModelFont
import com.garmedor.portuguese5000wordswithpictures.databinding.BottomSheetDialogShowExitBinding
import com.garmedor.portuguese5000wordswithpictures.databinding.FragmentAlertGamePointBinding
import com.garmedor.portuguese5000wordswithpictures.databinding.FragmentPopQuizBinding
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.customfun.SetImageView
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.customfun.SetImageViewWallpaper
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.translation.FileNameTranslator
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.translation.Translator
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.utils.bestFrameSizeScreen
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.utils.pulse
import com.garmedor.portuguese5000wordswithpictures.settings.shared_preference.AppPreferences
import com.garmedor.portuguese5000wordswithpictures.vocabularies.games.helper.AudioEffectFiles
import com.garmedor.portuguese5000wordswithpictures.vocabularies.games.helper.AudioGameSound
import com.garmedor.portuguese5000wordswithpictures.vocabularies.games.helper.BackgroundGame
import com.garmedor.portuguese5000wordswithpictures.vocabularies.language_datasets.LanguageDatasets
import com.garmedor.portuguese5000wordswithpictures.vocabularies.language_datasets.ObjectWordAPI
import com.garmedor.portuguese5000wordswithpictures.vocabularies.topic_vocabulary_list.viewmodel.TopicVocabularyViewModel
import java.util.Locale
import kotlin.math.max
import kotlin.properties.Delegates

/**
 * All setup happens in onViewCreated, using the shared view model and preferences, so newInstance
 * passes no arguments.
 */
class PopQuizFragment : Fragment() {
    companion object {
        fun newInstance(): PopQuizFragment {
            return PopQuizFragment()
        }
    }

    // Variables
    // Counted on the timer thread and read on the main thread by the result dialog.
    @Volatile private var mElapsedMillis: Long = 0
    /**
     * Set in onAttach only when the host activity implements OnRateApp. It stays null otherwise,
     * and the exit button then only removes the fragment.
     */
    private var mOnRateApp: OnRateApp? = null
    /**
     * Main-thread handler that holds the delayed round change from checkForSuccess. It is created
     * in onViewCreated before any tap can post to it.
     */
    private lateinit var mHandler: Handler
    /**
     * Read from the view model in onViewCreated. It decides the data pool, the music, the timer
     * and the progress-bar updates. Delegates.notNull throws if it is read before it is set, and
     * onDestroy reads it.
     */
    private var mIsPlayGameOnTopic by Delegates.notNull<Boolean>()
    /**
     * Created only outside topic mode. Each timer tick posts the next one through it onto
     * mHandlerThread.
     */
    private lateinit var mBackgroundHandler: Handler
    private lateinit var mHandlerThread: HandlerThread
    /**
     * A right answer adds this value and a wrong one subtracts half of it with integer division,
     * so 60 and 30.
     */
    private var mPointsPerRight = 60
    /**
     * This counter and mNumberQuestionsUserDidPlay both grow by one after each right answer. The
     * label therefore reads 0 : 1, then 1 : 2, and so on. Wrong answers change neither.
     */
    private var mNumberQuestionsPlay = 1
    private var mNumberQuestionsUserDidPlay = 0
    private var mCurrentPoint = 0
    /**
     * Counts every wrong tap, including several in one round, because a wrong tap does not lock
     * the buttons.
     */
    private var mInCorrectAnswer = 0
    private var mCorrectAnswer = 0
    /**
     * Pool the rounds are drawn from. Its elements are cast to ObjectWordAPI or LanguageDatasets
     * depending on the study-type preference, so the pool's element type must match that
     * preference.
     */
    private lateinit var mDataList: ArrayList<Any>
    /**
     * The current round's four choices. Index 0 to 3 maps to buttons A to D and to the mark views
     * A to D.
     */
    private lateinit var mVocabularyDataGameList: ArrayList<Any>
    /**
     * One of the four choices. A tap counts as right when the tapped slot's entry equals it.
     */
    private lateinit var mSelectedData: Any
    /**
     * Guards only the background-music calls. Sound effects from mAudioGameSound still play in
     * topic mode.
     */
    private var mIsAudioEnabled = true
    // True from a right answer until the next round is set up; answer taps are ignored meanwhile.
    private var mIsWaitingNextRound = false
    /**
     * Created in both modes, because the answer handlers play their sound effects through it.
     */
    private lateinit var mAudioGameSound: AudioGameSound

    // Sharing data between fragment
    private val mTopicVocabularyViewModel: TopicVocabularyViewModel by activityViewModels()

    // Preferences
    private val mCodeLanguageSpeak = AppPreferences.getCodeLanguageSpeak()
    /**
     * Like the other preference fields, this is read once when the fragment object is constructed.
     * A later change to the preference is seen only by a new instance.
     */
    private val mCodeLanguageLearn = AppPreferences.getCodeLanguageLearn()
    private val mModelFont = ModelFont.getModes()
    private var mFontStyle: Int = AppPreferences.getFontStyle()
    private var mFontSize: Float = AppPreferences.getFontSize()
    private var mTextColor: Int = AppPreferences.getTextColor()
    /**
     * Factors that turn preferred font size times screen frame size into sp. For example, a font
     * size of 100 and a frame size of 1000 give 100 × 0.0004 × 1000 = 40 sp for game text, and 30
     * sp with the medium factor.
     */
    private var mFontBig = 0.0004f
    private val mFontMedium = 0.0003f
    /**
     * Assigned in setUpFont. showGamePoints and showExit read it, which works because they are
     * only reached by taps after onViewCreated has run setUpFont.
     */
    private var mBestFrameSizeScreen by Delegates.notNull<Int>()
    private val mImageBackground = AppPreferences.getImageBackground()
    /**
     * Read once at construction. When true, onViewCreated skips both the banner and the
     * interstitial.
     */
    private var mIsAdsRemove = AdsPreferences.isAdsRemove()

    private lateinit var mBinding: FragmentPopQuizBinding

    /**
     * Music is resumed and paused only outside topic mode, where the background player was
     * initialised in onViewCreated.
     */
    override fun onResume() {
        if (mIsAudioEnabled) {
            mAudioGameSound.resumeAudioBackground()
        }
        super.onResume()
    }

    override fun onPause() {
        if (mIsAudioEnabled) {
            mAudioGameSound.pauseAudioBackground()
        }
        super.onPause()
    }

    /**
     * The handler thread and its handler are lateinit and exist only outside topic mode, so the
     * timer is stopped only there. Touching them in topic mode would throw.
     */
    override fun onDestroy() {
        if (!mIsPlayGameOnTopic) {
            stopRepeatingTask()
        }
        if (mIsAudioEnabled) {
            mAudioGameSound.releasedMediaPlayerBackGroundMusic()
        }

        // Removed all messages
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnRateApp) {
            mOnRateApp = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentPopQuizBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sound effects need this object in topic mode too, so it is created before the mode
        // branch.
        mAudioGameSound = AudioGameSound()

        mIsPlayGameOnTopic = mTopicVocabularyViewModel.isPlayGameOnTopic()

        if (mIsPlayGameOnTopic) {
            mDataList = mTopicVocabularyViewModel.getArrDataUnKnownCard()
            mBinding.includeToolBarGame.root.visibility = View.GONE
            // Topic mode has no background music: onResume, onPause and onDestroy leave it alone.
            mIsAudioEnabled = false
        } else {
            // The player is initialised before it starts. onResume, onPause and onDestroy later
            // assume it exists whenever mIsAudioEnabled is true.
            mAudioGameSound.initMediaPlayerBackground()
            mAudioGameSound.playAudioBackground()
            mDataList = mTopicVocabularyViewModel.getArrAllData()
            // A saved wallpaper image goes into ivBackGround. Without one, a random built-in
            // background is set on the root layout instead.
            if (mImageBackground != null) {
                SetImageViewWallpaper.sharedInstance
                    .setImageViewWallpaper(mImageBackground, mBinding.ivBackGround)
            } else {
                val drawableList = BackgroundGame.getBackgroundGameArray()
                // Choose random
                val randomElement = drawableList.random()
                mBinding.clRoot.setBackgroundResource(randomElement)
            }
            // Ticks run on this dedicated looper. Only the text update hops back to the main
            // thread.
            mHandlerThread = HandlerThread("BackgroundWorker")
            mHandlerThread.start()
            mBackgroundHandler = Handler(mHandlerThread.looper)
            // Called after mBackgroundHandler exists, because the first tick already posts its
            // successor through it.
            startRepeatingTask()
        }
        // Must exist before setupData and the click handlers run, since a right answer posts the
        // next round to it.
        mHandler = Handler(Looper.getMainLooper())
        // setupData fills the list and button texts first. initActionMethod binds handlers that
        // index that list, and setUpFont then styles the filled views.
        setupData()
        initActionMethod()
        setUpFont()

        // Ads
        if (!mIsAdsRemove) {
            // Both ad kinds load only when the ads-removed preference is false.
            initBannerAds()
            initInterstitialAds()
        }
    }

    /**
     * Builds one round. It draws four distinct entries, picks the answer among them, loads the
     * answer's picture, writes the choices on the buttons and the round label, and clears the
     * marks. It reads the study-type preference on every call.
     */
    private fun setupData() {
        mVocabularyDataGameList = arrayListOf()
        // Reopens the answer buttons, which checkForSuccess locked after the previous right
        // answer.
        mIsWaitingNextRound = false
        val usedIndices = mutableListOf<Int>()
        val random = java.util.Random()
        // Randomly choose 4 to select the Question
        while (mVocabularyDataGameList.size < 4) {
            // Keeps drawing random indices and adds only unseen ones, so the four choices come
            // from four different positions. The pool needs at least four entries for the loop to
            // finish, and an empty pool makes nextInt throw.
            val randomIndex = random.nextInt(mDataList.size)
            if (!usedIndices.contains(randomIndex)) {
                usedIndices.add(randomIndex)
                mVocabularyDataGameList.add(mDataList[randomIndex])
            }
        }
        // Choose the question
        mSelectedData = mVocabularyDataGameList.random()
        // Each label falls back to its English text when the translator returns null.
        val qsText = Translator.getTranslator(FileNameTranslator.Questions.fileName)
            ?: "Questions"
        val lookPictureText =
            Translator.getTranslator(FileNameTranslator.LookAtThePicturesAndChooseTheCorrectWords.fileName)
                ?: "Look at the picture and choose the correct words"

        // Choose by the type of study data
        when (AppPreferences.getTypeOfDataTypeStudy()) {
            "LEARN_ENGLISH" -> {
                // English mode shows the first edited image of the answer's extension word. When
                // there is no URL, the previous round's image stays in view.
                val extensionWord = (mSelectedData as ObjectWordAPI).extensionWord
                val url = extensionWord?.imageEdited?.get(0)
                if (url != null) {
                    SetImageView.sharedInstance.setImageView(url, mBinding.imageViewData)
                }
                mBinding.btnA.text = (mVocabularyDataGameList[0] as ObjectWordAPI).word
                mBinding.btnB.text = (mVocabularyDataGameList[1] as ObjectWordAPI).word
                mBinding.btnC.text = (mVocabularyDataGameList[2] as ObjectWordAPI).word
                mBinding.btnD.text = (mVocabularyDataGameList[3] as ObjectWordAPI).word
            }

            "LEARN_OTHER_LANGUAGES" -> {
                // Other-language mode takes the answer's first edited image and labels each button
                // with the learn-language translation from the entry's translate map.
                val imageEdited = (mSelectedData as LanguageDatasets).imageEdited
                val url = imageEdited?.get(0)
                if (url != null) {
                    SetImageView.sharedInstance.setImageView(url, mBinding.imageViewData)
                }
                mBinding.btnA.text =
                    (mVocabularyDataGameList[0] as LanguageDatasets).translate[mCodeLanguageLearn]
                mBinding.btnB.text =
                    (mVocabularyDataGameList[1] as LanguageDatasets).translate[mCodeLanguageLearn]
                mBinding.btnC.text =
                    (mVocabularyDataGameList[2] as LanguageDatasets).translate[mCodeLanguageLearn]
                mBinding.btnD.text =
                    (mVocabularyDataGameList[3] as LanguageDatasets).translate[mCodeLanguageLearn]
            }
        }

        // Set The Question
        mBinding.tvMethodToPlayLabel.text =
            "$qsText $mNumberQuestionsUserDidPlay : $mNumberQuestionsPlay $lookPictureText"

        // Clears the right or wrong icons left on the mark views by the previous round's taps.
        mBinding.isCorrectImageViewA.setBackgroundResource(android.R.color.transparent)
        mBinding.isCorrectImageViewB.setBackgroundResource(android.R.color.transparent)
        mBinding.isCorrectImageViewC.setBackgroundResource(android.R.color.transparent)
        mBinding.isCorrectImageViewD.setBackgroundResource(android.R.color.transparent)
    }

    /**
     * Applies the preferred size, typeface and color to the toolbar score, the round label and the
     * four buttons. It also stores the screen frame size that the dialogs use later.
     */
    private fun setUpFont() {

        // The returned frame size scales every text size in this class. For example, frame 1000
        // and font size 50 give 50 × 0.0004 × 1000 = 20 sp.
        mBestFrameSizeScreen = requireActivity().bestFrameSizeScreen()

        // Font size
        mBinding.includeToolBarGame.tvPointGame.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, mFontSize * mFontBig * mBestFrameSizeScreen
        )
        mBinding.tvMethodToPlayLabel.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, mFontSize * mFontBig * mBestFrameSizeScreen
        )
        mBinding.btnA.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, mFontSize * mFontBig * mBestFrameSizeScreen
        )
        mBinding.btnB.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, mFontSize * mFontBig * mBestFrameSizeScreen
        )
        mBinding.btnC.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, mFontSize * mFontBig * mBestFrameSizeScreen
        )
        mBinding.btnD.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, mFontSize * mFontBig * mBestFrameSizeScreen
        )

        // Font Style
        val typeface = ResourcesCompat.getFont(requireContext(), mModelFont[mFontStyle].raw)
        // mFontStyle indexes the ModelFont modes list, so it must stay within that list's size.
        mBinding.tvMethodToPlayLabel.typeface = typeface
        mBinding.btnA.typeface = typeface
        mBinding.btnB.typeface = typeface
        mBinding.btnC.typeface = typeface
        mBinding.btnD.typeface = typeface
        mBinding.includeToolBarGame.tvPointGame.typeface = typeface

        // Text Color
        mBinding.tvMethodToPlayLabel.setTextColor(mTextColor)
        mBinding.btnA.setTextColor(mTextColor)
        mBinding.btnB.setTextColor(mTextColor)
        mBinding.btnC.setTextColor(mTextColor)
        mBinding.btnD.setTextColor(mTextColor)
        mBinding.includeToolBarGame.tvPointGame.setTextColor(mTextColor)
    }

    /**
     * Counts the toolbar score from the old value to the new one over five seconds. The field
     * mCurrentPoint is updated right after the call, without waiting for the animation.
     */
    private fun startCountAnimation(minValue: Int, maxValue: Int) {
        val animator = ValueAnimator.ofInt(minValue, maxValue)
        animator.duration = 5000 // duration 5 second
        animator.addUpdateListener { animation ->
            mBinding.includeToolBarGame.tvPointGame.text = animation.animatedValue.toString()
        }
        animator.start()
    }

    /**
     * The first tick runs synchronously on the calling thread, so the timer shows 00:01 as soon as
     * the view is attached. Later ticks arrive through the background looper.
     */
    private fun startRepeatingTask() {
        mStatusChecker.run()
    }

    /**
     * Quitting ends the worker thread, and the two removals clear any ticks still queued on its
     * handler. Only onDestroy calls this, and only outside topic mode.
     */
    private fun stopRepeatingTask() {
        mHandlerThread.quit()
        mBackgroundHandler.removeCallbacksAndMessages(null)
        mBackgroundHandler.removeCallbacks(mStatusChecker)
    }

    /**
     * One timer tick. It adds a second, formats mm:ss, posts the text to the timer view, and
     * reposts itself one second later on the background handler.
     */
    private val mStatusChecker: Runnable = object : Runnable {
        override fun run() {
            // The finally block reschedules even when formatting or posting throws, so one failed
            // tick does not stop the clock.
            try {
                // Increase time, add 1 second to the elapsed time
                mElapsedMillis += 1000
                // Example: mElapsedMillis = 75000 gives 75 s, so minutes = 1 and seconds = 15, and
                // the text reads "01:15". Minutes are not capped at 59, so an hour shows as
                // "60:00".
                val minutes = (mElapsedMillis / 1000) / 60
                val seconds = (mElapsedMillis / 1000) % 60
                val timeFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
                // Views belong to the main thread, so the text is set there.
                val tvTimer = mBinding.includeToolBarGame.tvTimer
                tvTimer.post { tvTimer.text = timeFormatted }
            } finally {
                // Schedule the next update in one more second
                mBackgroundHandler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Adds the change and floors the result at zero. For example, 90 + 60 = 150, while 20 − 30 =
     * −10 becomes 0.
     */
    private fun sumMax(currentPoint: Int, pointsPerRight: Int): Int {
        return max((currentPoint + pointsPerRight), 0)
    }

    private fun checkForSuccess() {
        // Locks the answer buttons right away. After 3000 ms it advances both question counters
        // and builds a new round on the main thread.
        val delayMillis: Long = 3000
        mIsWaitingNextRound = true
        mHandler.postDelayed({
            mNumberQuestionsUserDidPlay++
            mNumberQuestionsPlay++
            setupData()
        }, delayMillis)
    }

    private fun initActionMethod() {
        // Finishing is allowed at any time. It opens the result dialog over the running game, and
        // the timer and music keep going behind it.
        mBinding.includeToolBarGame.btnFinnishGame.setOnClickListener {
            it.pulse()
            showGamePoints()
        }

        // Handles slot 0. It scores the tap, marks the slot, updates the progress bar in topic
        // mode, and then shows the tapped word with its translation. The other three buttons
        // repeat this logic for their own index and views.
        mBinding.btnA.setOnClickListener {
            // While a right answer waits for the next round, taps are ignored, so one round cannot
            // be scored right twice.
            if (mIsWaitingNextRound) return@setOnClickListener
            it.pulse()
            // The tap is right only when this slot's entry equals the chosen answer. Any other
            // outcome takes the wrong branch.
            if (mVocabularyDataGameList[0] == mSelectedData) {
                mAudioGameSound.playSoundEffect(AudioEffectFiles.SoundDing.fileName)
                mBinding.isCorrectImageViewA.setBackgroundResource(R.drawable.icon_correct)
                mCorrectAnswer++
                startCountAnimation(mCurrentPoint, sumMax(mCurrentPoint, mPointsPerRight))
                // The same sumMax result feeds the animation target and the stored score. The
                // animation starts from the old score before it is overwritten here.
                mCurrentPoint = sumMax(mCurrentPoint, mPointsPerRight)

                // Starts the three-second pause and locks all four buttons until setupData runs
                // again.
                checkForSuccess()

                // In topic mode a right answer moves the view model's progress bar up by 2 and a
                // wrong one moves it down by 1.
                if (mIsPlayGameOnTopic) {
                    mTopicVocabularyViewModel.increaseProgressSeekBarGame(2)
                }

            } else {
                // A wrong tap leaves the buttons open, so the player can keep trying in the same
                // round while the red mark stays.
                mAudioGameSound.playSoundEffect(AudioEffectFiles.SoundWrong.fileName)
                mBinding.isCorrectImageViewA.setBackgroundResource(R.drawable.icon_incorrect)
                mInCorrectAnswer++
                startCountAnimation(
                    mCurrentPoint, sumMax(mCurrentPoint, -mPointsPerRight / 2)
                )
                // With 60 per right answer the penalty is 60 / 2 = 30. A score of 20 drops to 0,
                // not to −10.
                mCurrentPoint = sumMax(mCurrentPoint, -mPointsPerRight / 2)

                if (mIsPlayGameOnTopic) {
                    mTopicVocabularyViewModel.decreaseProgressSeekBarGame(1)
                }

            }

            // After either outcome the tapped button shows its word together with a translation,
            // so the player learns the word they picked.
            when (AppPreferences.getTypeOfDataTypeStudy()) {
                "LEARN_ENGLISH" -> {
                    // If the extension word has a translation under the learn code, the button
                    // shows the word followed by the speak-code translation in brackets, or empty
                    // brackets when that is missing. Otherwise the button shows the bare word.
                    val speakWordNetWord = (mVocabularyDataGameList[0] as ObjectWordAPI).extensionWord?.translate?.get(
                        mCodeLanguageLearn
                    )
                    if (speakWordNetWord != null) {
                        mBinding.btnA.text = (mVocabularyDataGameList[0] as ObjectWordAPI).word + " (" +
                                    ((mVocabularyDataGameList[0] as ObjectWordAPI).extensionWord?.translate?.get(
                                        mCodeLanguageSpeak
                                    ) ?: "") + ")"
                    } else {
                        mBinding.btnA.text = (mVocabularyDataGameList[0] as ObjectWordAPI).word
                    }

                }

                "LEARN_OTHER_LANGUAGES" -> {
                    // When the learn translation exists, the button reads learn translation, then
                    // the speak translation in brackets, or empty brackets. The else branch writes
                    // the same learn entry back.
                    if ((mVocabularyDataGameList[0] as LanguageDatasets).translate[mCodeLanguageLearn] != null) {
                        mBinding.btnA.text =
                            ((mVocabularyDataGameList[0] as LanguageDatasets).translate[mCodeLanguageLearn] as String) + " (" +
                                    ((mVocabularyDataGameList[0] as LanguageDatasets).translate[mCodeLanguageSpeak]
                                        ?: "") + ")"
                    } else {
                        mBinding.btnA.text =
                            (mVocabularyDataGameList[0] as LanguageDatasets).translate[mCodeLanguageLearn]
                    }
                }
            }
        }

        // Same as button A, but for slot 1 with btnB and isCorrectImageViewB.
        mBinding.btnB.setOnClickListener {
            if (mIsWaitingNextRound) return@setOnClickListener
            it.pulse()
            if (mVocabularyDataGameList[1] == mSelectedData) {
                mAudioGameSound.playSoundEffect(AudioEffectFiles.SoundDing.fileName)
                mBinding.isCorrectImageViewB.setBackgroundResource(R.drawable.icon_correct)
                mCorrectAnswer++
                startCountAnimation(mCurrentPoint, sumMax(mCurrentPoint, mPointsPerRight))
                mCurrentPoint = sumMax(mCurrentPoint, mPointsPerRight)

                checkForSuccess()

                if (mIsPlayGameOnTopic) {
                    mTopicVocabularyViewModel.increaseProgressSeekBarGame(2)
                }

            } else {
                mAudioGameSound.playSoundEffect(AudioEffectFiles.SoundWrong.fileName)
                mBinding.isCorrectImageViewB.setBackgroundResource(R.drawable.icon_incorrect)
                mInCorrectAnswer++
                startCountAnimation(
                    mCurrentPoint, sumMax(mCurrentPoint, -mPointsPerRight / 2)
                )
                mCurrentPoint = sumMax(mCurrentPoint, -mPointsPerRight / 2)

                if (mIsPlayGameOnTopic) {
                    mTopicVocabularyViewModel.decreaseProgressSeekBarGame(1)
                }

            }

            when (AppPreferences.getTypeOfDataTypeStudy()) {
                "LEARN_ENGLISH" -> {
                    val speakWordNetWord = (mVocabularyDataGameList[1] as ObjectWordAPI).extensionWord?.translate?.get(
                        mCodeLanguageLearn
                    )
                    if (speakWordNetWord != null) {
                        mBinding.btnB.text = (mVocabularyDataGameList[1] as ObjectWordAPI).word + " (" +
                                    ((mVocabularyDataGameList[1] as ObjectWordAPI).extensionWord?.translate?.get(
                                        mCodeLanguageSpeak
                                    ) ?: "") + ")"
                    } else {
                        mBinding.btnB.text = (mVocabularyDataGameList[1] as ObjectWordAPI).word
                    }
                }

                "LEARN_OTHER_LANGUAGES" -> {
                    if ((mVocabularyDataGameList[1] as LanguageDatasets).translate[mCodeLanguageLearn] != null) {
                        mBinding.btnB.text =
                            ((mVocabularyDataGameList[1] as LanguageDatasets).translate[mCodeLanguageLearn] as String) + " (" +
                                    ((mVocabularyDataGameList[1] as LanguageDatasets).translate[mCodeLanguageSpeak]
                                        ?: "") + ")"
                    } else {
                        mBinding.btnB.text =
                            (mVocabularyDataGameList[1] as LanguageDatasets).translate[mCodeLanguageLearn]
                    }
                }
            }
        }

        // Same as button A, but for slot 2 with btnC and isCorrectImageViewC.
        mBinding.btnC.setOnClickListener {
            if (mIsWaitingNextRound) return@setOnClickListener
            it.pulse()
            if (mVocabularyDataGameList[2] == mSelectedData) {
                mAudioGameSound.playSoundEffect(AudioEffectFiles.SoundDing.fileName)
                mBinding.isCorrectImageViewC.setBackgroundResource(R.drawable.icon_correct)
                mCorrectAnswer++
                startCountAnimation(mCurrentPoint, sumMax(mCurrentPoint, mPointsPerRight))
                mCurrentPoint = sumMax(mCurrentPoint, mPointsPerRight)

                checkForSuccess()

                if (mIsPlayGameOnTopic) {
                    mTopicVocabularyViewModel.increaseProgressSeekBarGame(2)
                }

            } else {
                mAudioGameSound.playSoundEffect(AudioEffectFiles.SoundWrong.fileName)
                mBinding.isCorrectImageViewC.setBackgroundResource(R.drawable.icon_incorrect)
                mInCorrectAnswer++
                startCountAnimation(
                    mCurrentPoint, sumMax(mCurrentPoint, -mPointsPerRight / 2)
                )
                mCurrentPoint = sumMax(mCurrentPoint, -mPointsPerRight / 2)

                if (mIsPlayGameOnTopic) {
                    mTopicVocabularyViewModel.decreaseProgressSeekBarGame(1)
                }
            }

            when (AppPreferences.getTypeOfDataTypeStudy()) {
                "LEARN_ENGLISH" -> {
                    val speakWordNetWord = (mVocabularyDataGameList[2] as ObjectWordAPI).extensionWord?.translate?.get(
                        mCodeLanguageLearn
                    )
                    if (speakWordNetWord != null) {
                        mBinding.btnC.text = (mVocabularyDataGameList[2] as ObjectWordAPI).word + " (" +
                                    ((mVocabularyDataGameList[2] as ObjectWordAPI).extensionWord?.translate?.get(
                                        mCodeLanguageSpeak
                                    ) ?: "") + ")"
                    } else {
                        mBinding.btnC.text = (mVocabularyDataGameList[2] as ObjectWordAPI).word
                    }
                }

                "LEARN_OTHER_LANGUAGES" -> {
                    if ((mVocabularyDataGameList[2] as LanguageDatasets).translate[mCodeLanguageLearn] != null) {
                        mBinding.btnC.text =
                            ((mVocabularyDataGameList[2] as LanguageDatasets).translate[mCodeLanguageLearn] as String) + " (" +
                                    ((mVocabularyDataGameList[2] as LanguageDatasets).translate[mCodeLanguageSpeak]
                                        ?: "") + ")"
                    } else {
                        mBinding.btnC.text =
                            (mVocabularyDataGameList[2] as LanguageDatasets).translate[mCodeLanguageLearn]
                    }
                }
            }
        }

        // Same as button A, but for slot 3 with btnD and isCorrectImageViewD.
        mBinding.btnD.setOnClickListener {
            if (mIsWaitingNextRound) return@setOnClickListener
            it.pulse()
            if (mVocabularyDataGameList[3] == mSelectedData) {
                mAudioGameSound.playSoundEffect(AudioEffectFiles.SoundDing.fileName)
                mBinding.isCorrectImageViewD.setBackgroundResource(R.drawable.icon_correct)
                mCorrectAnswer++
                startCountAnimation(mCurrentPoint, sumMax(mCurrentPoint, mPointsPerRight))
                mCurrentPoint = sumMax(mCurrentPoint, mPointsPerRight)

                checkForSuccess()

                if (mIsPlayGameOnTopic) {
                    mTopicVocabularyViewModel.increaseProgressSeekBarGame(2)
                }

            } else {
                mAudioGameSound.playSoundEffect(AudioEffectFiles.SoundWrong.fileName)
                mBinding.isCorrectImageViewD.setBackgroundResource(R.drawable.icon_incorrect)
                mInCorrectAnswer++
                startCountAnimation(
                    mCurrentPoint, sumMax(mCurrentPoint, -mPointsPerRight / 2)
                )
                mCurrentPoint = sumMax(mCurrentPoint, -mPointsPerRight / 2)

                if (mIsPlayGameOnTopic) {
                    mTopicVocabularyViewModel.decreaseProgressSeekBarGame(1)
                }
            }

            when (AppPreferences.getTypeOfDataTypeStudy()) {
                "LEARN_ENGLISH" -> {
                    val speakWordNetWord = (mVocabularyDataGameList[3] as ObjectWordAPI).extensionWord?.translate?.get(
                        mCodeLanguageLearn
                    )
                    if (speakWordNetWord != null) {
                        mBinding.btnD.text = (mVocabularyDataGameList[3] as ObjectWordAPI).word + " (" +
                                    ((mVocabularyDataGameList[3] as ObjectWordAPI).extensionWord?.translate?.get(
                                        mCodeLanguageSpeak
                                    ) ?: "") + ")"
                    } else {
                        mBinding.btnD.text = (mVocabularyDataGameList[3] as ObjectWordAPI).word
                    }
                }

                "LEARN_OTHER_LANGUAGES" -> {
                    if ((mVocabularyDataGameList[3] as LanguageDatasets).translate[mCodeLanguageLearn] != null) {
                        mBinding.btnD.text =
                            ((mVocabularyDataGameList[3] as LanguageDatasets).translate[mCodeLanguageLearn] as String) + " (" +
                                    ((mVocabularyDataGameList[3] as LanguageDatasets).translate[mCodeLanguageSpeak]
                                        ?: "") + ")"

                    } else {
                        mBinding.btnD.text =
                            (mVocabularyDataGameList[3] as LanguageDatasets).translate[mCodeLanguageLearn]
                    }
                }
            }
        }
    }

    /**
     * Builds a result dialog from the current fields: elapsed time, score, right count and wrong
     * count. It styles the four numbers with the medium factor, and its finish button leads to the
     * exit sheet.
     */
    private fun showGamePoints() {
        val dialog = Dialog(requireContext())
        val dialogBinding =
            FragmentAlertGamePointBinding.inflate(LayoutInflater.from(requireContext()))

        // Uses the same mm:ss formula as the timer, so the dialog matches the clock. In topic mode
        // no timer runs, so the time shows 00:00.
        val minutes = (mElapsedMillis / 1000) / 60
        val seconds = (mElapsedMillis / 1000) % 60
        val timeFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        dialogBinding.timeNumberTextView.text = timeFormatted
        dialogBinding.pointNumberTextView.text = mCurrentPoint.toString()
        dialogBinding.correctNumberTextView.text = mCorrectAnswer.toString()
        dialogBinding.inCorrectNumberTextView.text = mInCorrectAnswer.toString()

        // Opens a chooser to share a fixed plain-text message.
        dialogBinding.shareButton.setOnClickListener {
            it.pulse()
            val share = Intent(Intent.ACTION_SEND)
            share.putExtra(Intent.EXTRA_TEXT, "Hey Check out this Great app:")
            share.type = "text/plain"
            startActivity(Intent.createChooser(share, "Share To:"))
        }
        // The rate, more-apps and store buttons all open the same Play Store listing through
        // ACTION_VIEW.
        dialogBinding.rateButton.setOnClickListener {
            it.pulse()
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.garmedor.portuguese5000wordswithpictures"
                    )
                )
            )
        }
        dialogBinding.moreAppButton.setOnClickListener {
            it.pulse()
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.garmedor.portuguese5000wordswithpictures"
                    )
                )
            )
        }
        dialogBinding.storeButton.setOnClickListener {
            it.pulse()
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.garmedor.portuguese5000wordswithpictures"
                    )
                )
            )
        }
        // Closes the results before showing the exit sheet, so only one of the two is on screen.
        dialogBinding.finishButton.setOnClickListener {
            it.pulse()
            dialog.dismiss()
            showExit()
        }

        // Set font size
        dialogBinding.timeNumberTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, mFontSize * mFontMedium * mBestFrameSizeScreen
        )
        dialogBinding.pointNumberTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, mFontSize * mFontMedium * mBestFrameSizeScreen
        )
        dialogBinding.correctNumberTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, mFontSize * mFontMedium * mBestFrameSizeScreen
        )
        dialogBinding.inCorrectNumberTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, mFontSize * mFontMedium * mBestFrameSizeScreen
        )


        // Font Style
        val typeface = ResourcesCompat.getFont(requireContext(), mModelFont[mFontStyle].raw)
        dialogBinding.timeNumberTextView.typeface = typeface
        dialogBinding.pointNumberTextView.typeface = typeface
        dialogBinding.correctNumberTextView.typeface = typeface
        dialogBinding.inCorrectNumberTextView.typeface = typeface

        // Text Color
        dialogBinding.timeNumberTextView.setTextColor(mTextColor)
        dialogBinding.pointNumberTextView.setTextColor(mTextColor)
        dialogBinding.correctNumberTextView.setTextColor(mTextColor)
        dialogBinding.inCorrectNumberTextView.setTextColor(mTextColor)

        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.setContentView(dialogBinding.root)
        dialog.show()
    }

    /**
     * Bottom sheet that asks whether to stop. Continue only closes it, while Exit removes this
     * fragment and then asks the host to prompt for a rating.
     */
    private fun showExit() {
        val dialog = BottomSheetDialog(requireContext())
        val binding = BottomSheetDialogShowExitBinding.inflate(LayoutInflater.from(requireContext()))

        // The title and the continue label keep their layout text when no translation is found.
        Translator.getTranslator(FileNameTranslator.FinishYourHomeWork.fileName)?.let { message ->
            binding.tvTitle.text = message
        }

        // Dismissing returns to the game, which kept running, timer and music included, while the
        // dialogs were open.
        binding.btnContinue.setOnClickListener {
            dialog.dismiss()
        }
        Translator.getTranslator(FileNameTranslator.Continue.fileName)?.let { continuing ->
            binding.btnContinue.text = continuing
        }

        binding.btnExit.setOnClickListener {
            // The fragment is removed only while it is still attached to an activity. The sheet is
            // dismissed and the rate callback runs in either case.
            if (activity != null) {
                requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_out, R.anim.fade_out).remove(this).commit()
            }
            dialog.dismiss()
            mOnRateApp?.onRateApp()
        }

        binding.tvTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, mFontSize * mFontBig * mBestFrameSizeScreen
        )
        binding.btnContinue.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, mFontSize * mFontBig * mBestFrameSizeScreen
        )
        binding.btnExit.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, mFontSize * mFontBig * mBestFrameSizeScreen
        )

        // Font Style
        val typeface = ResourcesCompat.getFont(requireContext(), mModelFont[mFontStyle].raw)
        binding.tvTitle.typeface = typeface
        binding.btnContinue.typeface = typeface
        binding.btnExit.typeface = typeface


        // Text Color
        binding.tvTitle.setTextColor(mTextColor)
        binding.btnContinue.setTextColor(mTextColor)
        binding.btnExit.setTextColor(mTextColor)

        dialog.setCancelable(true)
        dialog.setContentView(binding.root)
        dialog.show()
    }

    /**
     * Initialises Mobile Ads, adds a banner view to llContentAds and requests an ad for it. The
     * listener callbacks are empty, so a failed load leaves the container with an empty banner
     * view.
     */
    private fun initBannerAds() {
        // With test ads on, requests carry the configured test device ids. Otherwise an empty
        // request configuration replaces any earlier one.
        if (AdsSetting.sharedInstance.isTestAds()) {
            MobileAds.initialize(requireActivity()) {}
            val configuration =
                RequestConfiguration.Builder().setTestDeviceIds(AdsSetting.sharedInstance.listTestId).build()
            MobileAds.setRequestConfiguration(configuration)
        } else {
            MobileAds.initialize(requireActivity()) {}
            val configuration = RequestConfiguration.Builder().build()
            MobileAds.setRequestConfiguration(configuration)
        }

        val adView = AdView(requireActivity())
        // SMART_BANNER sizes the banner to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER)

        adView.adUnitId = AdsSetting.sharedInstance.adUnitIdBanner()
        // The banner is added to the layout before loading, so the loaded ad appears in place.
        mBinding.llContentAds.addView(adView)

        val adRequest = AdRequest.Builder().build()


        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {

            }

            override fun onAdOpened() {
            }

            override fun onAdClicked() {
            }

            override fun onAdClosed() {
            }
        }

    }

    /**
     * Requests one interstitial and shows it as soon as it loads. Load failures are only logged.
     */
    private fun initInterstitialAds() {
        if (AdsSetting.sharedInstance.isTestAds()) {
            MobileAds.initialize(requireActivity()) {}
            val configuration =
                RequestConfiguration.Builder().setTestDeviceIds(AdsSetting.sharedInstance.listTestId).build()
            MobileAds.setRequestConfiguration(configuration)
        } else {
            MobileAds.initialize(requireActivity()) {}
            val configuration = RequestConfiguration.Builder().build()
            MobileAds.setRequestConfiguration(configuration)
        }

        val adRequest = AdRequest.Builder().build()

        // Uses the interstitial unit id that AdsSetting returns for text and image screens.
        InterstitialAd.load(requireActivity(),
            AdsSetting.sharedInstance.adUnitIdInterstitialTextImages(),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Handle the error

                    Log.d(
                        "onAdFailedToLoad",
                        "domain: " + adError.domain + ", code: " + adError.code + ", message: " + adError.message
                    )
                }

                // Returns without showing when the fragment no longer has an activity. The
                // full-screen callback is an empty object.
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The fragment may have been removed while the ad loaded.
                    interstitialAd.show(activity ?: return)
                    interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {}
                }
            })

    }

}
