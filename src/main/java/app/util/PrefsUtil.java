/*
 * Stores and reads key-value settings in one private SharedPreferences file named by DATA. Every
 * method reopens that same file from the given Context, so they all share one set of keys. The
 * typed put helpers each write one key and commit it at once. The get helpers read with either a
 * fixed default or one the caller passes. saveUserInfo and loadUserInfo copy a TCUserInfo to and
 * from one key per field, and clear erases everything in the file, user info included.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melsatec.Models.TCUserInfo;

import app.util2.UserInfoKeys;

/***
 * @description:存储用户登录的信息
 * **/
public class PrefsUtil {


    //存储登录成功后的登录信息
    private static final String DATA="feihuzhibo";

    /**
     * commit() writes to disk before it returns, so the calling thread waits for that write. Its
     * success flag is thrown away here, as in every put helper. Under SharedPreferences rules, a
     * null value removes the key instead of storing it.
     */
    public static void putString(Context context,String key,String value){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public static void putBoolean(Context context,String key,boolean value){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static void putFloat(Context context,String key,float value){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key,value);
        editor.commit();
    }

    /**
     * If a key already holds a value of another type, it is overwritten. A later getString on that
     * key would then throw ClassCastException, as SharedPreferences getters do for mismatched
     * types.
     */
    public static void putInt(Context context,String key,int value){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public static void putLong(Context context,String key,long value){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key,value);
        editor.commit();
    }

    /**
     * Passes null as the default, so a missing key gives null and callers must check for it.
     */
    public static String getString(Context context,String key){
        return getString(context,key,null);
    }

    public static String getString(Context context,String key,String defaultValue){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        return preferences.getString(key,defaultValue);
    }

    /**
     * A missing key reads as false, which looks the same as a stored false.
     */
    public static boolean getBoolean(Context context,String key){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        return preferences.getBoolean(key,false);
    }

    public static boolean getBoolean(Context context,String key,boolean defaultValue){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        return preferences.getBoolean(key,defaultValue);
    }

    /**
     * Returns a boxed Float, but the default 0 is boxed to 0.0f, so the result is never null for a
     * missing key.
     */
    public static Float getFloat(Context context,String key){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        return preferences.getFloat(key,0);
    }

    /**
     * A missing key gives 0, which looks the same as a stored 0. Use the overload with a default
     * when the two cases must differ.
     */
    public static int getInt(Context context,String key){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        return preferences.getInt(key,0);
    }

    public static int getInt(Context context,String key,int defaultValue){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        return preferences.getInt(key,defaultValue);
    }

    public static long getLong(Context context,String key){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        return preferences.getLong(key,0);
    }

    public static long getLong(Context context,String key,long defaultValue){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        return preferences.getLong(key,defaultValue);
    }

    /**
     * All fields go through one editor and one commit, so they are saved together rather than one
     * by one. info must be non-null, or the first getter call throws NullPointerException.
     */
    public static void saveUserInfo(Context context,TCUserInfo info){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        // The user id key is a string literal, not a UserInfoKeys constant. loadUserInfo reads the
        // same literal, so the two must change together.
        editor.putString("user_id",info.getUserId());
        editor.putString(UserInfoKeys.PHONE_NUMBER,info.getPhoneNumber());
        editor.putString(UserInfoKeys.NICK_NAME,info.getNickName());
        editor.putString(UserInfoKeys.ACCOUNT_ID,info.getAccountId());
        editor.putString(UserInfoKeys.HEAD_URL,info.getHeadUrl());
        // Numeric fields are stored with putInt, so loadUserInfo must read them with getInt.
        // Reading them as another type throws ClassCastException.
        editor.putInt(UserInfoKeys.GENDER,info.getGender());
        editor.putInt(UserInfoKeys.HB,info.getHb());
        editor.putInt(UserInfoKeys.YHB,info.getYhb());
        editor.putInt(UserInfoKeys.GHB,info.getGhb());
        editor.putInt(UserInfoKeys.EXP,info.getExp());
        editor.putInt(UserInfoKeys.LEVEL,info.getLevel());
        editor.putString(UserInfoKeys.LOCATION,info.getLocation());
        editor.putString(UserInfoKeys.SIGNATURE,info.getSignature());
        editor.putString(UserInfoKeys.LOCATION,info.getLocation());
        editor.putString(UserInfoKeys.ROOM_NAME,info.getRoomName());
        editor.putInt(UserInfoKeys.CERTIFI_STATUS,info.getCertifiStatus());
        editor.putInt(UserInfoKeys.CONTRI,info.getContri());
        editor.putInt(UserInfoKeys.INCOME,info.getIncome());
        editor.putString(UserInfoKeys.LIVE_COVER,info.getLiveCover());
        editor.putInt(UserInfoKeys.M_NICKNAME,info.getmNickname());
        editor.putInt(UserInfoKeys.M_GENDER,info.getmGender());
        editor.putInt(UserInfoKeys.CRT_MOUNT,info.getCrtMount());
        editor.putString(UserInfoKeys.COS_HEAD_ICON_NAME,info.getCosHeadIconName());
        editor.putInt(UserInfoKeys.FOLLOWERS,info.getFollowers());
        editor.putInt(UserInfoKeys.FOLLOWS,info.getFollows());
        editor.putInt(UserInfoKeys.INCOME,info.getIncome());
        editor.putInt(UserInfoKeys.LIVE_CNT,info.getLiveCnt());
        editor.putString(UserInfoKeys.GUILD_NAME,info.getGuildName());
        editor.commit();
    }

    /**
     * Builds a new TCUserInfo from the stored keys every time it is called. It never returns null:
     * with an empty store, phone number reads "1", nick name "name", account id "1", other strings
     * "" and every number 0. Callers therefore cannot tell a never-saved user from one saved with
     * those values.
     */
    public static TCUserInfo loadUserInfo(Context context){
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        TCUserInfo info=new TCUserInfo();
        // An empty user id is the only default here that cannot match a real saved id. The
        // placeholder defaults that follow can.
        info.setUserId(preferences.getString("user_id",""));
        info.setPhoneNumber(preferences.getString(UserInfoKeys.PHONE_NUMBER,"1"));
        info.setNickName(preferences.getString(UserInfoKeys.NICK_NAME,"name"));
        info.setAccountId(preferences.getString(UserInfoKeys.ACCOUNT_ID,"1"));
        info.setHeadUrl(preferences.getString(UserInfoKeys.HEAD_URL,""));
        info.setGender(preferences.getInt(UserInfoKeys.GENDER,0));
        info.setHb(preferences.getInt(UserInfoKeys.HB,0));
        info.setYhb(preferences.getInt(UserInfoKeys.YHB,0));
        info.setGhb(preferences.getInt(UserInfoKeys.GHB,0));
        info.setExp(preferences.getInt(UserInfoKeys.EXP,0));
        info.setLevel(preferences.getInt(UserInfoKeys.LEVEL,0));
        info.setLocation(preferences.getString(UserInfoKeys.LOCATION,""));
        info.setRoomName(preferences.getString(UserInfoKeys.ROOM_NAME,""));
        info.setSignature(preferences.getString(UserInfoKeys.SIGNATURE,""));
        info.setLocation(preferences.getString(UserInfoKeys.LOCATION,""));
        info.setIncome(preferences.getInt(UserInfoKeys.INCOME,0));
        info.setContri(preferences.getInt(UserInfoKeys.CONTRI,0));
        info.setLiveCover(preferences.getString(UserInfoKeys.LIVE_COVER,""));
        info.setmGender(preferences.getInt(UserInfoKeys.M_GENDER,0));
        info.setmNickname(preferences.getInt(UserInfoKeys.M_NICKNAME,0));
        info.setCertifiStatus(preferences.getInt(UserInfoKeys.CERTIFI_STATUS,0));
        info.setCosHeadIconName(preferences.getString(UserInfoKeys.COS_HEAD_ICON_NAME,""));
        info.setFollowers(preferences.getInt(UserInfoKeys.FOLLOWERS,0));
        info.setFollows(preferences.getInt(UserInfoKeys.FOLLOWS,0));
        info.setCrtMount(preferences.getInt(UserInfoKeys.CRT_MOUNT,0));
        info.setLiveCnt(preferences.getInt(UserInfoKeys.LIVE_CNT,0));
        info.setGuildName(preferences.getString(UserInfoKeys.GUILD_NAME,""));
        Log.e("userInfo",info.toString());
        // The returned object is a fresh copy. Changing it does not touch the store until it is
        // passed to saveUserInfo again.
        return info;
    }

    //清除所有数据
    public static void clear(Context context){
        // Removes every key in the file, not only user info: values written by the put helpers go
        // too. The change is committed synchronously.
        SharedPreferences preferences=context.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

}
