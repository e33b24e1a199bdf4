/*
 * Full-screen pager with one PlayerDetailScreenFragment for each entry of
 * PlayerScreenActivity.mTeamPlayerList, each given its index as "Position". It opens at the page
 * given by the "Position" intent extra. When the static isPageLoad is true, selecting a page calls
 * setAnimationLister on that page and hideView on its neighbours. mDeclarations resets isPageLoad
 * to false, and the selection handler does nothing while it is false.
 */
package in.talroria.leicestershirecccccricket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class TeamPlayerScreenActivity extends AppCompatActivity {
    ViewPager pager;
    MyPagerAdapter adapter;

    /**
     * Static, so it is shared by every instance of this activity.
     */
    public static boolean isPageLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_player_screen_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDeclarations();
    }

    private void mDeclarations() {
        // Stays at the first page when the intent has no "Position" extra.
        int mPosition = 0;
        if (getIntent().hasExtra("Position")) {
            mPosition = getIntent().getIntExtra("Position", 0);
        }
        pager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        isPageLoad = false;
        // The page count is fixed by the list's size at creation; later changes to the list are
        // not reflected.
        for (int i = 0; i < PlayerScreenActivity.mTeamPlayerList.size(); i++) {
            PlayerDetailScreenFragment page = new PlayerDetailScreenFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("Position", i);
            page.setArguments(bundle);
            adapter.addFragment(page);
        }
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position 0 hides only the next page and the last position hides only the
                // previous one. Any other position hides both neighbours: with 5 pages, selecting
                // 2 hides 1 and 3.
                if (isPageLoad) {
                    PlayerDetailScreenFragment mPlayerDetailScreenFragment = (PlayerDetailScreenFragment) adapter.getItem(position);
                    mPlayerDetailScreenFragment.setAnimationLister();
                    if (position == 0) {
                        PlayerDetailScreenFragment mNextPage = (PlayerDetailScreenFragment) adapter.getItem(position + 1);
                        mNextPage.hideView();
                    } else if (adapter.getCount() - 1 == position) {
                        PlayerDetailScreenFragment mPreviousPage = (PlayerDetailScreenFragment) adapter.getItem(position - 1);
                        mPreviousPage.hideView();
                    } else {
                        PlayerDetailScreenFragment mNextPage = (PlayerDetailScreenFragment) adapter.getItem(position + 1);
                        mNextPage.hideView();
                        PlayerDetailScreenFragment mPreviousPage = (PlayerDetailScreenFragment) adapter.getItem(position - 1);
                        mPreviousPage.hideView();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // One offscreen page on each side keeps the neighbouring fragments, the ones hideView is
        // called on, alive next to the current page.
        pager.setOffscreenPageLimit(1);
        pager.setCurrentItem(mPosition);
    }

    /**
     * Keeps fragment instances in a list, and getItem returns the same stored instance each time.
     * That is why onPageSelected can cast the result and call methods on the fragment being shown.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }
}
