/*
 * Bridges PSDK adapter calls for lifecycle, login, role data, payment, logout and exit onto the
 * MHTSDK singleton. Each MHTSDK result becomes a PSDK.doCallback call carrying a type number and a
 * 200 or 1001 code. Login runs in two stages. First, MHTSDK login yields a user id and session,
 * which are stored in MHTManager. They are then sent, signed, as a form POST to checkLoginUrl
 * through HttpUtils, and the JSON reply may replace the stored id and token. onCreate must run
 * before logout, because its listener is what reports logout results. Each login failure path also
 * destroys MHTSDK.
 */
package com.daltalin.psdk.mht;

import android.app.Activity;
import android.util.Log;

import com.daltalin.mhtsdk.MHTSDK;
import com.daltalin.mhtsdk.listener.KFAntInitListener;
import com.daltalin.mhtsdk.listener.LoginListener;
import com.daltalin.mhtsdk.listener.LogoutListener;
import com.daltalin.mhtsdk.listener.PayListener;
import com.daltalin.mhtsdk.listener.RegisterListener;
import com.daltalin.mhtsdk.listener.RoleDataListener;
import com.daltalin.mhtsdk.model.Payment;
import com.daltalin.mhtsdk.model.RoleData;
import com.daltalin.mhtsdk.model.User;
import com.daltalin.packsdk.PSDK;
import com.daltalin.packsdk.adapter.ActivityAdapter;
import com.daltalin.packsdk.bean.BaseBean;
import com.daltalin.packsdk.bean.MHTManager;
import com.daltalin.packsdk.bean.OrderBean;
import com.daltalin.packsdk.utils.SDKUtils;
import com.daltalin.psdk.mht.http.Callback;
import com.daltalin.psdk.mht.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSDK extends ActivityAdapter {
    /**
     * Created on the first getInstance call; MHTUser and MHTPay reach the bridge through this
     * instance.
     */
    public static ChannelSDK mInstance;
    /** The PSDK login server's check-login address, which login posts to. */
    public static String checkLoginUrl = "https://sdk-api.example/sdk/checkLogin";
    /**
     * Replaced on each setRoleData call, so only the most recently submitted role is held.
     */
    private RoleData roleData;

    public static synchronized ChannelSDK getInstance() {

        if (null == mInstance) {
            mInstance = new ChannelSDK();
        }
        return mInstance;
    }

    public void onCreate(Activity activity) {
        // Only code 200 counts as success; any other code is logged with its content and reported
        // as type 0 failure.
        MHTSDK.getInstance().onCreate(activity, new KFAntInitListener() {
            @Override
            public void onResp(int code, String content) {
                Log.e("test_channel","code:"+code+"  content:"+content);
                if( code == 200){
                    // 初始化SDK: 成功回调200, 失败回调1001
                    PSDK.getInstance().doCallback(0, 200);
                }else{
                    PSDK.getInstance().doCallback(0, 1001);
                }
            }
        });
        // Logout results arrive only through this listener, as type 2, so ChannelSDK.logout
        // reports nothing by itself.
        MHTSDK.getInstance().setLogoutListener(new LogoutListener() {
            @Override
            public void logout(boolean isLogout) {
                if (isLogout){
                    PSDK.getInstance().doCallback(2, 200);
                } else{
                    PSDK.getInstance().doCallback(2, 1001);
                }
            }
        });
        // Registration outcomes are reported as type 8 whenever MHTSDK fires this listener.
        MHTSDK.getInstance().setRegisterListener(new RegisterListener() {
            @Override
            public void register(boolean isRegister) {
                Log.e("psdk_mht", " "+isRegister);
                if (isRegister){
                    PSDK.getInstance().doCallback(8, 200);
                } else{
                    PSDK.getInstance().doCallback(8, 1001);
                }
            }
        });
    }

    public void onDestroy(Activity activity) {
        MHTSDK.getInstance().destroy();
    }

    public void login(Activity activity) {
        // Every outcome below reports type 1 with a BaseBean whose code is 200 or 1001.
        MHTSDK.getInstance().login(activity, new LoginListener() {
            @Override
            public void onLoginSuccess(User user) {
                // The MHTSDK values are stored first, so MHTManager keeps them when the server
                // reply supplies no replacements.
                MHTManager.setuId(user.getUserId());
                MHTManager.setToken(user.getSsid());
                Map params = new HashMap<>();
                params.put("appId", PSDK.getInstance().psdkAppId);
                params.put("channelId", PSDK.getInstance().psdkChannelId);   //渠道的参数信息
                params.put("mhtAppId", MHTSDK.getInstance().appId);
                params.put("mhtChannel1",MHTSDK.getInstance().channelId);
                params.put("mhtChannel2", MHTSDK.getInstance().channelId2);
                params.put("session", user.getSsid());
                params.put("uId", user.getUserId());
                // The sign is computed over the seven entries before it is added, so it never
                // covers itself; HttpRequester later URL-encodes each value into the body.
                params.put("sign", SDKUtils.getUrlSign(params));
                // setJavaBean(String.class) is needed because HttpRequester calls onSucceed only
                // for String bodies. The reply callbacks run on the thread executing
                // onLoginSuccess, which needs a Looper for HttpRequester's Handler.
                HttpUtils.build()
                        .url(checkLoginUrl)
                        .addParams(params)
                        .setJavaBean(String.class)
                        .onExecuteByPost(new Callback<String>() {
                            @Override
                            public void onSucceed(String result) {
                                Log.i("paramstr", result);
                                try {
                                    // For example,
                                    // {"code":200,"message":"ok","content":{"uId":"42"}} replaces
                                    // the stored uId with 42, keeps the session as token and
                                    // reports success. A missing code or message throws
                                    // JSONException and lands in the catch below.
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.getInt("code");
                                    String msg = jsonObject.getString("message");
                                    if (code == 200) {
                                        MHTManager.setChannelName(PSDK.getInstance().psdkChannelId);
                                        //判断返回数据
                                        if (jsonObject.has("content")) {
                                            JSONObject content = jsonObject.getJSONObject("content");
                                            if (content.has("uId")) {
                                                MHTManager.setuId(content.getString("uId"));
                                            }
                                            if (content.has("token")) {
                                                MHTManager.setToken(content.getString("token"));
                                            }
                                            if (content.has("userToken")) {
                                                MHTManager.setUserToken(content.getString("userToken"));
                                            }

                                            // Success is reported even when content holds none of
                                            // uId, token or userToken; the MHTSDK values stored
                                            // above then remain.
                                            BaseBean bean = new BaseBean(200, "登录成功");
                                            PSDK.getInstance().doCallback(1, bean);
                                        } else {
                                            BaseBean bean = new BaseBean(1001, "登录失败:Content为空!");
                                            PSDK.getInstance().doCallback(1, bean);
                                            MHTSDK.getInstance().destroy();
                                        }
                                    } else {
                                        BaseBean bean = new BaseBean(1001, "登录失败:" + msg);
                                        PSDK.getInstance().doCallback(1, bean);
                                        MHTSDK.getInstance().destroy();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Malformed JSON is reported with the parser's message and,
                                    // like the other failures, ends the MHTSDK session.
                                    BaseBean bean = new BaseBean(1001, "登录失败:" + e.getMessage());
                                    PSDK.getInstance().doCallback(1, bean);
                                    MHTSDK.getInstance().destroy();
                                }
                            }

                            @Override
                            public void onFailed(Throwable throwable) {
                                // The message comes from HttpRequester: ServerException for a
                                // non-200 status or empty body, IOException or
                                // MalformedURLException otherwise.
                                BaseBean bean = new BaseBean(1001, "登录失败:" + throwable.getMessage());
                                PSDK.getInstance().doCallback(1, bean);
                                MHTSDK.getInstance().destroy();
                            }
                        });
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                // The MHTSDK failure code is dropped; PSDK receives 1001 with the MHTSDK message.
                BaseBean bean = new BaseBean(1001, msg);
                PSDK.getInstance().doCallback(1, bean);
                MHTSDK.getInstance().destroy();
            }
        });
    }


    /**
     * Maps serverId and serverName onto zone id and name; an absent key passes null for that
     * field. The outcome is reported as type 6.
     */
    public void setRoleData(Activity activity, Map<String, String> data) {
        roleData = new RoleData();
        roleData.setZoneId(data.get("serverId"));
        roleData.setZoneName(data.get("serverName"));
        roleData.setRoleId(data.get("roleId"));
        roleData.setRoleName(data.get("roleName"));
        roleData.setRoleLevel(data.get("roleLevel"));
        MHTSDK.getInstance().setRoleData(roleData, new RoleDataListener() {
            @Override
            public void onResp(int code, String msg) {
                if (code == 200){
                    BaseBean bean = new BaseBean(200, "提交角色成功");
                    PSDK.getInstance().doCallback(6, bean);
                }else {
                    BaseBean bean = new BaseBean(1001,msg);
                    PSDK.getInstance().doCallback(6, bean);
                }
            }
        });
    }

    public void pay(Activity activity, Map<String, String> payment) {
        // A missing amount or mhtCurrency key becomes the string "null" here, so parseInt throws
        // NumberFormatException before any payment starts; values must be whole numbers.
        int mhtOrderAmt = Integer.parseInt(payment.get("amount") + "");
        int mhtCurrency = Integer.parseInt(payment.get("mhtCurrency") + "");
        String notifyUrl = payment.get("notifyUrl");
        String zoneName = payment.get("zoneName");
        String goodsName = payment.get("goodDec");
        String goodDesc = payment.get("goodDec");
        String consumerId = payment.get("consumerId");
        String consumerName = payment.get("consumerName");
        // Captured by the success callback, which echoes it back; the error callback returns an
        // empty order number instead.
        String orderNo = payment.get("orderNo");



        Payment payInfo = new Payment(notifyUrl, zoneName, goodsName, goodDesc, "156", mhtOrderAmt, orderNo, "mht-rh-sdk", mhtCurrency);

        // Reported as type 3 with an OrderBean; the MHTSDK error message is appended to the
        // failure text.
        MHTSDK.getInstance().pay(payInfo, new PayListener() {
            @Override
            public void onSuccess() {
                PSDK.getInstance().doCallback(3, new OrderBean(200,"支付成功",orderNo));
            }

            @Override
            public void onError(String msg) {
                PSDK.getInstance().doCallback(3, new OrderBean(1001,"支付失败:"+msg,""));
            }
        });
    }

    public void logout(Activity activity) {
        // The type 2 result comes later from the LogoutListener set in onCreate.
        MHTSDK.getInstance().logout(activity);

        PSDK.getInstance().onDestoryMoney();
    }

    public void exit(Activity activity) {
        // Cleanup precedes killProcess, which ends the process at once, so nothing after it
        // executes.
        MHTSDK.getInstance().destroy();
        PSDK.getInstance().onDestroy(activity);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
