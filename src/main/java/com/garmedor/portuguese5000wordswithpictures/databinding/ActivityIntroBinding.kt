/*
 * Holds the intro screen's views in one object: both inflate overloads end in bind, which looks
 * each view up once by id under the root.
 */
package com.garmedor.portuguese5000wordswithpictures.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.garmedor.portuguese5000wordswithpictures.R
import me.relex.circleindicator.CircleIndicator3

/**
 * View binding for res/layout/activity_intro.xml, written in the form the build tools generate.
 */
class ActivityIntroBinding private constructor(
    val root: ConstraintLayout,
    val btnBack: Button,
    val btnNext: Button,
    val indicator: CircleIndicator3,
    val lvIndicator: LinearLayout,
    val viewPager2: ViewPager2
) {
    companion object {
        /**
         * With no parent, the root's layout_ attributes are not resolved against a container and
         * the view is left detached.
         */
        fun inflate(inflater: LayoutInflater): ActivityIntroBinding = inflate(inflater, null, false)

        fun inflate(
            inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean
        ): ActivityIntroBinding {
            // Inflating with attach false and adding by hand keeps root as the inflated view,
            // since inflating with attach true returns the parent instead.
            val root = inflater.inflate(R.layout.activity_intro, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast throws ClassCastException when the layout's root is not a ConstraintLayout.
         */
        fun bind(rootView: View): ActivityIntroBinding = ActivityIntroBinding(
            rootView as ConstraintLayout,
            rootView.findViewById(R.id.btnBack),
            rootView.findViewById(R.id.btnNext),
            rootView.findViewById(R.id.indicator),
            rootView.findViewById(R.id.lvIndicator),
            rootView.findViewById(R.id.viewPager2)
        )
    }
}
