/*
 * Opens the profile form for a unit id taken from the intent extra under KEY_UNIT_ID, both when
 * the activity is created and whenever a new intent arrives. It passes itself and the id to
 * ProfileFormViewManager.openProfileForm. If the extra is absent, nothing is opened.
 */
package com.zenvitec.buzzad.benefit.profile.presentation.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.profile.presentation.ProfileFormViewManager
import com.zenvitec.lib.BuzzLog

public class ProfileFormDummyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        BuzzLog.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bz_profile_form_dummy_activity)

        openProfileForm()
    }

    override fun onDestroy() {
        super.onDestroy()
        BuzzLog.d(TAG, "onDestroy")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openProfileForm()
    }

    /**
     * Reads the activity's current intent property, so the form opens only when that intent
     * carries a non-null unit id string.
     */
    fun openProfileForm() {
        intent.getStringExtra(KEY_UNIT_ID)?.let { unitId ->
            ProfileFormViewManager.openProfileForm(this, unitId)
        }
    }

    companion object {
        private const val TAG = "ProfileFormDummyActivity"

        /**
         * The fully qualified key keeps this extra apart from other extras in the same intent.
         */
        const val KEY_UNIT_ID = "com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity.KEY_UNIT_ID"
    }
}
