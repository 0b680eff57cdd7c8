/*
 * Builds requests for a server API, plus one direct upload to cloud object storage. Each public
 * method creates its own parameter map with string keys and string values, turning numbers and
 * booleans into decimal or "true"/"false" text. It then passes that map to ApiClient along with an
 * action name and the caller's ResultCallback. The transport is chosen per method: requestByHttp
 * for most calls, and requestBySocket for token verification, going live, joining and leaving
 * rooms, profile edits, room chat, and loading user data. The methods share no state with each
 * other; the only outside value they read is the stored "deviceId" preference. Every method
 * returns void, so any result reaches the caller only through the callback, or through the upload
 * listener in uploadPhoto.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melsatec.application.FeihuZhiboApplication;

import app.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder of static request builders. Nothing needs to be created or initialised before
 * calling them, and they can be called in any order as far as this class is concerned.
 */
public class ApiRequests {
	// 注册
	public static void register(String phone, String userPass, String nickName,
			String veriCode, ResultCallback callback) {
		// Each call allocates a fresh map, so two requests made at the same time never share or
		// overwrite each other's parameters.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("userPass", userPass);
		params.put("nickName", nickName);
		params.put("veriCode", veriCode);
		// The device id is read from preferences through the application singleton, defaulting to
		// -1 when nothing is stored. Appending "" turns the int into decimal text: a stored 42 is
		// sent as "42", and an empty preference is sent as "-1".
		params.put("deviceId", PrefsUtil.getInt(
				FeihuZhiboApplication.getInstance(), "deviceId", -1) + "");
		// The action name is "createUser", not the method name, so searching the server side for
		// "register" will not find it.
		ApiClient.requestByHttp("createUser", params, callback);
	}

	// 获取验证码
	public static void getVerifyCode(String phone, String codeId,
			String checkExist, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("codeId", codeId);
		// checkExist is forwarded exactly as the caller gave it. No conversion or validation
		// happens here.
		params.put("checkExist", checkExist);
		ApiClient.requestByHttp("getVerifiCode", params, callback);
	}

	// 手机帐号登录
	public static void login(String phone, String userPass,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("userPass", userPass);
		ApiClient.requestByHttp("userLogin", params, callback);
	}

	// 获取sockettoken
	public static void getSocketToken(String phoneOperation,
			String phoneModel, String mac, String doReconnect,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// "type" is hard-coded to "1" on every call, whatever arguments are passed.
		params.put("type", "1");
		params.put("phoneOperation", phoneOperation);
		params.put("phoneModel", phoneModel);
		// The doReconnect argument goes under the key "reconnect". verifyToken, startLive and
		// joinRoomReconnect use the same key, so all four share one spelling.
		params.put("reconnect", doReconnect);
		params.put("mac", mac);
		ApiClient.requestByHttp("getSocketToken", params, callback);
	}

	// 重置密码
	public static void resetPassword(String phone, String pass,
			String verifiCode, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("pass", pass);
		params.put("verifiCode", verifiCode);
		ApiClient.requestByHttp("resetPassword", params, callback);
	}

