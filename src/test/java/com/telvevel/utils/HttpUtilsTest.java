package com.telvevel.utils;

import static org.junit.Assert.assertEquals;

import com.telvevel.msirouter.DataCenter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void plainEnvelopeNamesTheCommandAndCarriesTheToken() throws Exception {
        DataCenter.Model = "GRAX66";
        DataCenter.URL_Login = "http:/127.0.0.1/cgi-bin/api.cgi";
        DataCenter.myToken = "abc";
        String[] request = new HttpUtils(null).sendCmd("get_status");

        assertEquals(DataCenter.URL_Login, request[0]);
        assertEquals(HttpUtils.NETWORK_POST_JSON, request[1]);
        JSONObject body = new JSONObject(request[2]);
        assertEquals("get_status", body.getString("cmd"));
        assertEquals("abc", body.getString("token"));
    }

    @Test
    public void jsonRpcEnvelopeCallsTheCommandOnItsObjectPath() throws Exception {
        DataCenter.Model = "MGAX54";
        DataCenter.mCmdCompany = "msi";
        DataCenter.myToken = "session";
        JSONObject body = new JSONObject(new HttpUtils(null).sendCmd("get_status")[2]);

        assertEquals("call", body.getString("method"));
        JSONArray params = body.getJSONArray("params");
        assertEquals("session", params.getString(0));
        assertEquals("msi.dashboard", params.getString(1));
        assertEquals("get_status", params.getString(2));
    }

    @Test
    public void encryptedPasswordDecryptsWithTheMatchingPrivateKey() {
        DataCenter.mWifiSettingInfo.loginInfo.mPublicKey = DataCenter.publicKey;
        HttpUtils httpUtils = new HttpUtils(null);

        assertEquals("admin#1234", httpUtils.DecryptPwd(httpUtils.EncryptPwd("admin#1234")));
    }
}
