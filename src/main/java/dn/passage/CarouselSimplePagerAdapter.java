/*
 * Feeds the banner carousel: each page is a PageFragment built from the banner at its position,
 * and the page count follows the size of the banner list.
 */
package dn.passage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import passage.model.Banners;

public class CarouselSimplePagerAdapter extends FragmentStatePagerAdapter {

    private Banners banners;

    public CarouselSimplePagerAdapter(FragmentManager fm, Banners banners) {
        super(fm);
        this.banners = banners;

    }

    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions below getCount, and that count is 0 when banners is
        // null, so no null banners object reaches this line.
        return PageFragment.newInstance(position, banners.getBanners().get(position));
    }

    @Override
    public int getCount() {
        /**
         * Устанавливаем количество элементов в нашем ViewPager
         * */
        return banners != null ? banners.getBanners().size() : 0;
    }

}
