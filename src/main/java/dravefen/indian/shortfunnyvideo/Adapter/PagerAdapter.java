/*
 * Supplies a fixed set of five fragments to a pager, in the order Setting, Discover, All Video,
 * Downloaded, Favourite, each created once in the constructor. It also records which fragment the
 * pager actually attached at each position, so other code can reach the live instance through
 * getRegisteredFragment.
 */
package dravefen.indian.shortfunnyvideo.Adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import dravefen.indian.shortfunnyvideo.Frag.AllVideoFragment;
import dravefen.indian.shortfunnyvideo.Frag.DiscoverFragment;
import dravefen.indian.shortfunnyvideo.Frag.Downloaded_Fragment;
import dravefen.indian.shortfunnyvideo.Frag.FavouriteFragment;
import dravefen.indian.shortfunnyvideo.Frag.SettingFragment;

public class PagerAdapter extends FragmentPagerAdapter {

    Context context;
    /**
     * Filled in instantiateItem and cleared in destroyItem, so it holds only positions currently
     * attached.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private Fragment[] childFragments;

    public PagerAdapter(@NonNull FragmentManager supportFragmentManager, Context context) {
        super(supportFragmentManager);

        childFragments = new Fragment[]{
                new SettingFragment(),
                new DiscoverFragment(),
                new AllVideoFragment(),
                new Downloaded_Fragment(),
                new FavouriteFragment()
        };
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager already holds for this position
        // instead of calling getItem, so the recorded one is the instance actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a position that is not currently instantiated.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {

        // Returns the same instance on every call; an index outside 0 to 4 throws.
        return childFragments[i];
    }


    @Override
    public int getCount() {
        return childFragments.length;
    }
}
