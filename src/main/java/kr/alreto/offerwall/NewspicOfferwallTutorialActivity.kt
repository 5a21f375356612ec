/*
 * Shows the offerwall tutorial screen and, when its bottom container is tapped, uses a stored flag
 * to decide whether to open the offerwall or just close. The flag lives in a lazily created shared
 * preference store. Both branches exit through the overridden finish, so the DeviceUtil finish
 * hook runs after the activity closes.
 */
package kr.alreto.offerwall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout

import resources.ResourceIds
import resources.LayoutIds

import unnamed.OfferwallPreferences
import unnamed.DeviceUtil

class NewspicOfferwallTutorialActivity : Activity() {
    
    private fun initView() {
        findViewById<RelativeLayout>(ResourceIds.container_bottom_start).setOnClickListener {
            // Lazily create the shared preference store from the application context
            if (OfferwallPreferences.instance == null) {
                OfferwallPreferences.instance = OfferwallPreferences(applicationContext)
            }
            val store = OfferwallPreferences.instance!!
            // The flag is written before the offerwall is started, so a later visit to this screen
            // takes the finish-only branch.
            if (store.getBoolean("tutorial_shown")) {
                finish()
            } else {
                store.put("tutorial_shown", true)
                startActivity(Intent(this, NewspicOfferwallActivity::class.java))
                finish()
            }
        }
    }
    
    override fun finish() {
        super.finish()
        DeviceUtil.onActivityFinished(this)
    }
    
    public override fun onCreate(savedInstanceState: Bundle?) {
        // The DeviceUtil hooks run in a fixed order: before super.onCreate, after it, and after
        // the layout is set. initView comes last because it needs the inflated layout to find the
        // container.
        DeviceUtil.onActivityPreCreate(this)
        super.onCreate(savedInstanceState)
        DeviceUtil.onActivityCreated(this)
        setContentView(LayoutIds.activity_newspic_offerwall_tutorial)
        DeviceUtil.onContentViewSet(this)
        initView()
    }
}
