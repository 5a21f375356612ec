/*
 * Shows a full-screen, five-page onboarding pager with five indicator buttons and a start button,
 * and tracks its state in shared flags on Applications. show() does nothing while
 * Applications.isGuideShow is already true. dismiss() clears both flags and stores app_guide as
 * true in preference. Inside the view, the start button moves the pager forward until the last
 * page; there it sets isGuideStart and hands control to the GuideListener. The page-change
 * listener keeps the indicator selection and the button label in step with the current page.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.net.Logger;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;

import guide.GuidePageFive;
import guide.GuidePageFour;
import guide.GuidePageOne;
import guide.GuidePageThree;
import guide.GuidePageTwo;

import listener.GuideListener;

public class GuideDialog extends DialogFragment {
    private final Context context;
    /**
     * Must be set through setGuideListener before the user taps start on the last page, because
     * the click handler calls it without a null check.
     */
    private GuideListener guideListener;
    private ViewPager pager;
    private Button pageButton1, pageButton2, pageButton3, pageButton4, pageButton5, startButton;
    private GuidePagerAdapter pagerAdapter;

    /**
     * The fragment framework calls a public no-argument constructor when it re-creates the dialog,
     * and in that case context is left null.
     */
    public GuideDialog(){
        this.context = null;
    }

    public GuideDialog(Context context){
        this.context = context;
    }

    public void setGuideListener(GuideListener guideListener){
        this.guideListener = guideListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Applications.isGuideShow = false;
        Applications.isGuideStart = false;
        Applications.preference.put("app_guide", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment applies it when it builds the
        // dialog, which happens after this call.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.dialog_guide, container);
        pager = root.findViewById(ViewIds.pager);
        pagerAdapter = new GuidePagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // A limit of 4 with five pages keeps every page fragment alive from any position, so
        // swiping back and forth never re-creates them.
        pager.setOffscreenPageLimit(4);
        pageButton1 = root.findViewById(ViewIds.page1);
        pageButton2 = root.findViewById(ViewIds.page2);
        pageButton3= root.findViewById(ViewIds.page3);
        pageButton4 = root.findViewById(ViewIds.page4);
        pageButton5 = root.findViewById(ViewIds.page5);
        // Page 0 is shown first, so only the first indicator starts selected. onPageSelected keeps
        // the selection after that.
        pageButton1.setSelected(true);
        pageButton2.setSelected(false);
        pageButton3.setSelected(false);
        pageButton4.setSelected(false);
        pageButton5.setSelected(false);
        startButton = root.findViewById(ViewIds.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("e","pager.getCurrentItem()", pager.getCurrentItem()+"");
                // Positions run 0 to 4, so 4 is the last page. The isGuideStart check means
                // repeated taps call dialogDismiss only once until dismiss() resets the flag.
                if (pager.getCurrentItem() == 4){ //総5つの画面の中 4番目_5番目の画面
                    if (!Applications.isGuideStart) {
                        Applications.isGuideStart = true;
                        guideListener.dialogDismiss();
                    }
                }else{
                    // On pages 0 to 3 a tap moves one page forward, for example from 2 to 3. That
                    // change fires onPageSelected, which updates the indicator and the label.
                    pager.setCurrentItem(pager.getCurrentItem()+1);
                }
            }
        });
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All five indicators are cleared first so that exactly one is selected after the
                // switch. Positions 0 to 3 label the button with the next string and position 4
                // with the start string.
                pageButton1.setSelected(false);
                pageButton2.setSelected(false);
                pageButton3.setSelected(false);
                pageButton4.setSelected(false);
                pageButton5.setSelected(false);
                switch (position) {
                    case 0:
                        pageButton1.setSelected(true);
                        startButton.setText(getResources().getString(StringIds.next));
                        break;

                    case 1:
                        pageButton2.setSelected(true);
                        startButton.setText(getResources().getString(StringIds.next));
                        break;

                    case 2:
                        pageButton3.setSelected(true);
                        startButton.setText(getResources().getString(StringIds.next));
                        break;

                    case 3:
                        pageButton4.setSelected(true);
                        startButton.setText(getResources().getString(StringIds.next));
                        break;

                    case 4:
                        pageButton5.setSelected(true);
                        startButton.setText(getResources().getString(StringIds.start));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return root;
    }

    @Override
    public void show(FragmentManager manager,String tag) {
        // When the shared flag is already true the call returns without showing anything, so a
        // second request while the guide is up is ignored. The flag is set only after super.show
        // returns without throwing.
        if (Applications.isGuideShow) return;
        super.show(manager, tag);
        Applications.isGuideShow = true;
    }

    /**
     * Supplies a fixed set of five page fragments for positions 0 to 4. It is built on the child
     * fragment manager, so the pages live under this dialog.
     */
    private class GuidePagerAdapter extends FragmentPagerAdapter {
        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return GuidePageOne.newInstance();
                case 1:
                    return GuidePageTwo.newInstance();
                case 2:
                    return GuidePageThree.newInstance();
                case 3:
                    return GuidePageFour.newInstance();
                case 4:
                    return GuidePageFive.newInstance();
                // getCount is 5, so positions outside 0 to 4 should not arrive here; if one does,
                // it falls back to the first page.
                default:
                    return GuidePageOne.newInstance();
            }
        }
    }
}
