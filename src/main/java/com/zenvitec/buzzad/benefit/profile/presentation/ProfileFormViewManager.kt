/*
 * Shows the profile form and reports when it closes. From an AppCompatActivity the form appears as
 * a dialog fragment. Any other context starts ProfileFormDummyActivity with the unit id as an
 * extra. Closing is detected through the RxBus event from GetProfileViewClosedObservableUsecase,
 * wrapped in a Single that is handed to the optional close listener.
 */
package com.zenvitec.buzzad.benefit.profile.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.profile.di.ProfileModule
import com.zenvitec.buzzad.benefit.profile.domain.usecase.GetProfileViewClosedObservableUsecase
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormFragment
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ProfileFormViewManager(private val context: Context, private val unitId: String ) {
    private var disposable: Disposable? = null
    private val getProfileViewClosedObservableUsecase: GetProfileViewClosedObservableUsecase = ProfileModule(context, unitId).provideGetProfileViewClosedObservableUsecase()

    companion object {
        /**
         * profile form을 열어서 프로필 폼 작성을 유도합니다.
         */
        fun openProfileForm(context: Context, unitId: String) {
            // Other contexts are ignored here; launchProfileForm routes them to the dummy activity
            // instead.
            if (context is AppCompatActivity) {

                val profileFormFragment = ProfileFormFragment()
                profileFormFragment.setUnitId(unitId)

                profileFormFragment.show(context.supportFragmentManager, "external_auth_fragment")
            }
        }
    }


    /**
     * JvmOverloads gives Java callers a no-argument overload. The listener receives the Single
     * right after the form is launched, whichever path was taken.
     */
    @JvmOverloads
    fun launchProfileForm(closeListener: ((Single<Boolean>) -> Unit)? = null) {
        if (isAppCompatActivity(context)) {
            openProfileForm(context, unitId)
        } else {
            startDummyActivity(context, unitId)
        }
        closeListener?.invoke(observeProfileViewClosed())
    }

    private fun isAppCompatActivity(context: Context?): Boolean {
        return (context is AppCompatActivity)
    }

    private fun startDummyActivity(context: Context, unitId: String) {
        val i = Intent(context, ProfileFormDummyActivity::class.java)
        i.putExtra("com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity.KEY_UNIT_ID", unitId)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application context.
        if (context !is Activity) i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(i)
    }

    /**
     * Nothing subscribes to the bus until the caller subscribes to the Single. Each such
     * subscription opens its own bus subscription, which is stored in the disposable field and
     * tied to the emitter, so disposing the Single unsubscribes from the bus.
     */
    private fun observeProfileViewClosed(): Single<Boolean> {
        return Single.create { singleEmitter ->
            var subscription: Disposable? = null
            getProfileViewClosedObservableUsecase()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    BuzzLog.d("ProfileFormViewManager", "ProfileView is detected closed")
                    // Only the first close event counts: the Single succeeds with true and the bus
                    // subscription is disposed, so later events are ignored. Errors are only
                    // logged and send no signal to the Single.
                    singleEmitter.onSuccess(true)
                    subscription?.let { disposable ->
                        disposable.dispose()
                    }
                },{ BuzzLog.e("ProfileFormViewManager",it) })
                .also {
                    subscription = it
                    disposable = it
                    singleEmitter.setDisposable(it)
                }
        }
    }
}
