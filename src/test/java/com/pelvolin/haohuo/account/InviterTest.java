package com.pelvolin.haohuo.account;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.standin.AccountApi;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InviterTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /** "Who invited me": a number of no account is refused; another user's number is kept and shown, once. */
    @Test
    public void theInvitersNumberIsRecordedAndShownOnTheProfile() {
        Store.User user = AppRun.account("13800138000", "first123");
        AppRun.account("13500135000", "friend123");
        JPUserInfoActivity info = Screens.profile("13800138000", "first123");
        AppRun.waitUntil("the profile", () -> AppRun.screenText(info).contains("138****8000"));

        AppRun.click(info.findViewById(R.id.hh_invite_layout));
        HHAddInvitePersonActivity invite = AppRun.follow(HHAddInvitePersonActivity.class);
        Screens.type(invite, R.id.invite_person_phonenum, "13400134000");
        // 13400134000 belongs to neither account made above, so this submit must be refused by a
        // toast before the valid number is tried.
        Screens.clickForToast(invite.findViewById(R.id.inviteCommit), "请输入正确的邀请人手机号");
        Screens.type(invite, R.id.invite_person_phonenum, "13500135000");
        AppRun.click(invite.findViewById(R.id.inviteCommit));

        AppRun.waitUntil("the inviter on the profile", () -> AppRun.top() == info
                && AppRun.screenText(info).contains("135****5000"));
        assertEquals("13500135000", AccountApi.profile(user.uid).invite);
        assertFalse(info.findViewById(R.id.hh_invite_layout).isClickable());
    }
}
