// Stand-in for AlphaTabs' OnTabChangedListner: told the index of the tab a person tapped.
package com.yinglan.alphatabs;

public interface OnTabChangedListner {
    void onTabSelected(int tabNum);
}
