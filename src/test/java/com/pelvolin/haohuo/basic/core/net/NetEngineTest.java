package com.pelvolin.haohuo.basic.core.net;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.ApiUrlUtils;
import com.pelvolin.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The envelope and the error paths every Net class rests on, through NetEngine against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetEngineTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void fillsThePlaceholdersAndParsesTheEnvelopeOnce() throws Exception {
        MapBean bean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET,
                ApiUrlUtils.getInstance(RuntimeEnvironment.getApplication()).getHomeUrl(), Collections.singletonMap("page", "2"));
        List<StandInServer.Request> sent = StandInServer.requests();
        // The call's own request is taken as the last one recorded.
        StandInServer.Request request = sent.get(sent.size() - 1);
        assertEquals("api.mall.example/goods/get/list", request.host + "/" + request.path);
        assertEquals("2", request.param("page"));
        // app_name is added by the engine as a common parameter; the caller's map only holds page.
        assertEquals("hh", request.param("app_name"));

        assertEquals(200, bean.getHttpCode());
        assertTrue(bean.isCodeSuccess());
        JSONObject json = bean.popJson();
        assertTrue(json.getJSONObject("data").getJSONArray("goods").length() > 0);
        // popJson hands out the parsed body once, so a second call returns null.
        assertNull(bean.popJson());
    }

    @Test
    public void aRelativePathGoesToTheDefaultHost() {
        MapBean bean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, "setting/versioncheck",
                Collections.singletonMap("app_version", "1.0.1"));
        List<StandInServer.Request> sent = StandInServer.requests();
        assertEquals("api2.mall.example", sent.get(sent.size() - 1).host);
        assertEquals("1000", bean.getCode());
    }

    @Test
    public void failuresGiveTheHttpCodeAndAnEmptyCode() {
        // An unknown path answers 404 with a body that isn't the JSON envelope, so the code stays
        // empty.
        MapBean notJson = NetEngine.doRequestWithCommonParams("no/such/path", null);
        assertEquals(404, notJson.getHttpCode());
        assertEquals("", notJson.getCode());

        MapBean noConnection = NetEngine.doRequestWithCommonParams("http://unknown.host.example/x", null);
        // With no connection there is no HTTP status at all, so the code reads 0 and there is no
        // JSON to pop.
        assertEquals(0, noConnection.getHttpCode());
        assertEquals("", noConnection.getCode());
        assertNull(noConnection.popJson());
    }
}
