package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserInfoActivity;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.sell.Shop;
import com.pelvolin.haohuo.view.switchbuttom.SwitchButton;
import com.pelvolin.standin.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Delivery addresses from the profile: add with the region picker, edit, make default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void addEditMakeDefaultAndDeleteAddresses() throws Exception {
        Store.User user = AppRun.account("13800138000", "secret12");
        JPMainActivity main = AppRun.toMain();
        AppRun.login(main, "13800138000", "secret12");
        AppRun.click(main.findViewById(R.id.jp_user_loginsuccess));
        AppRun.click(AppRun.follow(JPUserInfoActivity.class).findViewById(R.id.jp_userinfo_address));
        JPMallAddressListActivity list = AppRun.follow(JPMallAddressListActivity.class);
        AppRun.waitUntil("the empty list", () -> AppRun.screenText(list).contains("收货地址"));

        // The first address: a mobile number one digit short is refused on the phone, then corrected.
        JPMallDeliverAddressActivity form = openNewAddress(list);
        // The phone number has ten digits here, one short, so the first save must stop at a toast
        // with nothing stored.
        type(form, "张三", "1390000111", "文三路90号东部软件园");
        // Three levels are picked, and the area field shows them joined by spaces.
        Shop.pickRegion(form, "浙江省", "杭州市", "西湖区");
        assertEquals("浙江省 杭州市 西湖区", ((TextView) form.findViewById(R.id.deliver_area_text)).getText().toString());
        AppRun.click(form.findViewById(R.id.jp_title_right_text));
        // The refusal comes from the form itself: the toast is read at once, with no wait, and the
        // store still holds no address.
        assertEquals(form.getString(R.string.deliver_correct_format_tel), AppRun.toast());
        assertEquals(0, user.addresses.size());
        // A street of three characters is refused by the server, which clears the field.
        ((EditText) form.findViewById(R.id.deliver_tel_text)).setText("13900001111");
        ((EditText) form.findViewById(R.id.deliver_addr_text)).setText("文三路");
        AppRun.click(form.findViewById(R.id.jp_title_right_text));
        // Unlike the phone check, this refusal arrives with the request's answer, so the test
        // waits for the toast.
        AppRun.waitToast("详细地址不能少于5个字");
        assertEquals("", ((EditText) form.findViewById(R.id.deliver_addr_text)).getText().toString());
        assertEquals(0, user.addresses.size());
        ((EditText) form.findViewById(R.id.deliver_addr_text)).setText("文三路90号东部软件园");
        AppRun.click(form.findViewById(R.id.jp_title_right_text));
        AppRun.waitUntil("the first address saved", () -> form.isFinishing());
        JSONObject first = user.addresses.get(0);
        assertEquals("330106", first.getString("cdcode"));
        // As the user's only address, the first record is stored with the default flag "1".
        assertEquals("1", first.getString("default"));
        AppRun.waitUntil("the list", () -> AppRun.screenText(list).contains("浙江省杭州市西湖区文三路"));

        // A second address, made the default by turning the switch.
        JPMallDeliverAddressActivity second = openNewAddress(list);
        type(second, "李四", "13900002222", "南京东路100号");
        // Only two levels are picked for Shanghai; the stored record is expected to repeat 上海市 as
        // both province and city.
        Shop.pickRegion(second, "上海市", "黄浦区");
        AppRun.click(second.findViewById(R.id.deliver_default_addr_btn));
        assertFalse(((SwitchButton) second.findViewById(R.id.deliver_default_addr_btn)).isChecked());
        AppRun.click(second.findViewById(R.id.jp_title_right_text));
        AppRun.waitUntil("the second address saved", () -> user.addresses.size() == 2);
        JSONObject shanghai = user.addresses.get(1);
        assertEquals("上海市/上海市/黄浦区/310101", shanghai.getString("province") + "/" + shanghai.getString("city") + "/"
                + shanghai.getString("town") + "/" + shanghai.getString("cdcode"));
        // Saving the second as default flips the first record's flag to "0", leaving one default.
        assertEquals("0", first.getString("default"));
        assertEquals("1", shanghai.getString("default"));

        // Edit the first: a new street.
        AppRun.waitUntil("two rows", () -> ((ListView) list.findViewById(R.id.address_list)).getCount() == 2);
        ListView rows = (ListView) list.findViewById(R.id.address_list);
        // Rows are found by the bound JPDeliverInfo's username rather than by a fixed position, so
        // the list's order doesn't matter.
        int index = position(rows, "张三");
        rows.performItemClick(rows.getChildAt(index), index, index);
        JPMallDeliverAddressActivity edit = AppRun.follow(JPMallDeliverAddressActivity.class);
        ((EditText) edit.findViewById(R.id.deliver_addr_text)).setText("文一西路969号");
        AppRun.click(edit.findViewById(R.id.jp_title_right_text));
        AppRun.waitUntil("the edit saved", () -> "文一西路969号".equals(first.optString("addr")));
        // The edit changes only the street; the mobile corrected before the first save is kept.
        assertEquals("13900001111", first.getString("mobile"));

        // Delete the default one: the other becomes the default.
        AppRun.waitUntil("the edited row", () -> AppRun.screenText(list).contains("西湖区文一西路"));
        index = position(rows, "李四");
        rows.performItemClick(rows.getChildAt(index), index, index);
        // The same form is opened for a saved address, and it carries the delete button.
        Activity delete = AppRun.follow(JPMallDeliverAddressActivity.class);
        AppRun.click(delete.findViewById(R.id.jp_edit_address_delete));
        AppRun.tapInDialog("确定");
        AppRun.waitUntil("the deletion", () -> user.addresses.size() == 1);
        // With the default deleted, the remaining address is flagged "1" again.
        assertEquals("1", first.getString("default"));
        AppRun.waitUntil("one row", () -> !AppRun.screenText(list).contains("李四"));
    }

    /**
     * Opens a blank address form from the list's title button and returns that activity.
     */
    private static JPMallDeliverAddressActivity openNewAddress(JPMallAddressListActivity list) {
        AppRun.click(list.findViewById(R.id.jp_title_right_text));
        return AppRun.follow(JPMallDeliverAddressActivity.class);
    }

    private static void type(Activity form, String name, String tel, String addr) {
        ((EditText) form.findViewById(R.id.deliver_name_text)).setText(name);
        ((EditText) form.findViewById(R.id.deliver_tel_text)).setText(tel);
        ((EditText) form.findViewById(R.id.deliver_addr_text)).setText(addr);
    }

    /**
     * Returns the adapter position of the first row whose username matches, and fails the test if
     * no row does.
     */
    private static int position(ListView rows, String name) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (name.equals(((JPDeliverInfo) rows.getItemAtPosition(i)).getUsername())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
