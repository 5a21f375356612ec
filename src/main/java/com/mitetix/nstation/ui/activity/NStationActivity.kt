/*
 * Hosts an NStationFragment in the cl_fragment container below a title bar whose back button
 * finishes the activity. The fragment transaction runs only when there is no saved state.
 */
package com.mitetix.nstation.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import nstation.IdResources
import nstation.LayoutResources
import nstation.StringResources
import nstation2.NStationFragment

class NStationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_n_station)

        findViewById<TextView>(IdResources.tv_ns_title)!!.setText(StringResources.nstation_title)
        findViewById<View>(IdResources.iv_back)!!.setOnClickListener(::onBackClicked)

        if (savedInstanceState == null) {
            val fragment = NStationFragment()
            // Added only on first creation; when onCreate runs again, the fragment manager restores
            // the fragment already in the container.
            supportFragmentManager.beginTransaction()
                .replace(IdResources.cl_fragment, fragment)
                .commit()
        }
    }

    /**
     * Ends this screen with no result and returns to the previous screen in the back stack.
     */
    private fun onBackClicked(view: View) {
        finish()
    }
}
