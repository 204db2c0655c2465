/*
 * Checks the 我的 tab of the main activity, signed out and signed in. It covers which screen each
 * entry opens, the figures the server reports, the avatar upload round trip and the teacher
 * entry's replies. myTab starts MainAct and switches to the tab, and my and myText search inside
 * MyFragment's own view. Data is prepared through backend calls built with call and map, and
 * through TestWallets. signIn changes the current user, which later clicks on an already built
 * screen also see.
 */
package com.norderen.edu.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norderen.edu.App;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.home.activity.MainAct;
import com.norderen.edu.home.fragment.MyFragment;
import com.norderen.edu.login.activity.LoginAct;
import com.norderen.edu.my.activity.ApplyTeacherActivity;
import com.norderen.edu.my.activity.CollectActivity;
import com.norderen.edu.my.activity.JoinActivity;
import com.norderen.edu.my.activity.MyIncomeActivity;
import com.norderen.edu.my.activity.MyInfoActity;
import com.norderen.edu.my.activity.ReleaseActionActivity;
import com.norderen.edu.my.activity.SettingActivity;
import com.norderen.edu.my.activity.explainClass.MyExplainClassActivity;
import com.norderen.edu.other.activity.WebActivity;

import backend.TestWallets;

import java.io.File;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;

public class MyFragmentTest extends AppTestBase {

    static final String TEACHER = "13800000000";

    /** MainAct on its fifth tab, 我的. */
    static MainAct myTab() {
        MainAct main = start(MainAct.class);
        click(((ViewGroup) main.findViewById(R.id.home_tab)).getChildAt(4));
        return main;
    }

    /** A view of the 我的 tab (other tabs hold views with the same ids). */
    static View my(MainAct main, int id) {
        return main.findFragment(MyFragment.class).getView().findViewById(id);
    }

    static String myText(MainAct main, int id) {
        return ((TextView) my(main, id)).getText().toString();
    }

    @Test
    public void loggedOutOffersLoginAndEveryEntryAsksForIt() {
        MainAct main = myTab();
        assertEquals("注册/登录", myText(main, R.id.tv_login));
        assertEquals("0", myText(main, R.id.tv_students));
        // Signed out, each of these twelve entries opens the login screen instead of its own
        // target.
        for (int id : new int[]{R.id.iv_ico, R.id.tv_login, R.id.my_wallet, R.id.my_mine, R.id.my_regest,
                R.id.my_teacher, R.id.my_haveclass, R.id.my_pulish, R.id.my_join, R.id.my_collect, R.id.tv_forum,
                R.id.my_install}) {
            click(my(main, id));
            opened(main, LoginAct.class);
        }
    }

    @Test
    public void loggedInShowsProfileFiguresAndLecturerBadge() {
        // The teacher publishes a course at price 5, and a second user with balance 20 buys it
        // with payType 3. After the teacher signs back in, this gives 1 student and 5.0 income.
        signIn(TEACHER);
        int courseId = publishCourse("进阶课", 101, 5);
        signIn("13900000001");
        TestWallets.setBalance("13900000001", 20);
        call(ServerApi.buyCourse, map("courseId", courseId, "payType", 3));
        signIn(TEACHER);

        MainAct main = myTab();
        assertEquals("示例讲师", myText(main, R.id.tv_login));
        assertEquals("1", myText(main, R.id.tv_students));
        assertEquals("5.0", myText(main, R.id.tv_income));
        assertEquals("0", myText(main, R.id.tv_credit));
        assertEquals(View.VISIBLE, my(main, R.id.is_lecturer).getVisibility());
        // The avatar loads asynchronously, so waitFor polls until the image view holds a bitmap.
        waitFor(() -> ((ImageView) my(main, R.id.iv_ico)).getDrawable() instanceof BitmapDrawable);

        signIn("13900000002");
        MainAct other = myTab();
        // Another account shows its own name and no lecturer badge.
        assertEquals("用户0002", myText(other, R.id.tv_login));
        assertEquals(View.GONE, my(other, R.id.is_lecturer).getVisibility());
    }

