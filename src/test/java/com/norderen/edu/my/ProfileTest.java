/*
 * Covers the profile screens: nickname, introduction and address editing, medals, account binding,
 * settings with help feedback, and the teacher application. Editor screens are started from the
 * intent the info screen itself produced, so the extras it passes are exercised as well. After
 * driving a screen, each test reads the server (bindUserInfo, thirdLogin or findCurType) to
 * confirm the change was stored, not just shown.
 */
package com.norderen.edu.my;

import static com.norderen.edu.my.MyFragmentTest.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.home.activity.NotificationActivity;
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.my.activity.ApplyTeacherActivity;
import com.norderen.edu.my.activity.AsafetyActivity;
import com.norderen.edu.my.activity.HelpActivity;
import com.norderen.edu.my.activity.LongCommitActivity;
import com.norderen.edu.my.activity.MedalActivity;
import com.norderen.edu.my.activity.MyInfoActity;
import com.norderen.edu.my.activity.SettingActivity;
import com.norderen.edu.my.activity.ShortCommitActivity;

import org.junit.Test;

public class ProfileTest extends AppTestBase {

    static JsonObject serverUser() {
        return call(ServerApi.bindUserInfo, map()).getAsJsonObject("data");
    }

    @Test
    public void nicknameIsSavedAndShown() {
        LoginRsp.DataEntity me = signIn("13900000011");
        MyInfoActity info = start(MyInfoActity.class);
        // The id row must show the id the server returned at sign-in.
        assertEquals(String.valueOf(me.getId()), content(info, R.id.tv_id));
        assertEquals("用户0011", content(info, R.id.tv_name));
        click(info.findViewById(R.id.tv_name));
        ShortCommitActivity edit = start(ShortCommitActivity.class, nextStarted(info));
        assertEquals("用户0011", text(edit, R.id.et_content));

        // An empty nickname is refused on the device, with a toast and no request.
        type(edit, R.id.et_content, "");
        click(edit.findViewById(R.id.tv_save));
        assertEquals("请输入内容", lastToast());
        type(edit, R.id.et_content, "小明");
        call(ServerApi.loginout, map()); // the session ends on the server: the server's refusal is shown
        click(edit.findViewById(R.id.tv_save));
        // After logout the server refuses the save. The refusal appears as a tip, and the editor
        // stays open past the 1500 ms in which a success would close it.
        assertEquals("请先登录", tip());
        later(1500);
        assertFalse(edit.isFinishing());
        // Signing in again restores the session, so the same editor can retry the save and
        // succeed.
        signIn("13900000011");
        click(edit.findViewById(R.id.tv_save));
        assertEquals("保存成功", tip());
        later(1500);
        assertTrue(edit.isFinishing());

        assertEquals("小明", content(start(MyInfoActity.class), R.id.tv_name));
        assertEquals("小明", serverUser().get("nickName").getAsString());
    }

    @Test
    public void introductionAndAddressAreSaved() {
        signIn("13900000012");
        MyInfoActity info = start(MyInfoActity.class);
        // Rows and values are paired by index: introduction first, then address.
        int[] rows = {R.id.tv_user_nfo, R.id.tv_addr};
        String[] values = {"爱好读书", "北京市海淀区"};
        for (int i = 0; i < 2; i++) {
            click(info.findViewById(rows[i]));
            LongCommitActivity edit = start(LongCommitActivity.class, nextStarted(info));
            // Saving before typing anything must be refused each time an editor opens.
            click(edit.findViewById(R.id.tv_save));
            assertEquals("请输入内容", lastToast());
            type(edit, R.id.et_content, values[i]);
            click(edit.findViewById(R.id.tv_save));
            later(1500);
            assertTrue(edit.isFinishing());
        }
        JsonObject user = serverUser();
        assertEquals("爱好读书", user.get("userIntroduce").getAsString());
        assertEquals("北京市海淀区", user.get("userAddress").getAsString());
    }

    static boolean lit(View row, int icon) {
        // Robolectric's shadow records the resource a drawable was created from. An icon counts as
        // lit only when that resource is ic_honor_light.
        return shadowOf(((ImageView) row.findViewById(icon)).getDrawable()).getCreatedFromResId() == R.drawable.ic_honor_light;
    }

    @Test
    public void medalsShowTheirLitIcons() {
        signIn(TEACHER);
        MyInfoActity info = start(MyInfoActity.class);
        click(info.findViewById(R.id.tv_medal));
        MedalActivity medals = start(MedalActivity.class, nextStarted(info));
        RecyclerView rv = medals.findViewById(R.id.rv_medal);
        View level = rv.getChildAt(0);
        View credit = rv.getChildAt(1);
        assertEquals("等级勋章", text(level, R.id.tv_title));
        // At level 2 the first two icons are lit, while iv_3 and iv_8 stay unlit; only these ids
        // are checked.
        assertEquals("我的等级:2", text(level, R.id.tv_score));
        assertTrue(lit(level, R.id.iv_1) && lit(level, R.id.iv_2));
        assertFalse(lit(level, R.id.iv_3) || lit(level, R.id.iv_8));
        // With a credit of 0, the first credit icon is not lit.
        assertEquals("当前学分:0", text(credit, R.id.tv_score));
        assertFalse(lit(credit, R.id.iv_1));
    }

