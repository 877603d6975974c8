/*
 * The signed-in member as the server's getinfo returns it (Data[0]) and PreferManager stores it.
 * Fields carry the JSON names; flags, targets and service codes that the server keeps in the member's
 * preference list (key/value pairs, see PreferenceData) are read from there. A Java class so callers
 * can use both `chiefId` and `ChiefId`/`getChiefId()`.
 */
package chief.health.ui.auth.data;

import android.content.Context;
import android.graphics.Bitmap;

import chief.health.R;
import chief.health.ui.common.Common;
import chief.health.ui.member.taborder.data.TabItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Gson writes these public fields under their own names (saveMemberInfo sends the whole object as
 * JSON), so renaming a field changes the key sent to the server, and Serializable lets the object
 * be stored and passed whole.
 */
public class MemberRp implements Serializable {
    public String ChiefId = "";
    public String Nickname = "";
    /**
     * Defaults to 2; getHeadshot gives the boy avatar only for 1, so this default and any other
     * value get the girl avatar.
     */
    public int Sex = 2;
    public String Birthday = "";
    public float Height;
    public float Weight;
    public float Waistline;
    public String BloodType = "";
    public int Marriage;
    public String BoundMobile;
    public String AIAvatarUrl;
    public boolean IsChtUser;
    public boolean IsNtuUser;
    public boolean NeedShowChtSign;
    /**
     * Accts and AppServOrders start as null while the other lists start empty; isRegWithPhone
     * checks Accts for null, but the getters pass null straight through.
     */
    public List<AcctData> Accts;
    public List<AttsData> Atts = new ArrayList<>();
    /**
     * Starts as an empty list, so a new object can be searched or added to at once without a null
     * check.
     */
    public List<PreferenceData> Preference = new ArrayList<>();
    public List<RegCode> RegCodes = new ArrayList<>();
    public List<AppServOrder> AppServOrders;

    public static class RegCode implements Serializable {
        public String Code;
        public int FlowNo;
        public String getCode() { return Code; }
        public int getFlowNo() { return FlowNo; }
    }

    public static class AppServOrder implements Serializable {
        public String GoodsName;
        public String getGoodsName() { return GoodsName; }
    }

    public String getChiefId() { return ChiefId; }
    public String getNickname() { return Nickname; }
    public void setNickname(String nickname) { Nickname = nickname; }
    public int getSex() { return Sex; }
    public void setSex(int sex) { Sex = sex; }
    public String getBirthday() { return Birthday; }
    public void setBirthday(String birthday) { Birthday = birthday; }
    public float getHeight() { return Height; }
    public void setHeight(float height) { Height = height; }
    public float getWeight() { return Weight; }
    public void setWeight(float weight) { Weight = weight; }
    public float getWaistline() { return Waistline; }
    public void setWaistline(float waistline) { Waistline = waistline; }
    public String getBloodType() { return BloodType; }
    public void setBloodType(String bloodType) { BloodType = bloodType; }
    public int getMarriage() { return Marriage; }
    public void setMarriage(int marriage) { Marriage = marriage; }
    public String getBoundMobile() { return BoundMobile; }
    public void setBoundMobile(String boundMobile) { BoundMobile = boundMobile; }
    /**
     * An empty string counts as not bound, the same as null.
     */
    public boolean isBoundMobile() { return BoundMobile != null && !BoundMobile.isEmpty(); }
    public String getAIAvatarUrl() { return AIAvatarUrl; }
    public boolean isChtUser() { return IsChtUser; }
    public boolean isNtuUser() { return IsNtuUser; }
    public boolean needShowChtSign() { return NeedShowChtSign; }
    public List<AcctData> getAccts() { return Accts; }
    public List<RegCode> getRegCodes() { return RegCodes; }
    public List<AppServOrder> getAppServOrders() { return AppServOrders; }
    public List<PreferenceData> getPreference() { return Preference; }

    /** Signed up with a mobile number as the account. */
    public boolean isRegWithPhone() {
        // One phone-type account anywhere in the list is enough; a null list gives false.
        if (Accts != null) for (AcctData acct : Accts) if (acct.getType() == AcctData.ACCTYPE_PHONE) return true;
        return false;
    }

    public String getPreferenceItem(String key) {
        // The first entry whose key matches exactly (case-sensitive) wins; a missing key gives
        // null, which the readers below treat as unset.
        for (PreferenceData data : Preference) if (data.getKey().equals(key)) return data.getValue();
        return null;
    }

    /**
     * An existing key is updated in place so each key stays unique; a new key is appended at the
     * end. MemberViewModel.savePreferences applies every saved item here as well.
     */
    public void addPreferenceData(String key, String value) {
        for (PreferenceData data : Preference) {
            if (data.getKey().equals(key)) {
                data.setValue(value);
                return;
            }
        }
        Preference.add(new PreferenceData(key, value));
    }

    public String getAttsItem(String code) {
        // The same first-match lookup, over attributes by code.
        for (AttsData att : Atts) if (att.getCode().equals(code)) return att.getAttCont();
        return null;
    }

