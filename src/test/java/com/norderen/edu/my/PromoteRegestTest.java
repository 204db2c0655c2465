/*
 * Tests the referral screen. In the first test a friend registers with fid 1 and buys a course
 * priced 5 from a balance of exactly 5. The teacher's screen must then show one customer, a
 * consumption of 5.0, no lower level, a hidden second-link button, and a shared link with
 * level=1&fid=1. In the second test, after the server session ends both share buttons are refused
 * and nothing is shared. Once signed in again, an ordinary user's second button shares a level=2
 * link carrying the user's own id.
 */
package com.norderen.edu.my;

import static com.norderen.edu.my.MyFragmentTest.TEACHER;
import static com.norderen.edu.my.MyFragmentTest.my;
import static com.norderen.edu.my.MyFragmentTest.myTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import backend.BackendServer;
import backend.TestWallets;

import com.blankj.utilcode.util.EncryptUtils;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.home.activity.MainAct;
import com.norderen.edu.my.activity.PromoteRegestActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;

public class PromoteRegestTest extends AppTestBase {

    @Test
    public void partnerSeesReferralFiguresAndSharesTheInviteLink() {
        signIn(TEACHER);
        int courseId = publishCourse("进阶课", 101, 5);
        String friend = "13900000041";
        // Requesting a code makes the backend record one for this phone, and lastCode reads it
        // back for the registration call.
        call(ServerApi.VerificationCode + "?phone=" + friend, map("phone", friend));
        // The password is sent as the MD5 hex string of the plain text.
        call(ServerApi.Register, map("phone", friend, "code", BackendServer.lastCode(friend),
                "pwd1", EncryptUtils.encryptMD5ToString("123456"), "fid", 1));
        signIn(friend);
        // The balance equals the course price, so the purchase adds 5.0 to the consumption figure.
        TestWallets.setBalance(friend, 5);
        call(ServerApi.buyCourse, map("courseId", courseId, "payType", 3));
        signIn(TEACHER);

        MainAct main = myTab();
        click(my(main, R.id.my_regest));
        PromoteRegestActivity promote = start(PromoteRegestActivity.class, nextStarted(main));
        assertEquals("您好,显百合伙人", text(promote, R.id.tv_wec));
        assertEquals("1", text(promote, R.id.tv_customer_num));
        assertEquals("5.0", text(promote, R.id.tv_consumption));
        assertEquals("0", text(promote, R.id.tv_lower_level));
        assertEquals(View.GONE, promote.findViewById(R.id.iv_two_proxy).getVisibility());

        click(promote.findViewById(R.id.iv_common));
        assertEquals("http://share.example/phone/#/shareRegister?level=1&fid=1", ShareAction.lastShared.toUrl());
        assertEquals("一个专注家长成长和家庭幸福的教育超市", ShareAction.lastShared.getTitle());
    }

    @Test
    public void anEmptyLinkIsRefusedAndAnOrdinaryUserSharesTheAgentLink() {
        signIn("13900000042");
        call(ServerApi.loginout, map()); // the session ends on the server: no answer fills the links
        // lastShared is static and survives earlier tests, so it is cleared here for the null
        // check below to mean that nothing was shared in this test.
        ShareAction.lastShared = null;
        PromoteRegestActivity promote = start(PromoteRegestActivity.class);
        click(promote.findViewById(R.id.iv_common));
        assertEquals("您无权邀请", lastToast());
        click(promote.findViewById(R.id.iv_two_proxy));
        assertEquals("您无权邀请", lastToast());
        assertNull(ShareAction.lastShared);

        // The id from the fresh sign-in is the fid expected in the agent link.
        int id = signIn("13900000042").getId();
        promote = start(PromoteRegestActivity.class);
        assertEquals("您好,普通用户", text(promote, R.id.tv_wec));
        click(promote.findViewById(R.id.iv_two_proxy));
        assertEquals("http://share.example/phone/#/shareRegister?level=2&fid=" + id, ShareAction.lastShared.toUrl());
        assertEquals("显百教育超市诚招社区教育运营商", ShareAction.lastShared.getTitle());
        click(promote.findViewById(R.id.iv_common));
        assertEquals("我正在这里学习，让我们一起为了孩子的成长努力，为了家庭幸福一起加油！",
                ShareAction.lastShared.getDescription());
    }
}
