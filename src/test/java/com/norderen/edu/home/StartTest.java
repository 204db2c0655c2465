/*
 * Starts the main activity through the shared test base and checks two things: its tab bar holds
 * five tabs with the home fragment visible, and clicking each tab leaves only the matching
 * fragment visible.
 */
package com.norderen.edu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.home.activity.MainAct;
import com.norderen.edu.home.fragment.ActionFragment;
import com.norderen.edu.home.fragment.ForumFragment;
import com.norderen.edu.home.fragment.HomeFragment;
import com.norderen.edu.home.fragment.LectureFragment;
import com.norderen.edu.home.fragment.MyFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsFiveTabsAndSwitchesFragments() {
        MainAct main = start(MainAct.class);
        ViewGroup tabs = main.findViewById(R.id.home_tab);
        assertEquals(5, tabs.getChildCount());
        assertTrue(main.findFragment(HomeFragment.class).isVisible());

        Class<?>[] fragments = {HomeFragment.class, LectureFragment.class, ForumFragment.class,
                ActionFragment.class, MyFragment.class};
        // Tabs are clicked from last to first, so the first click leaves the home tab and the last
        // click returns to it. After each click the inner loop checks all five fragments and
        // expects only index i to be visible.
        for (int i = fragments.length - 1; i >= 0; i--) {
            click(tabs.getChildAt(i));
            for (int j = 0; j < fragments.length; j++) {
                // The raw Class cast lets the generic findFragment take an element of the wildcard
                // array.
                Fragment fragment = (Fragment) main.findFragment((Class) fragments[j]);
                assertEquals(fragments[j].getSimpleName(), i == j, fragment.isVisible());
            }
        }
    }
}
