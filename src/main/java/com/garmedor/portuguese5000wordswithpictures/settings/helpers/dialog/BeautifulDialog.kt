package com.garmedor.portuguese5000wordswithpictures.settings.helpers.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garmedor.portuguese5000wordswithpictures.R

/**
 * A dialog with a picture, a title, a body and two buttons. build() shows it at once; the
 * extension functions below then fill it in and return it, so calls can be chained.
 */
class BeautifulDialog private constructor(activity: Activity) : Dialog(activity) {

    /**
     * Picks the picture shown at the top.
     */
    enum class TYPE {
        NOTIFICATION_PERMISSION
    }

    /**
     * Where the window sits on the screen.
     */
    enum class POSITIONS {
        CENTER
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_beautiful_dialog)
        // The rounded card is drawn by the layout, so the window itself stays transparent.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // Declared after the init block above, so the content view exists when these are looked up.
    // The ids are in the layout just set, so the lookups never return null.
    internal val ivType: ImageView = findViewById<ImageView>(R.id.ivDialogType)!!
    internal val tvTitle: TextView = findViewById<TextView>(R.id.tvDialogTitle)!!
    internal val tvBody: TextView = findViewById<TextView>(R.id.tvDialogBody)!!
    internal val btnPositive: TextView = findViewById<TextView>(R.id.btnDialogPositive)!!
    internal val btnNegative: TextView = findViewById<TextView>(R.id.btnDialogNegative)!!

    init {
        // Until onPositive or onNegative sets an action, a button only closes the dialog.
        btnPositive.setOnClickListener { dismiss() }
        btnNegative.setOnClickListener { dismiss() }
    }

    companion object {
        /**
         * Creates the dialog and shows it.
         */
        fun build(activity: Activity): BeautifulDialog {
            val dialog = BeautifulDialog(activity)
            dialog.show()
            return dialog
        }
    }
}

/**
 * Sets the title text; titleColor is a colour resource id such as R.color.black.
 */
fun BeautifulDialog.title(text: String, titleColor: Int): BeautifulDialog {
    tvTitle.text = text
    tvTitle.setTextColor(ContextCompat.getColor(context, titleColor))
    return this
}

/**
 * Sets the body text; bodyColor is a colour resource id such as R.color.black.
 */
fun BeautifulDialog.body(text: String, bodyColor: Int): BeautifulDialog {
    tvBody.text = text
    tvBody.setTextColor(ContextCompat.getColor(context, bodyColor))
    return this
}

fun BeautifulDialog.type(type: BeautifulDialog.TYPE): BeautifulDialog {
    val image = when (type) {
        BeautifulDialog.TYPE.NOTIFICATION_PERMISSION -> R.drawable.ic_dialog_notification_permission
    }
    ivType.setImageResource(image)
    return this
}

fun BeautifulDialog.position(position: BeautifulDialog.POSITIONS): BeautifulDialog {
    val gravity = when (position) {
        BeautifulDialog.POSITIONS.CENTER -> Gravity.CENTER
    }
    window?.setGravity(gravity)
    return this
}

/**
 * Sets the positive button text; a tap closes the dialog and then runs action.
 */
fun BeautifulDialog.onPositive(text: String, action: () -> Unit): BeautifulDialog {
    btnPositive.text = text
    btnPositive.setOnClickListener {
        dismiss()
        action()
    }
    return this
}

/**
 * Sets the negative button text; a tap closes the dialog and then runs action.
 */
fun BeautifulDialog.onNegative(text: String, action: () -> Unit): BeautifulDialog {
    btnNegative.text = text
    btnNegative.setOnClickListener {
        dismiss()
        action()
    }
    return this
}

fun BeautifulDialog.hideNegativeButton(hide: Boolean): BeautifulDialog {
    btnNegative.visibility = if (hide) View.GONE else View.VISIBLE
    return this
}
