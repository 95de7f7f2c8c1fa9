/*
 * Connects the RongIM client with a token, but only from the app's main process, and keeps
 * RongIM's cached user info in step with the logged-in user. If the token is rejected, it fetches
 * a new one off the main thread and calls connect again. On success it sets RongCloudEvent's other
 * listener and pushes the logged-in user's name and avatar into RongIM's cache.
 */
package net.zalneria.doc.app.rongim;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import net.zalneria.doc.app.AppContext;
import net.zalneria.doc.app.AppException;
import net.zalneria.doc.app.bean.User;
import net.zalneria.doc.app.common.StringUtils;

public class RongIMHelper {

    private static String TAG = "RongCloudEvent";

    public static void connect(Context ctx,String token){
        // The check passes only when the current process name equals the package name, so calls
        // from the app's other processes do nothing.
        if (ctx.getApplicationInfo().packageName.equals(AppContext.getCurProcessName(ctx.getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    Log.d("RongIMHelper", "--onTokenIncorrect");
                    //过期重新登录，再获取token重连
                    new AsyncTask<Void,Void,String>(){
                        @Override
                        protected String doInBackground(Void... params) {
                            // Any AppException produces an empty string, which onPostExecute
                            // treats as no token, so the reconnect chain stops there.
                            try {
                                return ((AppContext)ctx.getApplicationContext()).getRongCloudToken().getRongCloudToken();
                            } catch (AppException e) {
                                e.printStackTrace();
                            }
                            return "";
                        }

                        @Override
                        protected void onPostExecute(String token) {
                            if (!StringUtils.isEmpty(token)) {
                                // Each rejected token starts one more round of fetching and
                                // connecting.
                                connect(ctx, token);
                            }
                        }
                    }.execute();

                }

                @Override
                public void onSuccess(String userid) {
                    Log.d("LoginActivity", "--onSuccess" + userid);


                    if (RongCloudEvent.getInstance() != null)
                        RongCloudEvent.getInstance().setOtherListener();

                    User user = ((AppContext)ctx.getApplicationContext()).getLoginInfo();
                    // Skipped when no one is logged in or the uid is empty, because the UserInfo
                    // below is keyed by that id.
                    if (user != null && !StringUtils.isEmpty(user.getUid())) {
                        // Modify user info
                        refreshUserInfoCache(user);
                    }

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("LoginActivity", "--onError" + errorCode);
                }
            });
        }
    }

    /**
     * 刷新用户信息
     *
     * @param user
     */
    public static void refreshUserInfoCache(User user) {
        Log.e(TAG, "refreshUserInfoCache user");
        // An empty avatar string becomes a null portrait Uri rather than a Uri parsed from an
        // empty string.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.getUid(), user.getRealName(), StringUtils.isEmpty(user.getAvatar()) ? null : Uri.parse(user.getAvatar())));
    }

    public static void refreshUserInfoCache(String uid,String name,String portraitUrl) {
        Log.e(TAG, "refreshUserInfoCache uid+name+url");
        // uri stays null if parsing throws, so the name is still refreshed, just without a
        // portrait.
        Uri uri = null;
        try {
            uri = Uri.parse(portraitUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(uid, name, uri));
    }


}
