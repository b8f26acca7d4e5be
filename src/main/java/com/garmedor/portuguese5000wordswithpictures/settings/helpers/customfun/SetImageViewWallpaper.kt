package com.garmedor.portuguese5000wordswithpictures.settings.helpers.customfun

import android.graphics.BitmapFactory
import android.os.Environment
import android.widget.ImageView
import java.io.File

/**
 * Shows a wallpaper from data_wallpaper/image, which setup unzips. A missing file leaves the view
 * unchanged.
 */
class SetImageViewWallpaper {
    companion object {
        val sharedInstance = SetImageViewWallpaper()
    }

    fun setImageViewWallpaper(name: String, imageView: ImageView) {
        val file = File(
            Environment.getDataDirectory().toString() +
                    "/data/com.garmedor.portuguese5000wordswithpictures/data_wallpaper/image", name
        )
        if (file.exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.path))
        }
    }
}