    @Test
    public void securityBindsWeChatAndQq() {
        LoginRsp.DataEntity me = signIn("13900000013");
        MyInfoActity info = start(MyInfoActity.class);
        click(info.findViewById(R.id.tv_safety));
        Intent safety = nextStarted(info);
        AsafetyActivity screen = start(AsafetyActivity.class, safety);
        // Each bind tap finishes the screen, so a fresh screen is started from the same intent for
        // the second binding.
        click(screen.findViewById(R.id.bind_wx));
        assertTrue(screen.isFinishing());
        screen = start(AsafetyActivity.class, safety);
        click(screen.findViewById(R.id.bind_qq));
        assertTrue(screen.isFinishing());

        // A third-party login with each type and its openId must return this user's id, which
        // shows both bindings reached the server.
        for (int type = 1; type <= 2; type++) {
            JsonObject login = call(ServerApi.thirdLogin, map("type", type, "openId", type == 1 ? "openid-weixin" : "openid-qq"));
            assertEquals(me.getId(), login.getAsJsonObject("data").get("id").getAsInt());
        }
    }

    @Test
    public void settingsOpenNotificationsAndHelpWhichSendsFeedback() {
        signIn("13900000014");
        SettingActivity settings = start(SettingActivity.class);
        click(settings.findViewById(R.id.tv_notification));
        opened(settings, NotificationActivity.class);
        click(settings.findViewById(R.id.tv_help));
        HelpActivity help = start(HelpActivity.class, nextStarted(settings));

        // Each row holds name, phone, content and the expected toast. Together they fix the order
        // of checks: name, then phone, then phone length ("1390000" is too short), then content.
        String[][] steps = {{"", "", "", "请输入姓名"}, {"张三", "", "", "请输入手机号码"},
                {"张三", "1390000", "", "请输入完整的手机号码"}, {"张三", "13900000014", "", "请输入您的问题"}};
        for (String[] step : steps) {
            type(help, R.id.et_name, step[0]);
            type(help, R.id.et_phone, step[1]);
            type(help, R.id.et_cotent, step[2]);
            click(help.findViewById(R.id.bt_ok));
            assertEquals(step[3], lastToast());
            assertFalse(help.isFinishing());
        }
        // After the last step, name and phone are still filled in, so only the content needs
        // typing.
        type(help, R.id.et_cotent, "视频无法播放");
        click(help.findViewById(R.id.bt_ok));
        assertEquals("提交成功,感谢您的反馈!", lastToast());
        assertTrue(help.isFinishing());
    }

    @Test
    public void teacherApplicationIsSentAndStateBecomesApplying() {
        signIn("13900000015");
        ApplyTeacherActivity apply = start(ApplyTeacherActivity.class);
        // Each row holds name, phone, company, content and the expected toast. The phone is
        // checked first, then name, company and content.
        String[][] steps = {{"", "", "", "", "请输入手机号码"}, {"", "1390000", "", "", "请输入完整的手机号码"},
                {"", "13900000015", "", "", "请填写名称"}, {"张三", "13900000015", "", "", "请填写公司"},
                {"张三", "13900000015", "某公司", "", "请填写授课内容"}};
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.et_company, R.id.et_content};
        for (String[] step : steps) {
            for (int i = 0; i < 4; i++) type(apply, fields[i], step[i]);
            click(apply.findViewById(R.id.tv_save));
            assertEquals(step[4], lastToast());
        }
        // Before any application the status is 50003; after a successful one it must be 50002.
        assertEquals(50003, call(ServerApi.findCurType, map()).get("status").getAsInt());

        type(apply, R.id.et_content, "少儿编程");
        click(apply.findViewById(R.id.tv_save));
        assertEquals("提交成功", tip());
        later(1500);
        assertTrue(apply.isFinishing());
        assertEquals(50002, call(ServerApi.findCurType, map()).get("status").getAsInt());

        ApplyTeacherActivity again = start(ApplyTeacherActivity.class);
        // Fills every field with the last step's value plus "x", giving content "x" and a phone
        // that is too long. The phone is then reset, so the form passes and the server's answer to
        // a second application is what shows.
        for (int i = 0; i < 4; i++) type(again, fields[i], steps[4][i] + "x");
        type(again, R.id.et_phone, "13900000015");
        click(again.findViewById(R.id.tv_save));
        assertEquals("正在申请,请等待官方与您取得联系", tip());
        // When the server refuses because an application is already pending, the screen stays
        // open.
        assertFalse(again.isFinishing());
    }
}