	// 第三方登录
	public static void platformLogin(SHARE_MEDIA platform, String openId,
			String token, ResultCallback callback) {
		// Any platform other than WEIXIN, QQ or SINA falls through with "0". Example: QQ becomes
		// "3", WEIXIN becomes "2", and any other SHARE_MEDIA constant is sent as "0".
		String pf = "0";
		// The calls are made on platform itself, so a null platform throws NullPointerException
		// before any request is built.
		if (platform.equals(SHARE_MEDIA.WEIXIN)) {
			pf = "2";
		} else if (platform.equals(SHARE_MEDIA.QQ)) {
			pf = "3";
		} else if (platform.equals(SHARE_MEDIA.SINA)) {
			pf = "4";
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("pf", pf);
		params.put("openId", openId);
		params.put("accessToken", token);
		// Like register, this sends the stored device id as text, or "-1" when none has been
		// saved.
		params.put("deviceId", PrefsUtil.getInt(
				FeihuZhiboApplication.getInstance(), "deviceId", -1) + "");
		ApiClient.requestByHttp("platformLogin", params, callback);
	}

	// 使用token验证登录
	public static void verifyToken(String token, String doReconnect,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("reconnect", doReconnect);
		// Unlike the phone and platform logins, token verification goes over the socket channel
		// and not HTTP.
		ApiClient.requestBySocket("verifyToken", params, callback);
	}

	/**
	 * Sends only the caller's platId under the key "platId". The version result is delivered
	 * through the callback.
	 */
	public static void checkVersion(String platId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platId", platId);
		ApiClient.requestByHttp("checkVersion", params, callback);
	}

	// 获取签到数据
	public static void loadSignData(ResultCallback callback) {
		// An empty map is passed instead of null, so ApiClient always receives a map object even
		// when there is nothing to send.
		ApiClient.requestByHttp("loadSignData", new HashMap<String, String>(),
				callback);
	}

	// 签到
	public static void sign(ResultCallback callback) {
		ApiClient.requestByHttp("sign", new HashMap<String, String>(), callback);
	}

	// 贡献榜
	public static void loadContriRankList(int rankType, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// rankType is sent as text, for example 2 becomes "2". The same key and conversion are
		// used by loadIncomeRankList and the luck-list calls.
		params.put("rankType", rankType + "");
		ApiClient.requestByHttp("loadContriRankList", params, callback);
	}

	// 财富榜
	public static void loadIncomeRankList(int rankType, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("rankType", rankType + "");
		ApiClient.requestByHttp("loadIncomeRankList", params, callback);
	}
	
	// 牛人榜
	public static void loadCattleRankList(ResultCallback callback) {
		ApiClient.requestByHttp("loadCattleRankList", new HashMap<String, String>(),
				callback);
	}

	// 获取活动公告列表
	public static void loadAnnouncedList(int offset, int count,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Paging pairs are sent as decimal text. Asking for the second page of 20 is offset 20,
		// count 20, which is sent as "20" and "20".
		params.put("offset", offset + "");
		params.put("count", count + "");
		ApiClient.requestByHttp("loadAnnouncedList", params, callback);
	}

	// 获取幸运榜记录
	public static void loadLuckRecordList(int rankType, int offset, int count,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// This method takes the same three values as loadLuckRankList and builds an identical map;
		// only the action name differs.
		params.put("rankType", rankType + "");
		params.put("offset", offset + "");
		params.put("count", count + "");
		ApiClient.requestByHttp("loadLuckRecordList", params, callback);
	}

	// 获取幸运榜
	public static void loadLuckRankList(int rankType, int offset, int count,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("rankType", rankType + "");
		params.put("offset", offset + "");
		params.put("count", count + "");
		ApiClient.requestByHttp("loadLuckRankList", params, callback);
	}

	// 获取房间管理员列表
	public static void getRoomMgrs(ResultCallback callback) {
		ApiClient.requestByHttp("getRoomMgrs", new HashMap<String, String>(),
				callback);
	}

	// 设置其他用户为房间管理员
	public static void setRoomMgr(String userId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		ApiClient.requestByHttp("setRoomMgr", params, callback);
	}

	// 取消其他用户的房间管理员身份
	public static void cancelRoomMgr(String userId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		ApiClient.requestByHttp("cancelRoomMgr", params, callback);
	}

	// 禁言某个用户
	public static void banUser(String userId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		// The action is the short name "ban", not a name that matches the method.
		ApiClient.requestByHttp("ban", params, callback);
	}

	// 加载房间列表
	public static void loadRoomList(String roomType, String offset,
			String count, ResultCallback callback) {
		// roomType, offset and count are already strings here and are passed through untouched,
		// unlike the int-based paging methods. roomType goes under the key "type".
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", roomType);
		params.put("offset", offset);
		params.put("count", count);
		ApiClient.requestByHttp("loadRoomList", params, callback);
	}

	// 开始直播
	public static void startLive(String device, String liveName,
			String adress, int tag, String doReconnect, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("device", device);
		params.put("liveName", liveName);
		// The key is spelled "adress", matching the parameter name. The value is not checked or
		// reformatted.
		params.put("adress", adress);
		params.put("reconnect", doReconnect);
		// String.valueOf turns the int tag into text, so 5 becomes "5".
		params.put("tag", String.valueOf(tag));
		// Starting a live broadcast uses the socket channel. closeLive and getLiveStatus below use
		// it too.
		ApiClient.requestBySocket("startLive", params, callback);
	}

	// 关闭直播
	public static void closeLive(ResultCallback callback) {
		ApiClient.requestBySocket("closeLive", new HashMap<String, String>(),
				callback);
	}

	// 获取直播状态
	public static void getLiveStatus(ResultCallback callback) {
		ApiClient.requestBySocket("getLiveStatus",
				new HashMap<String, String>(), callback);
	}

	// 请求用户数据
	public static void loadUserDataBase(ResultCallback callback) {
		// Loading the user's own data goes over the socket, while loadOtherUserInfo further down
		// builds its request the same way for another user id.
		ApiClient.requestBySocket("loadUserDataBase",
				new HashMap<String, String>(), callback);
	}

	// 按帐号搜索
	public static void search(String accountId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", accountId);
		// accountId is sent under the key "accountId", the same key that checkAccountId uses.
		ApiClient.requestByHttp("search", params, callback);
	}

	// 加载推荐房间列表
	public static void loadRecommendedList(ResultCallback callback) {
		ApiClient.requestByHttp("loadRecommendedList",
				new HashMap<String, String>(), callback);
	}

	// 游客登录
	public static void guestLogin(ResultCallback callback) {
		ApiClient.requestByHttp("guestLogin", new HashMap<String, String>(),
				callback);
	}

	// 进入房间,带重连参数
	public static void joinRoomReconnect(String roomId, String doReconnect,
			ResultCallback callback) {
		// joinRoomReconnect and joinRoom both send the action "joinRoom". This one adds a
		// "reconnect" entry, while the plain version leaves that key out entirely instead of
		// sending a default value.
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", roomId);
		params.put("reconnect", doReconnect);
		ApiClient.requestBySocket("joinRoom", params, callback);
	}

	// 单纯的进入房间
	public static void joinRoom(String roomId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", roomId);
		ApiClient.requestBySocket("joinRoom", params, callback);
	}

	// 离开房间
	public static void leaveRoom(String roomId, ResultCallback callback) {
		// The log is written at error level with the tag "quitroom" on every call, before the
		// request is sent.
		Log.e("quitroom", "离开房间");
		// The socket request for this action is sent with an empty parameter map.
		ApiClient
				.requestBySocket("leaveRoom", new HashMap<String, String>(), callback);
	}

	/**
	 * Shared helper for the five profile setters below. Each call changes exactly one field,
	 * sending the field name and its new value under the keys "fieldName" and "fieldValue" over
	 * the socket.
	 */
	private static void modifyProfile(String fieldName, String fieldValue,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fieldName", fieldName);
		params.put("fieldValue", fieldValue);
		ApiClient.requestBySocket("modifyProfile", params, callback);
	}

	// 修改昵称
	public static void setNickName(String nickName, ResultCallback callback) {
		// The field names passed to modifyProfile are capitalised strings: NickName, Gender,
		// Signature, HeadUrl and LiveCover.
		modifyProfile("NickName", nickName, callback);
	}

	// 修改性别
	public static void setGender(int gender, ResultCallback callback) {
		// The gender int is converted to text, so 1 is sent as fieldValue "1".
		modifyProfile("Gender", String.valueOf(gender), callback);
	}

	// 修改签名
	public static void setSignature(String signature, ResultCallback callback) {
		modifyProfile("Signature", signature, callback);
	}

	// 修改头像
	public static void setHeadUrl(String url, ResultCallback callback) {
		// The url is stored as given. Producing the image URL, for example through uploadPhoto, is
		// up to the caller.
		modifyProfile("HeadUrl", url, callback);
	}

	// 修改封面照
	public static void setLiveCover(String url, ResultCallback callback) {
		modifyProfile("LiveCover", url, callback);
	}

	// 绑定或修改绑定手机号
	public static void bindPhone(String phone, String verifiCode,
			String userPass, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("verifiCode", verifiCode);
		params.put("userPass", userPass);
		// The phone, verification code and password are all sent together in one HTTP request.
		ApiClient.requestByHttp("bindPhone", params, callback);
	}

	// 验证原手机验证码
	public static void checkVerifiCode(String verifiCode,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("verifiCode", verifiCode);
		ApiClient.requestByHttp("checkVerifiCode", params, callback);
	}

	// 绑定新的手机号
	public static void modifyPhone(String verifiCode, String newPhone,
			String newVerifiCode, ResultCallback callback) {
		// The original phone's code is sent again alongside the new phone and its code. This
		// request therefore carries everything it needs and does not depend on the client
		// remembering the earlier checkVerifiCode call.
		Map<String, String> params = new HashMap<String, String>();
		params.put("verifiCode", verifiCode);
		params.put("newPhone", newPhone);
		params.put("newVerifiCode", newVerifiCode);
		ApiClient.requestByHttp("modifyPhone", params, callback);
	}

	// 修改密码
	public static void modifyUserPass(String userPass, String newUserPass,
			ResultCallback callback) {
		// The old and new passwords travel together in the same map, under "userPass" and
		// "newUserPass".
		Map<String, String> params = new HashMap<String, String>();
		params.put("userPass", userPass);
		params.put("newUserPass", newUserPass);
		ApiClient.requestByHttp("modifyUserPass", params, callback);
	}

	// 获取上传到云存储的签名
	public static void getCosSign(int type, String suffix, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// type is sent as text, and the file suffix goes under the key "ext". The existing comment
		// marks the result as an upload signature; uploadPhoto is the method here that takes such
		// a signature as its sign argument.
		params.put("type", String.valueOf(type));
		params.put("ext", suffix);
		ApiClient.requestByHttp("getCosSign", params, callback);
	}

	// 获取我关注的人列表
	public static void getFollows(int offset, int count, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Paging values for follows, followers, blacklist and friends are all sent as "offset" and
		// "count".
		params.put("offset", String.valueOf(offset));
		params.put("count", String.valueOf(count));
		ApiClient.requestByHttp("getFollows", params, callback);
	}

	// 获取关注我的人的列表
	public static void getFollowers(int offset, int count,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(offset));
		params.put("count", String.valueOf(count));
		ApiClient.requestByHttp("getFollowers", params, callback);
	}

