package com.garmedor.portuguese5000wordswithpictures.settings.helpers.customfun

import android.graphics.BitmapFactory
import android.os.Environment
import android.widget.ImageView
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.download.DataDownloadType
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.download.MyDownloadListener
import com.garmedor.portuguese5000wordswithpictures.settings.helpers.download.MyDownloadManager
import java.io.File

/**
 * Shows a vocabulary picture from data/image, fetching it first when it is not on the device.
 */
class SetImageView {
    companion object {
        val sharedInstance = SetImageView()
    }

    /**
     * The view's tag remembers the last name asked for, so a picture that arrives after the view
     * has moved on to another one is not shown.
     */
    fun setImageView(name: String, imageView: ImageView) {
        val file = File(
            Environment.getDataDirectory().toString() +
                    "/data/com.garmedor.portuguese5000wordswithpictures/data/image", name
        )
        imageView.tag = name
        if (file.exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.path))
            return
        }
        // Clear the previous picture while this one is fetched.
        imageView.setImageDrawable(null)
        MyDownloadManager(object : MyDownloadListener {
            override fun onStartDownload() {
            }

            override fun onFinishDownload() {
                if (imageView.tag == name) {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(file.path))
                }
            }

            override fun onFail(errorInfo: String) {
            }

            override fun onProgress(progress: Int) {
            }
        }).download(DataDownloadType.Image, name)
    }
}
