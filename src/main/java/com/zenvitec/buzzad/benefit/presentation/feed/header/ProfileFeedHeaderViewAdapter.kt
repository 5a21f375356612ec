/*
 * Shows a profile banner in the feed header and asks the supplied refresher to reload the feed
 * once the user's profile is complete. onCreateView inflates the header layout and stores the
 * context, and onBindView finds the banner views and wires the click. A click opens the profile
 * form and subscribes on the main thread to its close signal. Each close checks the profile, and
 * only when nothing is missing is the subscription disposed and refresh called. onDestroyView
 * disposes any subscription still pending.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.profile.presentation.ProfileFormViewManager
import com.zenvitec.buzzad.benefit.profile.util.BuzzUserProfileUtil
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

internal class ProfileFeedHeaderViewAdapter(
  private val unitId: String,
  private val refresher: FeedRefresher
) :
  FeedHeaderViewAdapter {
  private lateinit var context: Context
  private var profileBanner: ViewGroup? = null
  private var profileBannerText: TextView? = null
  private var profileBannerDescription: TextView? = null

  private val eventTracker = FeedEventTracker(unitId)

  private fun refreshFeed() {
    BuzzLog.d(TAG, "refreshFeed()")
    refresher.refresh()
  }

  private fun onProfileBannerClick(view: View) {

    ProfileFormViewManager(view.context, unitId).apply {
      // The callback receives a Single that fires when the form closes; the two-argument subscribe
      // lambda ignores both value and error, so a success and a failure both lead to the profile
      // check.
      launchProfileForm { closedObservable: Single<Boolean> ->
        closedSubscription = closedObservable
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe { _, _ ->
            refreshFeedIfProfileComplete()
          }
      }
    }

    eventTracker.sendFeedProfileBannerClickEvent()
  }

  /**
   * Kept so it can be disposed once the profile is complete. While information is still missing it
   * stays subscribed until the view is destroyed.
   */
  private var closedSubscription: Disposable? = null

  private fun refreshFeedIfProfileComplete() {
    val buzzUserProfileUtil = BuzzUserProfileUtil()
    if (!buzzUserProfileUtil.needMoreInformation()) {
      closedSubscription?.dispose()
      closedSubscription = null
      refreshFeed()
    }
  }

  override fun onBindView(view: View, reward: Int) {
    profileBanner = view.findViewById(R.id.profileBanner)
    profileBannerText = view.findViewById(R.id.profileBannerText)
    profileBannerDescription = view.findViewById(R.id.profileBannerDescription)

    // findViewById may return null, so a layout without the banner id simply gets no click
    // listener.
    profileBanner?.setOnClickListener { onProfileBannerClick(it) }
  }

  override fun onCreateView(context: Context, parent: ViewGroup): View {
    this.context = context

    val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    return layoutInflater.inflate(R.layout.bz_view_feed_profile_header, parent, false)
  }

  override fun onDestroyView() {
    closedSubscription?.dispose()
    closedSubscription = null
  }

  /**
   * The owner implements this; refresh runs only after the profile check finds no missing
   * information.
   */
  internal interface FeedRefresher {
    fun refresh()
  }

  companion object {
    private const val TAG = "ProfileFeedHeaderViewAdapter"
  }
}
