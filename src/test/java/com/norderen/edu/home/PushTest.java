/*
 * Checks push handling. When the main screen starts for a signed-in user, the device's push client
 * id is stored on the server once. A transmitted message passed through the push SDK opens a web
 * page, a course or an activity depending on its cmdId. savedPushId reads the stored id back by
 * logging in, and deliver returns the next activity started from the app context, or null if none
 * was started.
 */
package com.norderen.edu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.norderen.edu.App;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.action.activity.ActionDetailActivity;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.home.activity.MainAct;
import com.norderen.edu.other.activity.WebActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PushTest extends AppTestBase {

    private static String savedPushId() {
        JsonObject data = call(ServerApi.Login, map("username", "13900000001",
                "password", "E1DB6F0379E148A24BE84916D1457BD0", "category", "1")).getAsJsonObject("data");
        // When no id has been saved, the login data has no pushClientid field, and this returns
        // null.
        return data.has("pushClientid") ? data.get("pushClientid").getAsString() : null;
    }

    private static Intent deliver(String payload) {
        // The payload is handed to the SDK as UTF-8 bytes.
        PushManager.getInstance().deliver(App.getApp(), payload.getBytes(StandardCharsets.UTF_8));
        settle();
        return shadowOf(App.getApp()).getNextStartedActivity();
    }

    @Test
    public void clientIdIsSavedOnceForTheSignedInUser() {
        // Starting the main screen while signed out saves nothing. The id saved on the next
        // signed-in start must stay the same even after the app's push id changes.
        start(MainAct.class);
        String clientId = App.getApp().getPushId();
        signIn("13900000001");
        assertNull(savedPushId());

        start(MainAct.class);
        assertEquals(clientId, savedPushId());
        App.getApp().setPushId("another-client");
        start(MainAct.class);
        assertEquals(clientId, savedPushId());
    }

    @Test
    public void transmittedMessagesOpenWebPageCourseOrActivity() {
        start(MainAct.class);
        // cmdId 2 carries a URL, 3 a course id and 4 an activity id. A body that is not JSON, or
        // one that names a course that does not exist, starts no screen.
        Intent web = deliver("{\"cmdId\":\"2\",\"body\":\"http://app.example/phone/#/notice\"}");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/phone/#/notice", web.getStringExtra("url"));
        Intent course = deliver("{\"cmdId\":\"3\",\"body\":\"1\"}");
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        assertTrue(course.getStringExtra("classDetail").contains("零基础学编程"));
        Intent action = deliver("{\"cmdId\":\"4\",\"body\":\"1\"}");
        assertEquals(ActionDetailActivity.class.getName(), action.getComponent().getClassName());
        assertTrue(action.getStringExtra("actionData").contains("周末读书会"));
        assertNull(deliver("not a message"));
        assertNull(deliver("{\"cmdId\":\"3\",\"body\":\"99\"}"));
    }
}
