// Stand-in for Fragmentation's SupportActivity: an AppCompatActivity that loads several root
// fragments into one container (tagged with their class names), shows one and hides the others,
// finds them by class and pops the support back stack; back presses go to onBackPressedSupport.
// onCreateFragmentAnimator can be overridden, but none of these calls animates (as in the library,
// showing and hiding root fragments has no transition).
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment fragment = (Fragment) toFragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    /** Shows showFragment and hides every other fragment of the activity. */
    public void showHideFragment(ISupportFragment showFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != showFragment && !fragment.isHidden()) {
                ft.hide(fragment);
            }
        }
        ft.show((Fragment) showFragment).commitNowAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().show((Fragment) showFragment);
        if (hideFragment != showFragment) {
            ft.hide((Fragment) hideFragment);
        }
        ft.commitNowAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    public void pop() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /** Pops the support back stack if it has an entry, otherwise finishes the activity. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }
}
