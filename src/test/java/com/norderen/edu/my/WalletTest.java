/*
 * Tests the wallet screen. Eleven courses priced 1 to 11 yuan are bought from 100, leaving 100 −
 * 66 = 34. The log shows ten rows, then eleven after loading more, then the no-more toast, and its
 * top-up button opens TopupActivity. The second test pauses and resumes the wallet with most rows
 * off screen, then checks that the reloaded log holds exactly the three amounts, newest first. The
 * private helpers scroll by adapter position and lay the list out so that the row there is
 * attached before it is read.
 */
package com.norderen.edu.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import backend.TestWallets;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.home.activity.MainAct;
import com.norderen.edu.my.activity.MyIncomeActivity;
import com.norderen.edu.my.activity.TopupActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class WalletTest extends AppTestBase {

    @Test
    public void walletShowsBalancesAndMoneyLogWithLoadMoreAndOpensTopup() {
        // a teacher publishes eleven paid courses (1 to 11 yuan), a student buys them all from 100 yuan
        signIn("13900000001");
        int[] ids = new int[11];
        for (int i = 0; i < ids.length; i++) {
            // Course i+1 costs i+1 yuan, so the eleven prices add up to 66.
            ids[i] = publishCourse("课程" + (i + 1), 101, i + 1);
        }
        signIn("13900000002");
        TestWallets.setBalance("13900000002", 100);
        for (int id : ids) {
            call(ServerApi.buyCourse + "?payType=3&courseId=" + id, map());
        }

        MainAct main = start(MainAct.class);
        ViewGroup tabs = main.findViewById(R.id.home_tab);
        // The fifth child of the tab bar opens the personal tab that holds the wallet entry.
        click(tabs.getChildAt(4));
        click(main.findViewById(R.id.my_wallet));
        MyIncomeActivity wallet = start(MyIncomeActivity.class, opened(main, MyIncomeActivity.class));

        assertEquals("¥ 34.0", text(wallet, R.id.tv_money));
        assertEquals("¥ 0.0", text(wallet, R.id.tv_in_money));
        RecyclerView rv = wallet.findViewById(R.id.rv);
        assertEquals(10, rv.getAdapter().getItemCount());
        // The newest purchase, the 11-yuan course, comes first as -11.0.
        assertRow(rv, 0, "用户消费", "-11.0");

        scrollToEnd(rv);
        assertEquals(11, rv.getAdapter().getItemCount());
        // Position 10 is the oldest purchase, -1.0.
        assertRow(rv, 10, "用户消费", "-1.0");
        scrollToEnd(rv);
        assertEquals("没有更多啦", lastToast());
        assertEquals(11, rv.getAdapter().getItemCount());

        click(wallet.findViewById(R.id.tv_pay));
        opened(wallet, TopupActivity.class);
    }

    @Test
    public void returningToTheWalletReloadsItsLogSafely() {
        signIn("13900000001");
        int[] ids = {publishCourse("课程1", 101, 1), publishCourse("课程2", 101, 2), publishCourse("课程3", 101, 3)};
        signIn("13900000002");
        TestWallets.setBalance("13900000002", 100);
        for (int id : ids) {
            call(ServerApi.buyCourse + "?payType=3&courseId=" + id, map());
        }
        ActivityController<MyIncomeActivity> wallet = controller(MyIncomeActivity.class, new Intent());
        RecyclerView rv = wallet.get().findViewById(R.id.rv);
        assertEquals(3, rows(rv, R.id.tv_rmb).size());
        // A 50-pixel height keeps most rows detached while the screen pauses and resumes.
        // Scrolling afterwards attaches them, so duplicated or missing rows from the reload show
        // up in the list.
        layout(rv, 50);
        wallet.pause().resume();
        rv.scrollBy(0, 1000);
        settle();
        assertEquals(Arrays.asList("-3.0", "-2.0", "-1.0"), rows(rv, R.id.tv_rmb));
    }

    private static void scrollToEnd(RecyclerView rv) {
        // Unlike the pixel scroll in MyListsTest, this scrolls to the last adapter position, which
        // triggers the load-more.
        scrollTo(rv, rv.getAdapter().getItemCount() - 1);
        settle();
    }

    private static void assertRow(RecyclerView rv, int position, String title, String money) {
        View row = scrollTo(rv, position);
        assertEquals(title, text(row, R.id.tv_title));
        assertEquals(money, text(row, R.id.tv_rmb));
    }

    private static View scrollTo(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // findViewByPosition returns null for rows that are not laid out, so the list is laid out
        // 800 pixels tall after scrolling.
        layout(rv, 800);
        return rv.getLayoutManager().findViewByPosition(position);
    }
}
