package cn.com.draroro.ui.newcar;

import cn.com.draroro.AppTest;
import cn.com.draroro.R;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NewCarHelpFindActivityTest extends AppTest {

    @Test
    public void checksTheFieldsThenStoresTheRequest() throws Exception {
        NewCarHelpFindActivity find = open(startApp(), NewCarHelpFindActivity.class);
        click(find, R.id.help_find_submit);
        waitForToast("请输入品牌车系");
        type(find, R.id.help_find_brand, "别克英朗");
        click(find, R.id.help_find_submit);
        waitForToast("请输入姓名");
        type(find, R.id.help_find_name, "王五");
        click(find, R.id.help_find_submit);
        waitForToast("请输入手机号码");
        type(find, R.id.help_find_mobile, "1391111");
        click(find, R.id.help_find_submit);
        waitForToast("手机号码必须11位");
        type(find, R.id.help_find_mobile, "13911113333");
        click(find, R.id.help_find_submit);
        waitFor(find::isFinishing);

        JsonObject row = server.table("help_find_car").get(0).getAsJsonObject();
        assertEquals("别克英朗", row.get("car_model").getAsString());
        assertEquals("王五", row.get("name").getAsString());
        assertEquals("13911113333", row.get("mobile").getAsString());
    }
}
