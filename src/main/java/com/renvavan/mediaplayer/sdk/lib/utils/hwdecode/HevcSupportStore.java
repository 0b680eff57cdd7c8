/*
 * Persists HEVC decoding verdicts and bookkeeping of decode failures in the app's default
 * SharedPreferences. Local results (fromSource 1) and server results (fromSource 0) use separate
 * sets of keys. saveSupport writes one key per verdict and resets its siblings to -2, and
 * getSupport reads the keys back in a fixed order of priority. recordDecodeFailure counts failures
 * and, from the fifth on, marks the local verdict as -1 through saveSupport. Every method does
 * nothing or returns 0 or false when the context is null.
 */
package com.renvavan.mediaplayer.sdk.lib.utils.hwdecode;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class HevcSupportStore {

  // -2 表示该项未设置
  public static void saveSupport(Context context, int supportType, int fromSource) {
    if (context == null) {
      return;
    }

    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = pref.edit();

    // For local results, -1, 1 and 2 each go into their own key and the other local keys are reset
    // to -2; any other type stores 0 under unknown_local. For the server, 1, 2 and 0 work the same
    // way, and any other value, such as -2, clears all three server keys. A fromSource other than
    // 0 or 1 applies an empty edit.
    if (fromSource == 1) {//get from local
      switch (supportType) {
        case -1:
            editor.putInt("unsupported_forever_local", supportType);

          editor.putInt("supported_local", -2);
          editor.putInt("unsupported_local", -2);
          editor.putInt("unknown_local",-2);
          break;
        case 1:

            editor.putInt("supported_local", supportType);

          editor.putInt("unsupported_local", -2);
          editor.putInt("unsupported_forever_local",-2);
          editor.putInt("unknown_local",-2);
          break;
        case 2:
            editor.putInt("unsupported_local", supportType);

          editor.putInt("supported_local", -2);
          editor.putInt("unsupported_forever_local",-2);
          editor.putInt("unknown_local",-2);
          break;
        default:
            editor.putInt("unknown_local", 0);
          editor.putInt("unsupported_forever_local",-2);
          editor.putInt("supported_local",-2);
          editor.putInt("unsupported_local",-2);
          break;
      }
    } else if (fromSource == 0) {//get from server
      switch (supportType) {
        case 1:

            editor.putInt("confirmed_supported_server", supportType);

          editor.putInt("confirmed_unsupported_server", -2);
          editor.putInt("unknown_server", -2);
          break;
        case 2:
            editor.putInt("confirmed_unsupported_server", supportType);
          editor.putInt("confirmed_supported_server", -2);
          editor.putInt("unknown_server", -2);
          break;
        case 0:
            editor.putInt("unknown_server", supportType);
          editor.putInt("confirmed_unsupported_server", -2);
          editor.putInt("confirmed_supported_server", -2);
          break;
        default:
            editor.putInt("unknown_server", -2);
          editor.putInt("confirmed_unsupported_server", -2);
          editor.putInt("confirmed_supported_server", -2);
          break;
      }

    }
    // apply() writes to disk asynchronously, but later reads through the same SharedPreferences
    // instance already see the new values.
    editor.apply();
  }

  /**
   * Checks keys in priority order. For example, after saveSupport(ctx, 2, 1), supported_local is
   * -2, so the 2 in unsupported_local is returned. The local branch returns 0 when nothing is
   * stored. The server branch, taken for any fromSource other than 1, returns -2 instead, and that
   * is the value checkHwSupport tests for.
   */
  public static int getSupport(Context context, int fromSource) {
    int ret = 0;
    if (context != null) {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
      if (fromSource == 1) {//本地判断结果
        if (pref.getInt("supported_local", -2) != 1) {
          if (pref.getInt("unsupported_local", -2) == 2) {
            ret = 2;
          } else if (pref.getInt("unsupported_forever_local", -2) == -1) {
            ret = -1;
          }else {
            ret = 0;
          }

        } else {
          ret = 1;
        }
      } else { //服务端判断结果

        if (pref.getInt("confirmed_supported_server", -2) != 1) {
          if(pref.getInt("confirmed_unsupported_server", -2) == 2) {
            ret = 2;
          } else if(pref.getInt("unknown_server", -2) == 0){
            ret = 0;
          }else {
            ret = -2;
          }
        } else {
          ret = 1;
        }
      }
    }
    return ret;
  }

  /**
   * 记录一次硬解失败，达到5次后本地标记为永久不支持
   */
  public static void recordDecodeFailure(Context context) {
    if (context != null) {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
      int hwDecodeFailedTimes = pref.getInt("hw_decode_failed_Times", 0);
      SharedPreferences.Editor editor = pref.edit();
        int hw_decode_failed_Times_new = hwDecodeFailedTimes + 1;
        editor.putInt("hw_decode_failed_Times", hw_decode_failed_Times_new);
        // Example: a stored count of 4 becomes 5, which sets the reached flag and the local -1
        // verdict. The count keeps rising on later calls, and each one repeats the marking.
        // saveSupport applies its own editor first, and that editor touches different keys.
        if (hw_decode_failed_Times_new >= 5) {
          editor.putBoolean("max_decode_failed_times_reached", true);
          //本地硬解失败次数达到5次，则本地不支持
          saveSupport(context, -1, 1);
        }
        editor.apply();
    }
  }

  public static int getDecodeFailedTimes(Context context) {
    if (context != null) {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
      return pref.getInt("hw_decode_failed_Times", 0);
    }
    return 0;
  }

  /**
   * Clears only the counter and the flag. A local -1 verdict written earlier stays until
   * saveSupport overwrites it.
   */
  public static void resetDecodeFailures(Context context) {
    if (context != null) {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = pref.edit();
      editor.putInt("hw_decode_failed_Times", 0);
      editor.putBoolean("max_decode_failed_times_reached", false);
      editor.apply();
    }
  }

  /**
   * Sets a flag that hasUploadedPhoneInfo reads back; nothing in this class clears it.
   */
  public static void markPhoneInfoUploaded(Context context) {
    if (context != null) {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("has_upload_support_phone_info", true);
      editor.apply();
    }
  }

  public static boolean hasUploadedPhoneInfo(Context context) {
    if (context != null) {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
      return pref.getBoolean("has_upload_support_phone_info", false);
    }
    return false;
  }

  public static boolean isMaxDecodeFailedTimesReached(Context context) {
    if (context != null) {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
      return pref.getBoolean("max_decode_failed_times_reached", false);

    }
    return false;
  }
}