    /** The member's photo (Headshot attribute, Base64) as a circle, else the avatar for their sex. */
    public Bitmap getHeadshot(Context context) {
        String base64 = getAttsItem("Headshot");
        // A null or empty attribute skips decoding, and a decode that yields null also falls
        // through to the avatar.
        Bitmap bitmap = base64 == null || base64.isEmpty() ? null : Common.Companion.base64ToBitmap(base64);
        if (bitmap != null) return Common.Companion.transformToCircle(bitmap);
        return Common.Companion.getBitmapBySource(context, Sex == 1 ? R.drawable.avatar_boy : R.drawable.avatar_girl);
    }

    // ---- read from the preference list ----
    public boolean isNeedFilledHealthData() { return "Y".equals(getPreferenceItem(PreferenceData.isNeedFilledHealthData)); }

    /** Service codes of the analysis cards the member has (a JSON array of strings). */
    public List<String> getLightServicesCode() {
        // Gives null, not an empty list, when the preference is missing, so callers must handle
        // null.
        String json = getPreferenceItem(PreferenceData.app_serv_subed_lights);
        return json == null ? null : new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    private boolean isFuncLaunched(String func) {
        String json = getPreferenceItem(PreferenceData.funcs_launch);
        if (json == null) return false;
        List<FuncsLaunch> funcs = new Gson().fromJson(json, new TypeToken<List<FuncsLaunch>>() {}.getType());
        // Only the first entry for the asked function decides, and only status 1 counts as on; an
        // entry for family with status 0 makes isFamilyOn false, and a missing preference or no
        // matching entry also gives false.
        for (FuncsLaunch f : funcs) if (func.equals(f.getFunc())) return f.getSts() == 1;
        return false;
    }

    /**
     * Each flag is one named function looked up in the funcs_launch list.
     */
    public boolean isFamilyOn() { return isFuncLaunched(FuncsLaunch.family); }
    public boolean isDigimedUser() { return isFuncLaunched(FuncsLaunch.digimed_health_bind); }
    public boolean isHamiPointBind() { return isFuncLaunched(FuncsLaunch.hamipoint_bind); }
    public boolean isEmoneBind() { return isFuncLaunched(FuncsLaunch.emome_bind); }

    private String preferenceOr(String key, String defaultValue) {
        String value = getPreferenceItem(key);
        // An empty value counts as missing, so a target saved as "" falls back to its default.
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public String getTargetStep() { return preferenceOr(PreferenceData.daily_stepcount, PreferenceData.defaultTargetStep); }
    public String getTargetWater() { return preferenceOr(PreferenceData.targetWater, PreferenceData.defaultTargetWater); }
    public String getTargetEnergeBurn() { return preferenceOr(PreferenceData.targetEnergyBurn, PreferenceData.defaultTargetEnergyBurn); }
    public String getTargetDistance() { return preferenceOr(PreferenceData.targetDistance, PreferenceData.defaultTargetDistance); }
    public String getTargetExerciseMinute() { return preferenceOr(PreferenceData.targetExerciseMinute, PreferenceData.defaultTargetExerciseMinute); }
    /**
     * Falls back to the current Weight as text: 62.5f gives "62.5" and an unset 0f gives "0.0".
     */
    public String getTargetWeight() { return preferenceOr(PreferenceData.targetWeight, String.valueOf(Weight)); }

    /** Record tabs in the member's order (visible_records, a JSON array of TabItem), else all shown. */
    public List<TabItem> getTabs() {
        String json = getPreferenceItem(PreferenceData.visible_records);
        // A stored list replaces the defaults wholesale; it is not merged with them.
        if (json != null) return new Gson().fromJson(json, new TypeToken<List<TabItem>>() {}.getType());
        List<TabItem> tabs = new ArrayList<>();
        // Default tabs use the same string as id and title, and all start visible.
        List<String> ids = Arrays.asList("血壓", "血糖", "體重BMI", "睡眠", "活動", "飲食", "體溫", "身體指數");
        // each with the icon the record tab shows for it (RecordMainFg)
        int[] icons = {R.drawable.btn_blood_pressure, R.drawable.btn_blood_sugar, R.drawable.btn_weight, R.drawable.btn_sleep,
                R.drawable.btn_sport, R.drawable.btn_search_food, R.drawable.tempurature_byhand, R.drawable.btn_body};
        // ids and icons are paired by index, so both must keep the same order and length when a
        // tab is added.
        for (int i = 0; i < ids.size(); i++) {
            tabs.add(new TabItem(ids.get(i), ids.get(i), true, icons[i]));
        }
        return tabs;
    }

    /** When a questionnaire level was last done (a UTC "yyyy-MM-dd HH:mm:ss" preference), in millis; 0 if never. */
    public long getDataaDoneLocalTime(String key) {
        String value = getPreferenceItem(key);
        if (value == null || value.isEmpty()) return 0L;
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The text is read as UTC, so the result is epoch millis whatever the device's zone; a
        // stored 00:00:00 shows as 08:00 on a UTC+8 device.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value).getTime();
        } catch (ParseException e) {
            // Unparseable text counts as never done, the same as a missing value.
            return 0L;
        }
    }
}