	// 关注用户
	public static void follow(String userId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		ApiClient.requestByHttp("follow", params, callback);
	}

	// 取消关注用户
	public static void unfollow(String userId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		ApiClient.requestByHttp("unfollow", params, callback);
	}

	// 获取黑名单
	public static void getBlacklist(int offset, int count,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(offset));
		params.put("count", String.valueOf(count));
		ApiClient.requestByHttp("getBlacklist", params, callback);
	}

	// 拉黑用户
	public static synchronized void block(String userId,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		ApiClient.requestByHttp("block", params, callback);
	}

	// 取消拉黑用户
	public static void unblock(String userId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		ApiClient.requestByHttp("unblock", params, callback);
	}

	// 获取房间成员
	public static void loadRoomMembers(int offset, int count, String type,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Room members are paged by offset and count, while type is passed through as a string.
		params.put("offset", String.valueOf(offset));
		params.put("count", String.valueOf(count));
		params.put("type", type);
		ApiClient.requestByHttp("loadRoomMembers", params, callback);
	}

	// 送礼物
	public static void sendGift(int giftId, int cnt, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The gift id goes under the generic key "id" and the quantity under "cnt". Sending 3 of
		// gift 10 gives id "10" and cnt "3".
		params.put("id", String.valueOf(giftId));
		params.put("cnt", String.valueOf(cnt));
		// The action carries a "v3/" prefix; buyGoods uses the same prefix.
		ApiClient.requestByHttp("v3/sendGift", params, callback);
	}

	// 购买商品
	public static void buyGoods(int id, int cnt, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(id));
		params.put("cnt", String.valueOf(cnt));
		ApiClient.requestByHttp("v3/buyGoods", params, callback);
	}
	
	/**
	 * The caller's map is handed straight to ApiClient with no copy and no keys added. The caller
	 * must therefore build every parameter itself, such as the "id" and "cnt" entries that
	 * buyGoods fills in.
	 */
	public static void buyGoodsRaw(Map<String,String> params, ResultCallback callback) {
		ApiClient.requestByHttp("v3/buyGoods", params, callback);
	}

	// 设置坐骑
	public static void setMount(int id, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// Unlike the goods and gift calls, the mount id goes under "mountId" and not under "id".
		params.put("mountId", String.valueOf(id));
		ApiClient.requestByHttp("setMount", params, callback);
	}

	// 获取坐骑列表
	public static void getMountList(ResultCallback callback) {
		ApiClient
				.requestByHttp("getMountList", new HashMap<String, String>(), callback);
	}

	// 获取背包礼物
	public static void loadBagGifts(ResultCallback callback) {
		ApiClient
				.requestByHttp("loadBagGifts", new HashMap<String, String>(), callback);
	}

	// 获取其他用户信息
	public static void loadOtherUserInfo(String userId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		// Other users' info is fetched over the socket, with the target id under "userId".
		ApiClient.requestBySocket("loadOtherUserInfo", params, callback);
	}

	// 获取本房贡献榜
	public static void loadRoomContriList(int rankType, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("rankType", String.valueOf(rankType));
		ApiClient.requestByHttp("loadRoomContriList", params, callback);
	}

	// 获取特定用户在本房贡献榜
	public static void loadRoomContriOfUser(String userId, int rankType,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("rankType", String.valueOf(rankType));
		// This sends the same action as loadRoomContriList, adding a "userId" entry to the same
		// "rankType" parameter.
		ApiClient.requestByHttp("loadRoomContriList", params, callback);
	}

	// 获取其它房间列表
	public static void loadOtherRooms(ResultCallback callback) {
		ApiClient.requestByHttp("loadOtherRooms", new HashMap<String, String>(),
				callback);
	}

	// 发送房间消息
	public static void sendRoomMessage(String content, boolean isBarrage,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("msg", content);
		// The flag chooses only the action name. The map with the text under "msg" is the same
		// either way, so true sends "sendRoomBarrage" and false sends "sendRoomChat".
		if (isBarrage) {
			ApiClient.requestBySocket("sendRoomBarrage", params, callback);
		} else {
			ApiClient.requestBySocket("sendRoomChat", params, callback);
		}
	}

	// 发送私信
	public static void sendMessage(String userId, String content,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("to", userId);
		params.put("content", content);
		// A private message goes over HTTP, with the recipient under "to" and the text under
		// "content".
		ApiClient.requestByHttp("message", params, callback);
	}

	// 发布动态，额外参数一并提交
	public static void postFeed(String content, String location,
			Map<String, String> params, ResultCallback callback) {
		// A new map is built so that the caller's params map is only read, never changed.
		Map<String, String> paramsToSend = new HashMap<String, String>();
		paramsToSend.put("content", content);
		paramsToSend.put("location", location);
		// The extra entries are copied after content and location, so an extra entry with the key
		// "content" or "location" replaces the explicit argument. params must not be null, because
		// its entrySet is iterated.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			paramsToSend.put(entry.getKey(), entry.getValue());
		}
		ApiClient.requestByHttp("postFeed", paramsToSend, callback);
	}

	// 获取某个用户或者是所有人的动态列表
	public static void loadFeedList(String targetUserId, String lastFeedId,
			int count, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// An empty or null targetUserId leaves "userId" out, and a missing lastFeedId leaves
		// "last" out. For example, ("", null, 20) sends only cnt "20". The empty check comes from
		// the bundled httpclient TextUtils, written out in full here.
		if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(targetUserId)) {
			params.put("userId", targetUserId);
		}
		if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(lastFeedId)) {
			params.put("last", lastFeedId);
		}
		params.put("cnt", String.valueOf(count));
		ApiClient.requestByHttp("loadFeedList", params, callback);
	}

	// 获取动态的详细数据
	public static void loadFeedDetail(String feedId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", feedId);
		ApiClient.requestByHttp("loadFeedDetail", params, callback);
	}

	// 删除动态
	public static void deleteFeed(String feedId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", feedId);
		ApiClient.requestByHttp("deleteFeed", params, callback);
	}

	// 给动态发评论
	public static void postFeedComment(String feedId, String content,
			String replyToId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", feedId);
		params.put("content", content);
		// replyToId is passed under "reply" exactly as given, with no empty check.
		params.put("reply", replyToId);
		ApiClient.requestByHttp("postFeedComment", params, callback);
	}

	// 给动态点赞
	public static void likeFeed(String feedId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", feedId);
		ApiClient.requestByHttp("likeFeed", params, callback);
	}

	// 获取动态的评论列表
	public static void loadCommentList(String feedId, String lastCommentId,
			int count, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", feedId);
		// Unlike loadFeedList, "last" is always put in the map, even when lastCommentId is empty
		// or null. HashMap accepts a null value.
		params.put("last", lastCommentId);
		params.put("cnt", String.valueOf(count));
		ApiClient.requestByHttp("loadCommentList", params, callback);
	}

	// 获取靓号列表
	public static void loadShopAccountIdList(ResultCallback callback) {
		ApiClient.requestByHttp("loadShopAccountIdList",
				new HashMap<String, String>(), callback);
	}

	// 购买靓号
	public static void buyShopAccountId(String id, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		ApiClient.requestByHttp("buyShopAccountId", params, callback);
	}

	// 举报
	public static void report(String id, String repType, String content,
			String imgsUrl, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The id argument is sent under the key "userId". The images value under "imgs" is a
		// single string built by the caller.
		params.put("userId", id);
		params.put("repType", repType);
		params.put("content", content);
		params.put("imgs", imgsUrl);
		ApiClient.requestByHttp("report", params, callback);
	}

	// 加载私信列表
	public static void loadMsgList(ResultCallback callback) {
		ApiClient.requestByHttp("loadMsgList", new HashMap<String, String>(),
				callback);
	}

	// 获取好友列表
	public static void getFriends(int offset, int count, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", offset + "");
		params.put("count", count + "");
		ApiClient.requestByHttp("getFriends", params, callback);
	}

	// 分享动态
	public static void shareFeed(String id, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		ApiClient.requestByHttp("shareFeed", params, callback);
	}

	// 获取横幅列表,type代表要获取哪种横幅
	public static void getBannerByType(String type, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// type is forwarded as a string under "type"; this method does not interpret it.
		params.put("type", type);
		ApiClient.requestByHttp("getBannerByType", params, callback);
	}

	// 获取单个房间的数据
	public static void loadRoomById(String roomId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", roomId);
		ApiClient.requestByHttp("loadRoomById", params, callback);
	}

	// 支付
	public static void pay(String pf, int hb, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// pf is already a string here, unlike platformLogin, which works out its own pf code. hb
		// is converted from int, so 100 becomes "100".
		params.put("pf", pf);
		params.put("hb", String.valueOf(hb));
		ApiClient.requestByHttp("pay", params, callback);
	}

	// 绑定支付宝号
	public static void bindAlipay(String account, String name,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		// The name argument is sent under the key "realname".
		params.put("realname", name);
		ApiClient.requestByHttp("bindAlipay", params, callback);
	}

	// 获取提现列表
	public static void getEncashList(ResultCallback callback) {
		ApiClient.requestByHttp("getEncashList", new HashMap<String, String>(),
				callback);
	}

	// 获取充值列表
	public static void getPayList(ResultCallback callback) {
		ApiClient
				.requestByHttp("getPayList", new HashMap<String, String>(), callback);
	}

	// 提现
	public static void encash(int ghb, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The amount goes under "ghb" as decimal text.
		params.put("ghb", String.valueOf(ghb));
		ApiClient.requestByHttp("encash", params, callback);
	}

	// 解绑支付宝
	public static void unbindAlipay(ResultCallback callback) {
		ApiClient.requestByHttp("unbindAlipay", new HashMap<String, String>(),
				callback);
	}

	// 获取提现信息
	public static void getEncashInfo(ResultCallback callback) {
		ApiClient.requestByHttp("getEncashInfo",
				new HashMap<String, String>(), callback);
	}

	// 发送一条广播(大喇叭)
	public static void sendLoudspeaker(String content, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("msg", content);
		ApiClient.requestByHttp("sendLoudspeaker", params, callback);
	}

	// 检测帐号是否可用
	public static void checkAccountId(String accountId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountId", accountId);
		ApiClient.requestByHttp("checkAccountId", params, callback);
	}

	// 发起交易 to表示对方id,cnt表示数量，amount表示金额
	public static void makeTrade(String to, String cnt, String amount,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// All three trade values are strings from the caller and are passed through without
		// parsing or range checks.
		params.put("to", to);
		params.put("cnt", cnt);
		params.put("amount", amount);
		ApiClient.requestByHttp("makeTrade", params, callback);
	}

	// 接受交易
	public static void acceptTrade(String tradeId, String from,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The trade id is sent under "id", together with the "from" value received by the caller.
		params.put("id", tradeId);
		params.put("from", from);
		ApiClient.requestByHttp("acceptTrade", params, callback);
	}

	// 获取游戏状态
	public static void getGameStatus(String name, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		ApiClient.requestByHttp("getGameStatus", params, callback);
	}

	// 游戏开局，openStyle为开局方式
	public static void gamePreempt(String name, int openStyle,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// openStyle is converted from int to text. All of the game calls identify the game with
		// the "name" key.
		params.put("name", name);
		params.put("openStyle", String.valueOf(openStyle));
		ApiClient.requestByHttp("gamePreempt", params, callback);
	}

	// 获取游戏押注信息
	public static void getGameBet(String name, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		ApiClient.requestByHttp("getGameBet", params, callback);
	}

	// 开奖
	public static void gameSettle(String name, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		ApiClient.requestByHttp("gameSettle", params, callback);
	}

	// 押注
	public static void gameBet(String name, String side, int opt, int bet,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("side", side);
		// opt and bet are sent as text, so opt 1 with bet 500 becomes "1" and "500". side is
		// passed through unchanged.
		params.put("opt", String.valueOf(opt));
		params.put("bet", String.valueOf(bet));
		ApiClient.requestByHttp("gameBet", params, callback);
	}

	// 获取开奖历史
	public static void getGameSettleHistory(String name,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		ApiClient.requestByHttp("getGameSettleHistory", params, callback);
	}

	// 获取押注历史
	public static void getGameBetHistory(String name, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		ApiClient.requestByHttp("getGameBetHistory", params, callback);
	}

	// 获取游戏列表
	public static void getGameList(String userId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		ApiClient.requestByHttp("getGameList", params, callback);
	}

	// 获取奖池倒计时
	public static void getJackpotCountDown(ResultCallback callback) {
		ApiClient.requestByHttp("getJackpotCountDown",
				new HashMap<String, String>(), callback);
	}

	// 获取奖池数据
	public static void getJackpotData(ResultCallback callback) {
		ApiClient.requestByHttp("getJackpotData", new HashMap<String, String>(),
				callback);
	}

	// 根据礼物id获取幸运记录
	public static void getLuckLogsById(int giftId, int offset, int count,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// The gift id, offset and count are each converted with String.valueOf before being put in
		// the map.
		params.put("giftId", String.valueOf(giftId));
		params.put("offset", String.valueOf(offset));
		params.put("count", String.valueOf(count));
		ApiClient.requestByHttp("getLuckLogsById", params, callback);
	}

	// 获取自己的幸运记录
	public static void getMyLuckLogs(int offset, int count,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offset", String.valueOf(offset));
		params.put("count", String.valueOf(count));
		ApiClient.requestByHttp("getMyLuckLogs", params, callback);
	}

	// 获取游戏的详细回合信息
	public static void getGameRoundResultDetail(String name, int issueRound,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		// issueRound is sent as decimal text next to the game name.
		params.put("issueRound", String.valueOf(issueRound));
		ApiClient.requestByHttp("getGameRoundResultDetail", params, callback);
	}

	// 获取用户游戏数据
	public static void getUserGameDataV3(String name, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		ApiClient.requestByHttp("getUserGameDataV3", params, callback);
	}

	// 获取当前坐骑
	public static void getCurrMount(ResultCallback callback) {
		ApiClient.requestByHttp("getCurrMount", new HashMap<String, String>(),
				callback);
	}

	// 获取认证数据
	public static void getCertifiData(ResultCallback callback) {
		ApiClient.requestByHttp("getCertifiData",
				new HashMap<String, String>(), callback);
	}

	/**
	 * Sends an empty parameter map over HTTP. The list comes back only through the callback.
	 */
	public static void loadClassicList(ResultCallback callback) {
		ApiClient.requestByHttp("loadClassicList",
				new HashMap<String, String>(), callback);
	}

	/**
	 * Lists rooms for one int tag, paged the same way as the other offset/count calls.
	 */
	public static void loadRoomListByTag(int tag, int offset, int count,
			ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tag", String.valueOf(tag));
		// "offset" and "count" are the same keys that the other paged calls use.
		params.put("offset", String.valueOf(offset));
		params.put("count", String.valueOf(count));
		ApiClient.requestByHttp("loadRoomListByTag", params, callback);
	}

	/**
	 * Takes no arguments and sends an empty parameter map over HTTP.
	 */
	public static void loadRoomGuestCnt(ResultCallback callback) {
		ApiClient.requestByHttp("loadRoomGuestCnt", new HashMap<String, String>(),
				callback);
	}

	// focus：应用是否处于前台焦点
	public static void switchAppFocus(boolean focus, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// String.valueOf(boolean) produces "true" or "false", so focus is sent as one of those two
		// words.
		params.put("focus", String.valueOf(focus));
		ApiClient.requestByHttp("switchAppFocus", params, callback);
	}

	// id表示的是动态id
	public static void isFeedExist(String id, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		ApiClient.requestByHttp("isFeedExist", params, callback);
	}

	// srcPath本地文件路径，cosPath云端文件路径地址
	public static void uploadPhoto(Context context, String srcPath, String sign,String cosPath,
			IUploadTaskListener listener) {
		// Unlike the rest of the class, this method does not go through ApiClient. It builds a
		// storage put request and reports progress and the outcome only through the given
		// listener, not through a ResultCallback.
		final PutObjectRequest req = new PutObjectRequest();
		// 腾讯云空间名称
		req.setBucket("example-bucket");
		// 云端文件地址
		req.setCosPath(cosPath);
		// 本地文件地址
		req.setSrcPath(srcPath);
		// 上传接口的签名
		req.setSign(sign);
		// The listener is attached before the request is queued, so callbacks can reach it from
		// the moment the upload starts.
		req.setListener(listener);
		COSClientConfig config = new COSClientConfig();
		// The endpoint is fixed to the COS_GZ constant on every call; callers cannot choose a
		// different region here.
		config.setEndPoint(COSEndPoint.COS_GZ);
		// A new client is created on every call and is held only in this local variable.
		COSClient cos = new COSClient(context, "YOUR_COS_APP_ID", config,
				"headloudphoto");
		// 添加到上传队列
		cos.putObject(req);

	}

	// 记录设备的相关信息
	public static void logDevice(String channelId, int isSysAPP,
			String versionCode, String versionName, String imei, String imsi,
			String mac, String androidId, String operation, String phoneModel,
			String phoneSystem, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", channelId);
		// isSysAPP is an int turned into text with "", and it is sent under the key "isSysApp".
		params.put("isSysApp", isSysAPP + "");
		params.put("versionCode", versionCode);
		params.put("versionName", versionName);
		params.put("imei", imei);
		params.put("imsi", imsi);
		params.put("mac", mac);
		params.put("androidId", androidId);
		params.put("operation", operation);
		params.put("phoneModel", phoneModel);
		// The phoneSystem argument is sent under the key "buildVersion", not under a key matching
		// its name.
		params.put("buildVersion", phoneSystem);
		ApiClient.requestByHttp("logDevice", params, callback);
	}

	// 获取用户的HB数据
	public static void loadUserHBData(String userId, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		// The user id is forwarded under "userId" over HTTP.
		ApiClient.requestByHttp("loadUserHBData", params, callback);
	}

	// 记录用户分享平台
	public static void logShare(int type, int pf, ResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		// type is sent under "from" and pf under "to", both as text. logShare(1, 3) sends from "1"
		// and to "3".
		params.put("from", String.valueOf(type));
		params.put("to", String.valueOf(pf));
		ApiClient.requestByHttp("logShare", params, callback);
	}

}
