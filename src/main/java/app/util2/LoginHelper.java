/*
 * Runs a login chain of callback-driven requests: get a socket token and an address list, connect
 * ApiClient to those addresses, verify the token, and, unless the stored uid starts with g, load
 * the user record and save it to preferences. Each step starts the next one from its own callback,
 * and every failure branch sends a failed ApiResponse to the callback given to login. The single
 * instance keeps that callback in one shared field, so a later login call replaces the target for
 * any chain still running.
 */
package app.util2;

import android.util.Log;

import app.api.ApiClient;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.ResultCallback;
import app.util.DeviceUtils;
import app.util.PrefsUtil;

import com.melsatec.Models.TCUserInfo;
import com.melsatec.application.FeihuZhiboApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录逻辑处理类
 */

public class LoginHelper {

	// 单例
	private static LoginHelper instance;
	/**
	 * Lazily creates the single instance; the second null check inside the lock stops two threads
	 * that both saw null from creating two instances.
	 */
	public static LoginHelper getInstance(){
		if(instance==null) {
			synchronized (LoginHelper.class) {
                if(instance ==null) {
                	instance = new LoginHelper();
				}
            }
		}
		return instance;
	}
	public void login(ResultCallback callback){
		// The callback must be stored before requestLogin runs, since every later step reports
		// through mCallback.
		mCallback = callback;
		requestLogin();
	}


	private ResultCallback mCallback;

	// 请求登录
	public void  requestLogin(){
		// When called directly, this reports to whatever callback the most recent login call
		// stored.
		String deviceId = DeviceUtils.getDeviceId();
		String uniqueKey = DeviceUtils.getDeviceId(FeihuZhiboApplication.getInstance());
		String versionName = DeviceUtils.getAppVersion();
		// On success the response data must carry token and addrs; the address array goes to
		// connectAndVerify, and the token is held for the verification step.
		ApiRequests.getSocketToken(deviceId, versionName, uniqueKey, "0",
				new ResultCallback(){
				@Override
				public void onResult(ApiResponse response) {
					if(response.success){
						try {
						// 不打印 token，只记录地址列表
						Log.e("loginHelper","cbBlock: ---->"+response
								.data.asJsonObject().optJSONArray("addrs"));
						// If "token" or "addrs" is missing, the JSONException is printed and
						// mCallback receives a failure for this attempt.
						String token = response.data.asJsonObject().getString("token");
						JSONArray  array = response.data.asJsonObject().getJSONArray("addrs");
						connectAndVerify(array,token);
						} catch (JSONException e) {
							e.printStackTrace();
							// A parse failure is reported with code -1 and errMsg
							// getSocketTokenError, while a server failure in the else branch
							// passes the server's code and errMsg through.
							ApiResponse res=new ApiResponse();
							res.success=false;
							res.code=-1;
							res.errMsg="getSocketTokenError";
							mCallback.onResult(res);
						}
					}else{
						ApiResponse res=new ApiResponse();
						res.success=false;
						res.code=response.code;
						res.errMsg=response.errMsg;
						mCallback.onResult(res);
					}
				}
			});
	}

