/*
 * Builds the intro pages: WelcomePageFragment inflates one shared layout and fills its two text
 * views, and each numbered subclass fixes the title and body string pair for one page.
 */
package com.garmedor.portuguese5000wordswithpictures.app_introductions

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.garmedor.portuguese5000wordswithpictures.R

/**
 * A plain intro page: a title and a text from string resources.
 */
open class WelcomePageFragment(
    @StringRes private val title: Int,
    @StringRes private val body: Int
) : Fragment(R.layout.fragment_welcome) {
    /**
     * Runs after the layout given to the constructor is inflated; setText with an Int loads a
     * string resource, so title and body must be string ids, not text.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvWelcomeTitle).setText(title)
        view.findViewById<TextView>(R.id.tvWelcomeBody).setText(body)
    }
}

/**
 * Each page fixes its ids here, so it has a no-argument constructor, which the fragment manager
 * uses to recreate pages after a restore.
 */
class Welcome0Fragment : WelcomePageFragment(R.string.welcome_0_title, R.string.welcome_0_body)

class Welcome1Fragment : WelcomePageFragment(R.string.welcome_1_title, R.string.welcome_1_body)

class Welcome2Fragment : WelcomePageFragment(R.string.welcome_2_title, R.string.welcome_2_body)

class Welcome3Fragment : WelcomePageFragment(R.string.welcome_3_title, R.string.welcome_3_body)

class Welcome4Fragment : WelcomePageFragment(R.string.welcome_4_title, R.string.welcome_4_body)

class Welcome5Fragment : WelcomePageFragment(R.string.welcome_5_title, R.string.welcome_5_body)

class Welcome6Fragment : WelcomePageFragment(R.string.welcome_6_title, R.string.welcome_6_body)
