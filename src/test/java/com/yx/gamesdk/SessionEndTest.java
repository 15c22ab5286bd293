/*
 * Each test starts signed in as player01 on a freshly reset backend, then calls the SDK's API and
 * checks what the session callbacks and the stub's recorded requests received.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.YxSession.click;

import android.content.Intent;

import com.yx.gamesdk.floatView.FloatView;
import com.yx.gather.SDK;
import com.yx.gather.UserExtraData;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.YxBackend;
import testsupport.Wait;
import testsupport.YxSession;

/** Logout, exit and role upload: the calls a game makes to end or describe a session. */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {
    private YxSession session;

    @Before
    public void signIn() {
        YxBackend.reset();
        session = YxSession.signedIn();
    }

    @Test
    public void logoutEndsTheSessionAndRemovesTheButton() {
        // The token is captured before logout, which clears the user.
        String token = session.user.getToken();
        API.getInstance().logout(session.activity);
        Wait.until(() -> session.logoutResult == 8);
        // The backend must have ended the session, and the SDK must report user id 0 and an empty
        // uid.
        assertNull(YxBackend.sessionUid(token));
        assertFalse(FloatView.getInstance().isShowing());
        assertEquals(0, SDK.getInstance().getSDKUser().getUserID());
        assertEquals("", API.getInstance().getUid());
    }

    @Test
    public void exitIsReportedAndItsDialogConfirmsOrOpensTheSite() {
        API.getInstance().exit(session.activity);
        // Exit without a callback reports true straight to the session.
        assertEquals(Boolean.TRUE, session.exitResult);

        boolean[] confirmed = new boolean[1];
        API.getInstance().exit(session.activity, () -> confirmed[0] = true);
        // The cancel button opens the site and does not run the confirm callback.
        click(session.view("退出确认"), "yx_exit_cencal");
        Intent site = shadowOf(session.activity).getNextStartedActivity();
        assertEquals("http://m.gamesite.example/wap/", site.getDataString());
        assertFalse(confirmed[0]);
        API.getInstance().exit(session.activity, () -> confirmed[0] = true);
        click(session.view("退出确认"), "yx_exit_sure");
        assertTrue(confirmed[0]);
    }

    @Test
    public void roleDataOfTypes0To5IsUploadedOthersOnlyWarn() {
        API.getInstance().submitExtendData(session.activity, role(6));
        // Type 6 only warns with a toast and sends nothing, so only the two requests that follow
        // reach the backend.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error datatype:6!"));
        API.getInstance().submitExtendData(session.activity, role(3));
        // Uploads are asynchronous, so each one is awaited by count to keep the order of the
        // records.
        Wait.until(() -> YxBackend.reports("userinfo.php").size() == 1);
        API.getInstance().submitExtendData(session.activity, role(0));
        Wait.until(() -> YxBackend.reports("userinfo.php").size() == 2);

        List<Map<String, String>> sent = YxBackend.reports("userinfo.php");
        assertEquals("3", sent.get(0).get("dataType"));
        assertEquals("0", sent.get(1).get("dataType"));
        // '&' and '+' in the role name must reach the server unchanged, together with the
        // signed-in user's name and id.
        assertEquals("勇者&骑士+1", sent.get(0).get("roleName"));
        assertEquals("player01", sent.get(0).get("uname"));
        assertEquals(session.user.getUserID() + "", sent.get(0).get("userid"));
    }

    private static UserExtraData role(int type) {
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setServerID("s1");
        data.setServerName("一区");
        data.setRoleID("r1");
        data.setRoleName("勇者&骑士+1");
        data.setRoleLevel("12");
        return data;
    }
}