    @Test
    public void avatarIsPickedUploadedSavedAndShown() throws Exception {
        signIn("13900000003");
        MainAct main = myTab();
        click(my(main, R.id.iv_ico));
        // A 4x4 RGB PNG is written to the cache dir and given to the picker request the click
        // started, which must be ACTION_GET_CONTENT.
        File file = new File(main.getCacheDir(), "head.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        assertEquals(Intent.ACTION_GET_CONTENT, answerPicker(main, file).getAction());
        // The upload is done once the stored user's photo URL contains avatar_; the tip and the
        // bitmap come after.
        waitFor(() -> App.getApp().getUserInfo().getPhoto().contains("avatar_"));
        settle();
        assertEquals("上传成功", tip());
        waitFor(() -> ((ImageView) my(main, R.id.iv_ico)).getDrawable() instanceof BitmapDrawable);

        String photo = App.getApp().getUserInfo().getPhoto();
        // The server-side profile must hold the same photo URL, and downloading it must give as
        // many bytes as the written file.
        JsonObject saved = call(ServerApi.bindUserInfo, map()).getAsJsonObject("data");
        assertEquals(photo, saved.get("photo").getAsString());
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(photo).build()).execute()) {
            assertEquals(file.length(), r.body().bytes().length);
        }
    }

    @Test
    public void eachEntryOpensItsScreen() {
        signIn("13900000004");
        MainAct main = myTab();
        Class<?>[] screens = {MyIncomeActivity.class, MyInfoActity.class, MyExplainClassActivity.class,
                ReleaseActionActivity.class, JoinActivity.class, CollectActivity.class, SettingActivity.class};
        int[] ids = {R.id.my_wallet, R.id.my_mine, R.id.my_haveclass, R.id.my_pulish, R.id.my_join, R.id.my_collect,
                R.id.my_install};
        // ids and screens are parallel arrays: the entry at index i must open screens[i].
        for (int i = 0; i < ids.length; i++) {
            click(my(main, ids[i]));
            opened(main, screens[i]);
        }
        click(my(main, R.id.tv_forum));
        Intent forum = opened(main, WebActivity.class);
        // The forum entry opens the web screen on the forum page.
        assertEquals("http://app.example/phone/#/forum", forum.getStringExtra("url"));
    }

    @Test
    public void teacherEntryAnswersByTeacherState() {
        signIn("13900000005");
        MainAct main = myTab();
        click(my(main, R.id.my_teacher));
        opened(main, ApplyTeacherActivity.class);

        // After the application is filed, the entry opens nothing and shows a waiting toast. The
        // teacher account gets an already-lecturer toast instead.
        call(ServerApi.OfficalTeachApply, map("name", "张三", "phone", "13900000005", "company", "c", "content", "c"));
        click(my(main, R.id.my_teacher));
        assertNull(nextStarted(main));
        assertEquals("正在申请,请等待官方与您取得联系", lastToast());

        signIn(TEACHER);
        click(my(main, R.id.my_teacher));
        assertNull(nextStarted(main));
        assertEquals("您已经是官方讲师", lastToast());
    }

    @Test
    public void referralEntryOpensTheSharePageForAnOrdinaryUser() {
        signIn("13900000006");
        MainAct main = myTab();
        click(my(main, R.id.my_regest));
        Intent web = opened(main, WebActivity.class);
        // An ordinary user gets the share-register page with level=1 and an fid, with sharing
        // turned on.
        assertTrue(web.getStringExtra("url").startsWith("http://share.example/phone/#/shareRegister?level=1&fid="));
        assertTrue(web.getBooleanExtra("needShare", false));
        // level 2 opens PromoteRegestActivity: PromoteRegestTest
    }
}
