// Stand-in for the app's backend, which can't be had here: the profile actions (my page, edit
// profile, password, phone binding, avatar/cover signatures, real-name verification).
// Parameter names are those app/api/ApiRequests.java and HttpApi.uploadPhoto send; Data keys
// those their callers read.
//
// Real-name verification is decided at once, when uploadPhotoes arrives: passed when the real name
// is given, the ID number is a valid 18-character one (check digit as in GB 11643) and the ID
// photo is a non-empty file; refused otherwise. The decision is kept (certifiStatus 1 or 3; the
// passed name in realName) and pushed to the user's socket as CertificationResult {Status: bool}.
//
// Error codes besides those of Actions: 4009 SensitiveWords (nickname or signature holds a word
// of SENSITIVE_WORDS), 4043 PhoneBound (the phone already belongs to an account, or this account
// already has one), 4046 AlreadyModified (the gender can be set once only).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import server.Actions.ApiError;
import server.Actions.Call;
import server.Model.User;

public final class ProfileActions {
    private ProfileActions() {
    }

    /** Words modifyProfile refuses in a nickname or a signature. */
    static final List<String> SENSITIVE_WORDS = Arrays.asList("赌博", "毒品", "色情", "代开发票");

    public static void register(Actions a) {
        a.socket("modifyProfile", true, ProfileActions::modifyProfile);
        a.http("getCosSign", Actions.SIGNED, ProfileActions::getCosSign);
        a.http("modifyUserPass", Actions.SIGNED, ProfileActions::modifyUserPass);
        a.http("bindPhone", Actions.SIGNED, ProfileActions::bindPhone);
        a.http("modifyPhone", Actions.SIGNED, ProfileActions::modifyPhone);
        // Takes the place of AccountActions' entry (registered after it): the one caller,
        // ChangePhoneActivity, reads Data as a boolean.
        a.http("checkVerifiCode", Actions.SIGNED, ProfileActions::checkVerifiCode);
        // Signed its own way (HttpApi.uploadPhoto), checked in the handler.
        a.http("uploadPhotoes", Actions.UNSIGNED, ProfileActions::uploadPhotoes);
        a.http("getCertifiData", Actions.SIGNED, ProfileActions::getCertifiData);
    }

    /** fieldName NickName, Signature, Gender (0 secret, 1 male, 2 female; once), HeadUrl, LiveCover. */
    static JsonElement modifyProfile(Call c) throws ApiError {
        User u = c.user();
        String field = c.param("fieldName"), value = c.opt("fieldValue", "");
        switch (field) {
            case "NickName":
                if (value.trim().isEmpty()) throw new ApiError(4001, "ParamError", "empty nickname");
                checkWords(value);
                u.nickName = value;
                u.modifiedNickName++;
                break;
            case "Signature":
                checkWords(value);
                u.signature = value;
                break;
            case "Gender":
                if (!Arrays.asList("0", "1", "2").contains(value)) throw new ApiError(4001, "ParamError", "gender " + value);
                if (u.modifiedGender > 0) throw new ApiError(4046, "AlreadyModified", "gender");
                u.gender = Integer.parseInt(value);
                u.modifiedGender++;
                break;
            case "HeadUrl":
                u.headUrl = value;
                break;
            case "LiveCover":
                u.liveCover = value;
                break;
            default:
                throw new ApiError(4001, "ParamError", "unknown fieldName " + field);
        }
        return null;
    }