	// 获取socket连接，才能拿到用户数据库信息
	private void connectAndVerify(JSONArray array,final String token) {
		// The token is final so the nested callbacks can use it after connect completes;
		// verification starts only after a successful connect.
		ApiClient.getInstance().connect(array,new ResultCallback(){
			@Override
			public void onResult(ApiResponse response) {
				if(response.success){
					ApiRequests.verifyToken(token, "0", new ResultCallback(){
						@Override
						public void onResult(ApiResponse response) {
							if(response.success){
								// 鉴权成功
								String userId = PrefsUtil.getString(FeihuZhiboApplication.getInstance(), "uid");
								// uids starting with "g" finish right after token verification and
								// skip loading the user record. Throws if no uid is stored and
								// PrefsUtil.getString returns null.
								if(userId.startsWith("g")){
									ApiResponse res=new ApiResponse();
									res.success=true;
									mCallback.onResult(res);
								}else{
									loadUserInfo();
								}
							}else{
								ApiResponse res=new ApiResponse();
								res.success=false;
								res.code=response.code;
								res.errMsg=response.errMsg;
								mCallback.onResult(res);
							}
						}
					});
				}else{
					ApiResponse res=new ApiResponse();
					res.success=false;
					res.code=response.code;
					res.errMsg=response.errMsg;
					mCallback.onResult(res);
				}
			}
		});
	}
	// 获取用户信息
	private void loadUserInfo() {
		ApiRequests.loadUserDataBase(new ResultCallback(){
			@Override
			public void onResult(ApiResponse response) {
				// A failed loadUserDataBase response passes its code and errMsg to mCallback.
				if(response.success){
					JSONObject obj = null;
					try {
						obj = response.data.asJsonObject();
						// Fields are read through JsonUtils, so a missing string field becomes
						// null and a missing or non-numeric number field becomes 0 instead of
						// failing the load.
						TCUserInfo userInfo = new TCUserInfo();
						userInfo.setUserId(JsonUtils.optString(obj, "UserId"));
						userInfo.setPhoneNumber(JsonUtils.optString(obj, "Phone"));
						userInfo.setNickName(JsonUtils.optString(obj, "NickName"));
						userInfo.setAccountId(JsonUtils.optString(obj, "AccountId"));
						userInfo.setHeadUrl(JsonUtils.optString(obj, "HeadUrl"));
						userInfo.setGender(JsonUtils.optInt(obj, "Gender"));
						userInfo.setHb(JsonUtils.optInt(obj, "HB"));
						userInfo.setGhb(JsonUtils.optInt(obj, "GHB"));
						userInfo.setYhb(JsonUtils.optInt(obj, "YHB"));
						userInfo.setExp(JsonUtils.optInt(obj, "Exp"));
						userInfo.setLevel(JsonUtils.optInt(obj, "Level"));
						userInfo.setLocation(JsonUtils.optString(obj, "Location"));
						userInfo.setRoomName(JsonUtils.optString(obj, "RoomName"));
						userInfo.setSignature(JsonUtils.optString(obj, "Signature"));
						userInfo.setCertifiStatus(JsonUtils.optInt(obj, "CertifiStatus"));
						userInfo.setIncome(JsonUtils.optInt(obj, "Income"));
						userInfo.setContri(JsonUtils.optInt(obj, "Contri"));
						userInfo.setCrtMount(JsonUtils.optInt(obj, "CrtMount"));
						userInfo.setLiveCover(JsonUtils.optString(obj, "LiveCover"));
						userInfo.setFollows(JsonUtils.optInt(obj, "Follows"));
						userInfo.setFollowers(JsonUtils.optInt(obj, "Followers"));
						userInfo.setLiveCnt(JsonUtils.optInt(obj, "LiveCnt"));
						userInfo.setGuildName(JsonUtils.optString(obj, "GuildName"));

						// A missing Modified object comes back empty, so both has checks fail and
						// both flags become 0.
						JSONObject modified = JsonUtils.optJSONObject(obj, "Modified");
						if (modified.has("NickName")) {
							userInfo.setmNickname(JsonUtils.optInt(modified, "NickName"));
						}else{
							userInfo.setmNickname(0);
						}
						if (modified.has("Gender")) {
							// Unlike NickName, Gender is read with getInt, so a value that is
							// present but not an integer throws and ends in the catch below with
							// code -1 and loadUserDataBaseError.
							userInfo.setmGender(modified.getInt("Gender"));
						}else{
							userInfo.setmGender(0);
						}
						// The user info is saved before success is reported.
						PrefsUtil.saveUserInfo(FeihuZhiboApplication.getInstance(), userInfo);
						ApiResponse res=new ApiResponse();
						res.success=true;
						mCallback.onResult(res);
					} catch (JSONException e) {
						ApiResponse res=new ApiResponse();
						res.success=false;
						res.code=-1;
						res.errMsg="loadUserDataBaseError";
						mCallback.onResult(res);
						e.printStackTrace();
					}
				}else{
					ApiResponse res=new ApiResponse();
					res.success=false;
					res.code=response.code;
					res.errMsg=response.errMsg;
					mCallback.onResult(res);
				}
			}
		});
	}
}
