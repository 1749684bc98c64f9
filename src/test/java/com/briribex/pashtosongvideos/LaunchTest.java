package com.briribex.pashtosongvideos;

import static com.briribex.pashtosongvideos.Harness.*;
import static org.junit.Assert.*;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import com.briribex.pashtosongvideos.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = serve("stubs/server/data.tsv");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bottomBarAndPagerStayInStep() {
        MainActivity main = main("1");
        ViewPager pager = main.findViewById(R.id.viewpager_container);
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        assertEquals(4, pager.getAdapter().getCount());
        bar.setSelectedItemId(R.id.navigation_categories);
        until(() -> pager.getCurrentItem() == 2);
        pager.setCurrentItem(1);
        until(() -> bar.getSelectedItemId() == R.id.navigation_trending);
    }
}
