/*
 * Opens the nickname screen through a deep link handled by the welcome activity, with route type
 * 47. A nickname held by another account is refused by toast; a free one is accepted and stored on
 * the server. It is also stored in the app's static state, while the session sign stays unchanged.
 * The test waits for the screen to finish and checks that the personal centre tab shows the new
 * name.
 */
package com.pelvolin.haohuo.account;

import android.content.Intent;
import android.net.Uri;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.JPWelcomeActivity;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NicknameTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /** Route 47 opens the nickname screen; a name another account uses is refused, a free one becomes the user's. */
    @Test
    public void route47ChangesTheNickname() {
        Store.User user = AppRun.account("13800138000", "first123");
        // The second account owns "taken_name", so the first submit must clash with it.
        AppRun.account("13500135000", "friend123").username = "taken_name";
        JPMainActivity main = AppRun.toMain();
        AppRun.login(main, "13800138000", "first123");
        AppRun.open(new Intent(Intent.ACTION_VIEW, Uri.parse("pifa://pelvolin?type=47&content={\"isBack\":\"1\"}"))
                .setClass(RuntimeEnvironment.getApplication(), JPWelcomeActivity.class));
        JPModifyUserNameActivity name = AppRun.follow(JPModifyUserNameActivity.class);

        Screens.type(name, R.id.modify_username, "taken_name");
        Screens.clickForToast(name.findViewById(R.id.modify_username_submit), "该昵称已被使用");
        Screens.type(name, R.id.modify_username, "lily2016");
        Screens.clickForToast(name.findViewById(R.id.modify_username_submit), "昵称修改成功");

        assertEquals("lily2016", user.username);
        assertEquals("lily2016", JPAPP.username);
        // Changing the nickname must not replace the session: the app's sign still matches the
        // server's.
        assertEquals(user.sign, JPAPP.sign);
        AppRun.waitUntil("the nickname screen closed", () -> name.isFinishing());
        // Screens.mine switches to the personal centre tab and returns its screen text.
        assertTrue(Screens.mine(main).contains("lily2016"));
    }
}
