// Stand-in for TwinklingRefreshLayout's OnAnimEndListener: told by a header view when its finish
// animation is over.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
