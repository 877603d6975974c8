/*
 * The app's session and settings store: tokens, push reg id, the signed-in member, theme, first-open
 * and once-a-day flags, remembered logins and small cached lists, kept in one SharedPreferences file
 * (objects as Gson JSON). A Java class so callers can use both `memberData` and `getMemberData()`.
 * Setters write at once and return Single<Boolean> (true) so callers can chain them.
 */
package chief.health.manager;

import android.content.Context;
import android.content.SharedPreferences;

import chief.health.ui.auth.data.BindPhoneData;
import chief.health.ui.auth.data.MemberRp;
import chief.health.ui.record.food.data.Food;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.core.Single;
import kotlin.Pair;

public class PreferManager {
    private static PreferManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private PreferManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("chief_prefer", Context.MODE_PRIVATE);
    }

    /** One store per application context (a new one when the process gets a new Application). */
    public static synchronized PreferManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PreferManager(context);
        }
        return instance;
    }

    private Single<Boolean> put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof String) editor.putString(key, (String) value);
        else editor.putString(key, gson.toJson(value));
        editor.apply();
        return Single.just(true);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private boolean isOnEarlierDay(String key) {
        long last = prefs.getLong(key, 0L);
        return last == 0L || !new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(last)).equals(today());
    }

    // ---- tokens (RetrofitManager's interceptor reads them) ----
    public Single<Boolean> setApptoken(String token) { return put("app_token", token); }
    public String getApptoken() { return prefs.getString("app_token", null); }
    public Single<Boolean> setApptoken3000(String token) { return put("app_token_3000", token); }
    public String getApptoken3000() { return prefs.getString("app_token_3000", null); }
    public Single<Boolean> setUserToken(String token) { return put("user_token", token); }
    public String getUserToken() { return prefs.getString("user_token", null); }
    public Single<Boolean> removeUserToken() { return put("user_token", null); }

    // ---- member ----
    public MemberRp getMemberData() {
        String json = prefs.getString("member_data", null);
        return json == null ? null : gson.fromJson(json, MemberRp.class);
    }
    public Single<Boolean> setMemberData(MemberRp memberRp) { return put("member_data", memberRp); }
    public Single<Boolean> removeMemberData() { return put("member_data", null); }

    // ---- theme and AI consultant ----
    public String getThemeCode() { return prefs.getString("theme_code", "0"); }
    public Single<Boolean> setThemeCode(String code) { return put("theme_code", code); }
    public String getAiConsultantGender() { return prefs.getString("ai_consultant_gender", null); }
    public Single<Boolean> setAiConsultantGender(String gender) { return put("ai_consultant_gender", gender); }
    /** Advice is due once a day. */
    public boolean isNeedAiDeviceNow() { return isOnEarlierDay("ai_device_time"); }
    public Single<Boolean> setAiDeviceTime(long time) { return put("ai_device_time", time); }
    public boolean hasAiGenerateFlag() { return prefs.getBoolean("ai_generate_flag", false); }
    public Single<Boolean> setHasAiGenerateFlag() { return put("ai_generate_flag", true); }
    public Single<Boolean> removeAiGenerateFlag() { return put("ai_generate_flag", null); }
    /** The promotion shows once a day. */
    public boolean isNeedShowHamiActivityNow() { return isOnEarlierDay("hami_activity_time"); }
    public Single<Boolean> setShowHamiActivityTime(long time) { return put("hami_activity_time", time); }

    // ---- guides ----
    public boolean isGuideReaded(String key) { return prefs.getBoolean("guide_" + key, false); }
    public Single<Boolean> setGuideReaded(String key) { return put("guide_" + key, true); }

    // ---- push reg id ----
    public String getRegId() { return prefs.getString("reg_id", null); }
    public Single<Boolean> setRegId(String regId) { return put("reg_id", regId); }
    public boolean hasEndRegIdFirstOpen() { return prefs.getBoolean("reg_id_first_open_sent", false); }
    public Single<Boolean> setHasSendRegIdFirstOpen() { return put("reg_id_first_open_sent", true); }
    public boolean needUpdateRegIdYToServer() { return prefs.getBoolean("need_update_reg_id_y", true); }
    public Single<Boolean> setNeedUpdateRegIdYToServer(boolean need) { return put("need_update_reg_id_y", need); }

    // ---- log in ----
    public Single<Boolean> setRemberAccPwd(String account, String password) {
        return put("remember_acc_pwd", new String[]{account, password});
    }
    public Pair<String, String> getRemberAccPwd() {
        String json = prefs.getString("remember_acc_pwd", null);
        if (json == null) return null;
        String[] accPwd = gson.fromJson(json, String[].class);
        return new Pair<>(accPwd[0], accPwd[1]);
    }
    public Single<Boolean> setBiometrixJson(String json) { return put("biometrix_json", json); }
    public String getBiometrixJson() { return prefs.getString("biometrix_json", null); }
    public boolean isBiometrixIsOn() { return prefs.getBoolean("biometrix_is_on", false); }
    public Single<Boolean> setBiometrixIsOn(boolean isOn) { return put("biometrix_is_on", isOn); }
    public Single<Boolean> setHelpLoginAc(String encryptedJson) { return put("help_login_ac", encryptedJson); }
    public String getHelpLoginEncryptAc() { return prefs.getString("help_login_ac", null); }
    public Single<Boolean> removeHelpLoginAc() { return put("help_login_ac", null); }
    public boolean isNeedAddDailyPoint() { return !today().equals(prefs.getString("daily_login_point_date", null)); }
    public Single<Boolean> setHasAddPointDailyLogin() { return put("daily_login_point_date", today()); }

    // ---- phone bound while registering ----
    public Single<Boolean> setBindPhoneWhenReg(BindPhoneData data) { return put("bind_phone_when_reg", data); }
    public BindPhoneData getBindPhoneWhenReg() {
        String json = prefs.getString("bind_phone_when_reg", null);
        return json == null ? null : gson.fromJson(json, BindPhoneData.class);
    }
    public Single<Boolean> removeBindPhoneWhenReg() { return put("bind_phone_when_reg", null); }

    // ---- lists ----
    public List<Food> getFavorList() {
        String json = prefs.getString("favor_list", null);
        return json == null ? new ArrayList<>() : gson.fromJson(json, new TypeToken<ArrayList<Food>>() {}.getType());
    }
    public Single<Boolean> setFavorList(List<Food> list) { return put("favor_list", list); }
    /** One flag per new-member mission (five steps). */
    public List<Boolean> getNewMemberMissionState() {
        String json = prefs.getString("new_member_mission_state", null);
        return json == null ? new ArrayList<>(Arrays.asList(false, false, false, false, false))
                : gson.fromJson(json, new TypeToken<ArrayList<Boolean>>() {}.getType());
    }
    public Single<Boolean> setNewMemberMissionState(List<Boolean> states) { return put("new_member_mission_state", states); }

    // ---- dates a daily target was last reached (yyyy-MM-dd) ----
    public Single<Boolean> setLastTimeArriveDate(String date) { return put("last_time_arrive_date", date); }
    public Single<Boolean> setLastCalArriveDate(String date) { return put("last_cal_arrive_date", date); }
    public Single<Boolean> setLastStepArriveDate(String date) { return put("last_step_arrive_date", date); }
    public Single<Boolean> setLastWaterArriveDate(String date) { return put("last_water_arrive_date", date); }
    public Single<Boolean> setLasDistanceArriveDate(String date) { return put("last_distance_arrive_date", date); }
    public String getLastTimeArriveDate() { return prefs.getString("last_time_arrive_date", null); }
    public String getLastCalArriveDate() { return prefs.getString("last_cal_arrive_date", null); }
    public String getLastStepArriveDate() { return prefs.getString("last_step_arrive_date", null); }
    public String getLastWaterArriveDate() { return prefs.getString("last_water_arrive_date", null); }
    public String getLastDistanceArriveDate() { return prefs.getString("last_distance_arrive_date", null); }
}
