package kr.co.cyvevia.sdk.offerwall.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import app.common.Common;
import kr.co.cyvevia.sdk.offerwall.ui.adapters.ActionMoreTabAdapter;
import res.ButtonColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

/** The offerwall's "more" screen: the joined-ad history and the 1:1 question form, as two tabs. */
public class ActionMoreActivity extends AppCompatActivity {

  @BindView(IdRes.tb_action_bar_more_title)
  @SuppressLint("NonConstantResourceId")
  public Toolbar toolbarActionMoreTitle;
  @BindView(IdRes.tl_action_more_menu)
  @SuppressLint("NonConstantResourceId")
  public TabLayout tlActionMoreMenu;
  @BindView(IdRes.vp_action_more_menu)
  @SuppressLint("NonConstantResourceId")
  public ViewPager viewPager;
  @BindView(IdRes.tv_history_date_limit)
  @SuppressLint("NonConstantResourceId")
  public TextView tvHistoryDateLimit;

  public Unbinder unbinder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The tab fragments read this when they are built, also when restored by super.onCreate.
    Common.moreActivity = this;
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.activity_action_more);
    unbinder = ButterKnife.bind(this);

    setSupportActionBar(toolbarActionMoreTitle);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(ButtonColorRes.ic_action_back);
    }

    tlActionMoreMenu.addTab(tlActionMoreMenu.newTab().setText(StringRes.str_tab_history));
    tlActionMoreMenu.addTab(tlActionMoreMenu.newTab().setText(StringRes.str_tab_qna));
    viewPager.setAdapter(new ActionMoreTabAdapter(getSupportFragmentManager(), tlActionMoreMenu.getTabCount()));
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlActionMoreMenu));
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // The date limit belongs to the history tab only.
        tvHistoryDateLimit.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
      }
    });
    tlActionMoreMenu.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (Common.moreActivity == this) {
      Common.moreActivity = null;
    }
    if (unbinder != null) {
      unbinder.unbind();
    }
  }
}
