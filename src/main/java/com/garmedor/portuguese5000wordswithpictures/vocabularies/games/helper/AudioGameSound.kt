package com.garmedor.portuguese5000wordswithpictures.vocabularies.games.helper

import android.media.MediaPlayer
import android.os.Environment
import android.util.Log
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.download.DataDownloadType
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.download.MyDownloadListener
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.download.MyDownloadManager
import java.io.File
import java.io.IOException

/**
 * Plays the looping background music and the short sound effects of a game from game_data/audio.
 * A file not on the device yet is fetched first and played once it arrives. A file that cannot be
 * played is skipped silently.
 */
class AudioGameSound {
    companion object {
        private const val TAG = "AudioGameSound"
        private const val MUSIC_BACKGROUND = "music_background.wav"
    }

    private var mMediaPlayerBackground: MediaPlayer? = null
    /** True once the background player holds the music and may be started or paused. */
    private var mIsBackgroundPrepared = false
    /** Whether the music should be playing now; a late download starts it only then. */
    private var mIsBackgroundWanted = false
    private var mIsReleased = false
    /** Effect players still playing, kept so they are not collected before they finish. */
    private val mEffectPlayers = mutableSetOf<MediaPlayer>()
    /** Files being fetched, so repeated requests do not start the same download twice. */
    private val mPendingDownloads = mutableSetOf<String>()

    fun initMediaPlayerBackground() {
        if (mMediaPlayerBackground == null && !mIsReleased) {
            mMediaPlayerBackground = MediaPlayer()
        }
    }

    /**
     * Starts the music, fetching it first when needed. Call initMediaPlayerBackground before.
     */
    fun playAudioBackground() {
        mIsBackgroundWanted = true
        if (mIsBackgroundPrepared) {
            startBackground()
            return
        }
        val file = audioFile(MUSIC_BACKGROUND)
        if (file.exists()) {
            prepareBackground(file)
            startBackground()
        } else {
            fetch(MUSIC_BACKGROUND) {
                prepareBackground(file)
                if (mIsBackgroundWanted) {
                    startBackground()
                }
            }
        }
    }

    fun resumeAudioBackground() {
        mIsBackgroundWanted = true
        startBackground()
    }

    fun pauseAudioBackground() {
        mIsBackgroundWanted = false
        val player = mMediaPlayerBackground ?: return
        if (!mIsBackgroundPrepared) {
            return
        }
        try {
            if (player.isPlaying) {
                player.pause()
            }
        } catch (e: IllegalStateException) {
            Log.w(TAG, "Cannot pause the background music", e)
        }
    }

    /**
     * Frees the background player and any effect still playing. Nothing plays from this object
     * afterwards, even a file whose download ends later.
     */
    fun releasedMediaPlayerBackGroundMusic() {
        mIsReleased = true
        mIsBackgroundWanted = false
        mIsBackgroundPrepared = false
        mMediaPlayerBackground?.release()
        mMediaPlayerBackground = null
        mEffectPlayers.forEach { it.release() }
        mEffectPlayers.clear()
    }

    /**
     * Plays one sound from game_data/audio once, on its own player that frees itself when done.
     */
    fun playSoundEffect(fileName: String) {
        if (mIsReleased) {
            return
        }
        val file = audioFile(fileName)
        if (file.exists()) {
            playEffect(file)
        } else {
            fetch(fileName) {
                playEffect(file)
            }
        }
    }

    private fun audioFile(fileName: String): File {
        return File(
            Environment.getDataDirectory().toString() +
                    "/data/com.garmedor.portuguese5000wordswithpictures/game_data/audio", fileName
        )
    }

    /**
     * Fetches one file and runs onReady on the main thread when it has arrived, unless this
     * object was released meanwhile.
     */
    private fun fetch(fileName: String, onReady: () -> Unit) {
        if (!mPendingDownloads.add(fileName)) {
            return
        }
        MyDownloadManager(object : MyDownloadListener {
            override fun onStartDownload() {
            }

            override fun onFinishDownload() {
                mPendingDownloads.remove(fileName)
                if (!mIsReleased) {
                    onReady()
                }
            }

            override fun onFail(errorInfo: String) {
                mPendingDownloads.remove(fileName)
                Log.w(TAG, "Cannot fetch $fileName: $errorInfo")
            }

            override fun onProgress(progress: Int) {
            }
        }).download(DataDownloadType.GameAudio, fileName)
    }

    private fun prepareBackground(file: File) {
        val player = mMediaPlayerBackground ?: return
        if (mIsBackgroundPrepared) {
            return
        }
        try {
            player.reset()
            player.setDataSource(file.path)
            player.isLooping = true
            player.prepare()
            mIsBackgroundPrepared = true
        } catch (e: IOException) {
            Log.w(TAG, "Cannot play ${file.name}", e)
        } catch (e: IllegalStateException) {
            Log.w(TAG, "Cannot play ${file.name}", e)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "Cannot play ${file.name}", e)
        }
    }

    private fun startBackground() {
        val player = mMediaPlayerBackground ?: return
        if (!mIsBackgroundPrepared) {
            return
        }
        try {
            if (!player.isPlaying) {
                player.start()
            }
        } catch (e: IllegalStateException) {
            Log.w(TAG, "Cannot start the background music", e)
        }
    }

    private fun playEffect(file: File) {
        val player = MediaPlayer()
        mEffectPlayers.add(player)
        try {
            player.setDataSource(file.path)
            player.setOnCompletionListener { releaseEffect(it) }
            player.prepare()
            player.start()
        } catch (e: IOException) {
            Log.w(TAG, "Cannot play ${file.name}", e)
            releaseEffect(player)
        } catch (e: IllegalStateException) {
            Log.w(TAG, "Cannot play ${file.name}", e)
            releaseEffect(player)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "Cannot play ${file.name}", e)
            releaseEffect(player)
        }
    }

    private fun releaseEffect(player: MediaPlayer) {
        mEffectPlayers.remove(player)
        player.release()
    }
}
