/*
 * Supplies pager pages from a list of fragments held by reference. The count and the items come
 * straight from fragments, so changes to that list are seen on the next call. Titles depend only
 * on the position. Positions 0 to 3 read string resources through resourceProvider, positions 4 to
 * 6 return fixed text, and every other position returns an empty string.
 */
package drawer;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;

import com.privonex.health.hp.R;

import java.util.List;

/** Pager adapter over a fixed list of home fragments with localized titles for the first pages. */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public BaseActivity resourceProvider;

    public FragmentListPagerAdapter(FragmentManager
                                            fm, List<Fragment> fragments, BaseActivity resourceProvider){
            super(fm);
            this.fragments = fragments;
        this.resourceProvider = resourceProvider;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are tied to indexes, not to fragments, so reordering fragments needs the same
            // reordering here. The fixed texts count from one; for example, position 4 yields
            // "page 5".
            switch (position) {
                case 0: {
                    return resourceProvider.getResources().getString(R.string.home_my_phr);
                }
                case 1: {
                    return resourceProvider.getResources().getString(R.string.home_string_health_networks);
                }
                case 2: {
                    return resourceProvider.getResources().getString(R.string.home_my_doctors);
                }
                case 3: {
                    return resourceProvider.getResources().getString(R.string.home_consultations);
                }
                case 4: {
                    return "page 5";
                }
                case 5: {
                    return "page 6";
                }
                case 6: {
                    return "page 7";
                }
            }
            // A list longer than seven fragments gets blank titles for the extra pages.
            return "";
        }
}