    /**
     * Data {sign, imgName}: the object name to upload to COS (uid_time.ext) and the signature for
     * it, URL-encoded as the callers decode it.
     */
    static JsonElement getCosSign(Call c) throws ApiError {
        User u = c.user();
        String ext = c.param("ext");
        if (!ext.matches("[A-Za-z0-9]{1,5}")) throw new ApiError(4001, "ParamError", "ext " + ext);
        String imgName = u.uid + "_" + c.state.now() + "." + ext;
        String sign = Base64.getEncoder().encodeToString(ServerState.sha256(c.intParam("type") + ":" + imgName + ":"
                + c.state.loginToken(u.uid)).getBytes(StandardCharsets.UTF_8));
        JsonObject o = new JsonObject();
        try {
            o.addProperty("sign", URLEncoder.encode(sign, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        o.addProperty("imgName", imgName);
        return o;
    }

    static JsonElement modifyUserPass(Call c) throws ApiError {
        User u = c.user();
        if (!c.state.checkPassword(u, c.param("userPass"))) throw new ApiError(4008, "PasswordError");
        c.state.setPassword(u, c.param("newUserPass"));
        return null;
    }

    /** Binds a phone (code from getVerifiCode codeId 3) and a password to an account without one. */
    static JsonElement bindPhone(Call c) throws ApiError {
        User u = c.user();
        String phone = c.param("phone"), pass = c.param("userPass");
        if (!empty(u.phone) || c.state.userByPhone(phone) != null) throw new ApiError(4043, "PhoneBound", phone);
        if (!c.state.checkCode(phone, AccountActions.CODE_PHONE, c.param("verifiCode"), true)) {
            throw new ApiError(4006, "VerifiCodeError");
        }
        c.state.setPhone(u, phone);
        c.state.setPassword(u, pass);
        return null;
    }

    /** Moves the account to newPhone: the codes (codeId 3) sent to the old and to the new phone. */
    static JsonElement modifyPhone(Call c) throws ApiError {
        User u = c.user();
        String newPhone = c.param("newPhone"), code = c.param("verifiCode"), newCode = c.param("newVerifiCode");
        if (empty(u.phone)) throw new ApiError(4007, "NotRegistered", "no phone bound");
        if (c.state.userByPhone(newPhone) != null) throw new ApiError(4043, "PhoneBound", newPhone);
        if (!c.state.checkCode(u.phone, AccountActions.CODE_PHONE, code, false)
                || !c.state.checkCode(newPhone, AccountActions.CODE_PHONE, newCode, false)) {
            throw new ApiError(4006, "VerifiCodeError");
        }
        c.state.checkCode(u.phone, AccountActions.CODE_PHONE, code, true);
        c.state.checkCode(newPhone, AccountActions.CODE_PHONE, newCode, true);
        c.state.setPhone(u, newPhone);
        return null;
    }

    /** Data true / false: whether verifiCode is the live code (codeId 3) of the caller's own phone. */
    static JsonElement checkVerifiCode(Call c) throws ApiError {
        User u = c.user();
        if (empty(u.phone)) throw new ApiError(4007, "NotRegistered", "no phone bound");
        return new JsonPrimitive(c.state.checkCode(u.phone, AccountActions.CODE_PHONE, c.param("verifiCode"), false));
    }

    /**
     * The verification request: multipart photoName, t, uid, sig = md5(photoName + t + uid +
     * login token), userName, idCard and the photo (file). Decided at once, see the top.
     */
    static JsonElement uploadPhotoes(Call c) throws ApiError {
        String uid = c.param("uid"), token = c.state.loginToken(uid);
        if (token == null) throw new ApiError(4005, "TokenExpired", "no valid login token for " + uid);
        String expected = ServerState.md5(c.param("photoName") + c.param("t") + uid + token);
        if (!expected.equalsIgnoreCase(c.param("sig"))) throw new ApiError(4005, "SignatureError", "sig does not match");
        User u = c.state.user(uid);
        if (u == null) throw new ApiError(4005, "TokenExpired", "unknown user");
        u.certifiName = c.param("userName").trim();
        u.idCard = c.param("idCard").trim().toUpperCase();
        u.idPhoto = c.param("file");
        boolean passed = !u.certifiName.isEmpty() && validIdCard(u.idCard) && new File(u.idPhoto).length() > 0;
        u.certifiStatus = passed ? 1 : 3;
        if (passed) u.realName = u.certifiName;
        JsonObject result = new JsonObject();
        result.addProperty("Status", passed);
        c.state.push(uid, "CertificationResult", result);
        return null;
    }

    /** Data {CertifiStatus, RealName, IdCard}: the state and the last request. */
    static JsonElement getCertifiData(Call c) throws ApiError {
        User u = c.user();
        JsonObject o = new JsonObject();
        o.addProperty("CertifiStatus", u.certifiStatus);
        o.addProperty("RealName", u.certifiName);
        o.addProperty("IdCard", u.idCard);
        return o;
    }

    /** 17 digits and a check digit: weights 2^(17-i) mod 11, sum mod 11 indexes "10X98765432". */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static void checkWords(String text) throws ApiError {
        for (String w : SENSITIVE_WORDS) {
            if (text.contains(w)) throw new ApiError(4009, "SensitiveWords", w);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
