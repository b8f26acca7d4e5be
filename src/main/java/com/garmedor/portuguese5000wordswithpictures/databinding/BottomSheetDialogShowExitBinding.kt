/*
 * Gives the exit sheet its views by id: either inflate overload builds the layout and passes its
 * root to bind, which fetches each child through findRequired, so a missing id fails at bind time
 * rather than on first use.
 */
package com.garmedor.portuguese5000wordswithpictures.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.garmedor.portuguese5000wordswithpictures.R

/**
 * View binding for bottom_sheet_dialog_show_exit.xml, the sheet asking whether to leave a game.
 */
class BottomSheetDialogShowExitBinding private constructor(
    val root: LinearLayout,
    val btnContinue: Button,
    val btnExit: Button,
    val tvTitle: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): BottomSheetDialogShowExitBinding = inflate(inflater, null, false)

        fun inflate(
            inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean
        ): BottomSheetDialogShowExitBinding {
            // Attaching is done by hand after inflating, so the returned root is the sheet's
            // LinearLayout, not the parent.
            val root = inflater.inflate(R.layout.bottom_sheet_dialog_show_exit, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(rootView: View): BottomSheetDialogShowExitBinding {
            return BottomSheetDialogShowExitBinding(
                root = rootView as LinearLayout,
                btnContinue = findRequired(rootView, R.id.btnContinue),
                btnExit = findRequired(rootView, R.id.btnExit),
                tvTitle = findRequired(rootView, R.id.tvTitle)
            )
        }

        /** Throws, as generated bindings do, when the layout lacks a view the code uses. */
        private fun <T : View> findRequired(rootView: View, id: Int): T {
            // For a missing btnExit the message ends with the full resource name, such as the
            // package followed by :id/btnExit.
            return rootView.findViewById(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )
        }
    }
}
