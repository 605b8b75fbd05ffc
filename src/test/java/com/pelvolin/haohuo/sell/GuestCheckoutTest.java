/*
 * Opens guest checkout directly and fills its address form. The form is first submitted with a
 * number that already has an account; the form refuses it and clears the number. With a new
 * number, the form leads to the SMS screen, and the code read from AccountApi logs the guest in.
 * Order confirm then opens, and the address is saved on the new account.
 */
package com.pelvolin.haohuo.sell;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserRegisterValidateActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.AccountApi;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Guest checkout, opened through its manifest entry (the bag, its only caller, shows only to a logged-in
 * user): the address form refuses a number that has an account; with a new one the SMS code logs the guest in
 * with that address and the order confirm screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestCheckoutTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void aGuestAddressAndItsSmsCodeLeadToOrderConfirm() throws Exception {
        // Makes this number belong to an account, so the form's first submit is refused.
        AppRun.account("13800138000", "secret12");
        JPMainActivity main = AppRun.toMain();
        JPTemaiAddDeliveryAddressActivity form = (JPTemaiAddDeliveryAddressActivity)
                AppRun.open(new Intent(main, JPTemaiAddDeliveryAddressActivity.class));
        ((EditText) form.findViewById(R.id.deliver_name_text)).setText("赵六");
        ((EditText) form.findViewById(R.id.deliver_tel_text)).setText("13800138000");
        ((EditText) form.findViewById(R.id.deliver_addr_text)).setText("珞喻路1037号");
        Shop.pickRegion(form, "湖北省", "武汉市", "洪山区");
        // The title bar's right text submits the form.
        AppRun.click(form.findViewById(R.id.jp_title_right_text));
        AppRun.tapInDialog("更换手机号");
        // 更换手机号 empties the phone field and keeps the rest of the form.
        assertEquals("", ((EditText) form.findViewById(R.id.deliver_tel_text)).getText().toString());

        ((EditText) form.findViewById(R.id.deliver_tel_text)).setText("13600006666");
        AppRun.click(form.findViewById(R.id.jp_title_right_text));
        JPUserRegisterValidateActivity sms = AppRun.follow(JPUserRegisterValidateActivity.class);
        String shown = ((TextView) sms.findViewById(R.id.register_validate_mobile)).getText().toString();
        assertTrue(shown, shown.endsWith("13600006666"));
        AppRun.click(sms.findViewById(R.id.register_validate_btn));
        // The SMS code exists only after the send button's request, so the test waits for it
        // before typing it in.
        AppRun.waitUntil("the SMS code", () -> AccountApi.smsCode("13600006666") != null);
        ((EditText) sms.findViewById(R.id.register_validate_code)).setText(AccountApi.smsCode("13600006666"));
        AppRun.click(sms.findViewById(R.id.register_validate_submit));
        AppRun.follow(JPNewOrderConfirmActivity.class);
        // After the SMS submit the app's global login flag is set.
        assertTrue(JPAPP.isLogin);
        // The address typed on the form is the first address of the new account.
        assertEquals("珞喻路1037号", Store.userByMobile("13600006666").addresses.get(0).getString("addr"));
    }
}
