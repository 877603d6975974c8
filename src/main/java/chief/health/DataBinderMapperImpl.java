/*
 * Maps Android layout resource ids to the data binding classes that wrap an inflated view of each
 * layout, and maps tag strings back to resource ids. A static SparseIntArray first turns a
 * resource id into a local number from 1 to 210. getDataBinder switches on that number, checks
 * that the root view's tag reads exactly "layout/<name>_0", and constructs the matching binding; a
 * missing or different tag throws. getLayoutId does the reverse, from such a tag string to the
 * resource id, through a HashMap kept in a nested holder class, and convertBrIdToString names the
 * two bindable ids this module knows. collectDependencies returns two library mappers that the
 * data binding library consults alongside this one.
 */
package chief.health;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import chief.health.databinding.ActivityAuthBindingImpl;
import chief.health.databinding.ActivityMainBindingImpl;
import chief.health.databinding.AdapterApilogBindingImpl;
import chief.health.databinding.AdapterCareiItemBindingImpl;
import chief.health.databinding.AdapterConsultantBindingImpl;
import chief.health.databinding.AdapterConsultantmsgCBindingImpl;
import chief.health.databinding.AdapterConsultantmsgSBindingImpl;
import chief.health.databinding.AdapterDashboardAnaItemBindingImpl;
import chief.health.databinding.AdapterFamillysinglesleepItemBindingImpl;
import chief.health.databinding.AdapterFamilysingleo2ItemBindingImpl;
import chief.health.databinding.AdapterIcareItemBindingImpl;
import chief.health.databinding.AdapterIcaredataItemBindingImpl;
import chief.health.databinding.AdapterItemHistoryHealthBindingImpl;
import chief.health.databinding.AdapterItemHistoryOtherBindingImpl;
import chief.health.databinding.AdapterMembermainItemBindingImpl;
import chief.health.databinding.AdapterMultiItemBindingImpl;
import chief.health.databinding.AdapterNotifyItemBindingImpl;
import chief.health.databinding.AdapterPassbookAdultcheckBindingImpl;
import chief.health.databinding.AdapterPassbookAdultcheckItemBindingImpl;
import chief.health.databinding.AdapterPassbookAllergyBindingImpl;
import chief.health.databinding.AdapterPassbookBeinhospitalBindingImpl;
import chief.health.databinding.AdapterPassbookBeinhospitalItemBindingImpl;
import chief.health.databinding.AdapterPassbookCancerBindingImpl;
import chief.health.databinding.AdapterPassbookCancerItemBindingImpl;
import chief.health.databinding.AdapterPassbookGiveuplifeBindingImpl;
import chief.health.databinding.AdapterPassbookHealthcheckBindingImpl;
import chief.health.databinding.AdapterPassbookOutpatientclinicBindingImpl;
import chief.health.databinding.AdapterPassbookOutpatientclinicitemEastBindingImpl;
import chief.health.databinding.AdapterPassbookOutpatientclinicitemTeethBindingImpl;
import chief.health.databinding.AdapterPassbookOutpatientclinicitemWestBindingImpl;
import chief.health.databinding.AdapterPassbookSickreportBindingImpl;
import chief.health.databinding.AdapterPassbookVirusinjectBindingImpl;
import chief.health.databinding.AdapterPatientlistItemBindingImpl;
import chief.health.databinding.AdapterPatientrecDetailItemBindingImpl;
import chief.health.databinding.AdapterPatientrecItemBindingImpl;
import chief.health.databinding.AdapterPhotoSearchFoodItemBindingImpl;
import chief.health.databinding.AdapterPushItemBindingImpl;
import chief.health.databinding.AdapterRecordActivityFirstItemBindingImpl;
import chief.health.databinding.AdapterRecordFoodHeaderBindingImpl;
import chief.health.databinding.AdapterRecordFoodItemBindingImpl;
import chief.health.databinding.AdapterSingleo2ItemBindingImpl;
import chief.health.databinding.AdapterSinglesleepItemBindingImpl;
import chief.health.databinding.AdapterTalkItemCBindingImpl;
import chief.health.databinding.AdapterTalkItemSBindingImpl;
import chief.health.databinding.AdapterTalkOptionBindingImpl;
import chief.health.databinding.AdapterTextSearchFoodItemBindingImpl;
import chief.health.databinding.AdapterTradeBindingImpl;
import chief.health.databinding.CustomBottomNavBindingImpl;
import chief.health.databinding.DiaA1caddBindingImpl;
import chief.health.databinding.DiaA1ctctgListBindingImpl;
import chief.health.databinding.DiaAccountdeletecheckBindingImpl;
import chief.health.databinding.DiaAddBloodBindingImpl;
import chief.health.databinding.DiaAddBmiBindingImpl;
import chief.health.databinding.DiaAddFoodRecordBindingImpl;
import chief.health.databinding.DiaAddNewFooditemBindingImpl;
import chief.health.databinding.DiaAddPhotoFoodRecordBindingImpl;
import chief.health.databinding.DiaAddSugarBindingImpl;
import chief.health.databinding.DiaAddTempuratureBindingImpl;
import chief.health.databinding.DiaAddWaterBindingImpl;
import chief.health.databinding.DiaAddactivityBindingImpl;
import chief.health.databinding.DiaAnaDetailAgeBindingImpl;
import chief.health.databinding.DiaAnaDetailBmiBindingImpl;
import chief.health.databinding.DiaAnaDetailDefendBindingImpl;
import chief.health.databinding.DiaAnaDetailDiseaseBindingImpl;
import chief.health.databinding.DiaAnaDetailExeBindingImpl;
import chief.health.databinding.DiaAnaDetailHealthscoreBindingImpl;
import chief.health.databinding.DiaAnaDetailOrganBindingImpl;
import chief.health.databinding.DiaAnaDetailSelfBindingImpl;
import chief.health.databinding.DiaAnaDetailThreeBindingImpl;
import chief.health.databinding.DiaApilogBindingImpl;
import chief.health.databinding.DiaArriveBindingImpl;
import chief.health.databinding.DiaBeautifulDatepickerBindingImpl;
import chief.health.databinding.DiaBuyImageDetailBindingImpl;
import chief.health.databinding.DiaCareiBindingImpl;
import chief.health.databinding.DiaConfirmBindingImpl;
import chief.health.databinding.DiaCropviewBindingImpl;
import chief.health.databinding.DiaDailymissionBindingImpl;
import chief.health.databinding.DiaDataaqfillBindingImpl;
import chief.health.databinding.DiaDataaqlistBindingImpl;
import chief.health.databinding.DiaDatepickerBindingImpl;
import chief.health.databinding.DiaDatetimePickerBindingImpl;
import chief.health.databinding.DiaDeleteokBindingImpl;
import chief.health.databinding.DiaEditNewFooditemBindingImpl;
import chief.health.databinding.DiaEditPhotoFooditemBindingImpl;
import chief.health.databinding.DiaFamilyMemberAgeBindingImpl;
import chief.health.databinding.DiaFamilyMemberBmiBindingImpl;
import chief.health.databinding.DiaFamilyMemberBp2BindingImpl;
import chief.health.databinding.DiaFamilyMemberBpBindingImpl;
import chief.health.databinding.DiaFamilyMemberBsBindingImpl;
import chief.health.databinding.DiaFamilyMemberFoodBindingImpl;
import chief.health.databinding.DiaFamilyMemberO2BindingImpl;
import chief.health.databinding.DiaFamilyMemberSleepBindingImpl;
import chief.health.databinding.DiaFamilyMemberSleepDetailBindingImpl;
import chief.health.databinding.DiaFamilyMemberSportBindingImpl;
import chief.health.databinding.DiaFamilyMemberStepBindingImpl;
import chief.health.databinding.DiaFamilyMemberThreeBindingImpl;
import chief.health.databinding.DiaFamilyMemberWeightBindingImpl;
import chief.health.databinding.DiaFavorBindingImpl;
import chief.health.databinding.DiaFillhealthdataBindingImpl;
import chief.health.databinding.DiaForgetBindingImpl;
import chief.health.databinding.DiaFramelayoutBindingImpl;
import chief.health.databinding.DiaHealthdataAuthBindingImpl;
import chief.health.databinding.DiaHealthinspectBindingImpl;
import chief.health.databinding.DiaHealthinspectItemdetailBindingImpl;
import chief.health.databinding.DiaHealthkeepBindingImpl;
import chief.health.databinding.DiaHistoryHealthBindingImpl;
import chief.health.databinding.DiaHistoryOtherBindingImpl;
import chief.health.databinding.DiaImagescrollableviewBindingImpl;
import chief.health.databinding.DiaInputBindingImpl;
import chief.health.databinding.DiaInviteBindingImpl;
import chief.health.databinding.DiaInviteSmsmemailBindingImpl;
import chief.health.databinding.DiaInviteinputBindingImpl;
import chief.health.databinding.DiaLoginBindingImpl;
import chief.health.databinding.DiaMemberActivitylevelBindingImpl;
import chief.health.databinding.DiaMemberBirthdayBindingImpl;
import chief.health.databinding.DiaMemberBloodtypeBindingImpl;
import chief.health.databinding.DiaMemberChangePwdBindingImpl;
import chief.health.databinding.DiaMemberDeviceBindingImpl;
import chief.health.databinding.DiaMemberFoodtypeBindingImpl;
import chief.health.databinding.DiaMemberHeightBindingImpl;
import chief.health.databinding.DiaMemberMoreBindingImpl;
import chief.health.databinding.DiaMemberSchemeBindingImpl;
import chief.health.databinding.DiaMemberSettingBindingImpl;
import chief.health.databinding.DiaMemberSleepBindingImpl;
import chief.health.databinding.DiaMemberTexteditBindingImpl;
import chief.health.databinding.DiaMembermainBindingImpl;
import chief.health.databinding.DiaMgmBindingImpl;
import chief.health.databinding.DiaMgmregcodeinputBindingImpl;
import chief.health.databinding.DiaMoreBindingImpl;
import chief.health.databinding.DiaMsgBindingImpl;
import chief.health.databinding.DiaNewmemberMissionBindingImpl;
import chief.health.databinding.DiaNotificationSettingBindingImpl;
import chief.health.databinding.DiaOmronReadmeBindingImpl;
import chief.health.databinding.DiaPassbookInclideBindingImpl;
import chief.health.databinding.DiaPassbooklistBindingImpl;
import chief.health.databinding.DiaPassbookmainBindingImpl;
import chief.health.databinding.DiaPhotoSearchFoodBindingImpl;
import chief.health.databinding.DiaPhotopicBindingImpl;
import chief.health.databinding.DiaPushmsgBindingImpl;
import chief.health.databinding.DiaQrdisplayBindingImpl;
import chief.health.databinding.DiaQrscanBindingImpl;
import chief.health.databinding.DiaRapidGooddetailConbineBindingImpl;
import chief.health.databinding.DiaRapidGooddetailHealthscoreBindingImpl;
import chief.health.databinding.DiaRapidMissionBindingImpl;
import chief.health.databinding.DiaRapidbuylistBindingImpl;
import chief.health.databinding.DiaRapiddataalistBindingImpl;
import chief.health.databinding.DiaRapidreportDetailBindingImpl;
import chief.health.databinding.DiaRapidreportlistBindingImpl;
import chief.health.databinding.DiaRecordActivityItemDetailBindingImpl;
import chief.health.databinding.DiaRecordActivityWalkDetailBindingImpl;
import chief.health.databinding.DiaRecordFoodDetailBindingImpl;
import chief.health.databinding.DiaRecordpriorityBindingImpl;
import chief.health.databinding.DiaRecyclerviewBindingImpl;
import chief.health.databinding.DiaRegisterBindingImpl;
import chief.health.databinding.DiaRegisterSuccessBindingImpl;
import chief.health.databinding.DiaRegisterinfoBindingImpl;
import chief.health.databinding.DiaRossmaxBloodPreBindingImpl;
import chief.health.databinding.DiaRossmaxScanBindingImpl;
import chief.health.databinding.DiaRossmaxScanResultBindingImpl;
import chief.health.databinding.DiaShowTextBindingImpl;
import chief.health.databinding.DiaSubvipBindingImpl;
import chief.health.databinding.DiaSupportDeivceBindingImpl;
import chief.health.databinding.DiaSyncBindingImpl;
import chief.health.databinding.DiaTabOrderBindingImpl;
import chief.health.databinding.DiaTargetManagerBindingImpl;
import chief.health.databinding.DiaTargetSettingBindingImpl;
import chief.health.databinding.DiaTargetWeightBindingImpl;
import chief.health.databinding.DiaTextSearchFoodBindingImpl;
import chief.health.databinding.DiaTradeDetailBindingImpl;
import chief.health.databinding.DiaTradeListBindingImpl;
import chief.health.databinding.DiaViewImageBindingImpl;
import chief.health.databinding.DiaWebviewBindingImpl;
import chief.health.databinding.FgConsultmsgBindingImpl;
import chief.health.databinding.FgDashboardEasyBindingImpl;
import chief.health.databinding.FgDashboardhardBindingImpl;
import chief.health.databinding.FgFamilymainBindingImpl;
import chief.health.databinding.FgImageGoodsBindingImpl;
import chief.health.databinding.FgMemberAccountBindingImpl;
import chief.health.databinding.FgMemberProfileSettingBindingImpl;
import chief.health.databinding.FgMemberprofileBindingImpl;
import chief.health.databinding.FgNavAnalyzemainBindingImpl;
import chief.health.databinding.FgNavConmmunitymainBindingImpl;
import chief.health.databinding.FgNavMembermainBindingImpl;
import chief.health.databinding.FgNavRecordmainBindingImpl;
import chief.health.databinding.FgPushmsgBindingImpl;
import chief.health.databinding.FgRecordBmiBindingImpl;
import chief.health.databinding.FgRecordBodyBindingImpl;
import chief.health.databinding.FgRecordFoodBindingImpl;
import chief.health.databinding.FgRecordSleepMutildaysMainBindingImpl;
import chief.health.databinding.FgRecordSleepMutildaysO2BindingImpl;
import chief.health.databinding.FgRecordSleepMutildaysSleepBindingImpl;
import chief.health.databinding.FgRecordSleepSingledayMainBindingImpl;
import chief.health.databinding.FgRecordSleepSingledayO2BindingImpl;
import chief.health.databinding.FgRecordSleepSingledaySleepBindingImpl;
import chief.health.databinding.FgRecordSportBindingImpl;
import chief.health.databinding.FgRecordSugarBindingImpl;
import chief.health.databinding.FgRecordTempuratureBindingImpl;
import chief.health.databinding.FgRecordbloodBindingImpl;
import chief.health.databinding.FgSocialBindingImpl;
import chief.health.databinding.FgTabOrderBindingImpl;
import chief.health.databinding.FgTalkBindingImpl;
import chief.health.databinding.FgWebviewBindingImpl;
import chief.health.databinding.HealthtestBindingImpl;
import chief.health.databinding.ViewCurrhighlowBindingImpl;
import chief.health.databinding.ViewItemSleeplevelsectionBindingImpl;
import chief.health.databinding.ViewNavBindingImpl;
import chief.health.databinding.ViewNavbigBindingImpl;
import chief.health.databinding.ViewRecyclerviewBindingImpl;
import chief.health.databinding.ViewSleeplevelsectionlinearlayoutBindingImpl;
import chief.health.databinding.ViewSystemMsgBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance covers every layout listed here. All tables are static and filled once, so
 * instances hold no state of their own and any number of them can exist. The local numbers never
 * leave this class: callers always pass in and get back R.layout resource ids, never the LAYOUT_
 * constants.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
   * hold, and getDataBinder treats any value not above 0 as unknown. A layout given 0 could never
   * be bound. The values run from 1 to 210 with none repeated, and a repeated value would not
   * compile, since Java rejects duplicate case labels.
   */
  private static final int LAYOUT_ACTIVITYAUTH = 1;

  /**
   * activity_main takes 2 because it is second in the resource-name order of the put block below,
   * and the numbers rise by one down that block. The constants themselves are declared in order of
   * their own names, which is why some later pairs appear with their values swapped.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 2;

  /**
   * Reached when R.layout.adapter_apilog is passed in. It is the first of the adapter_ group,
   * which runs from 3 to 47.
   */
  private static final int LAYOUT_ADAPTERAPILOG = 3;

  /**
   * Paired with R.layout.adapter_carei_item in the put block and with the tag
   * layout/adapter_carei_item_0 in the switch. All three must name the same layout, or a view of
   * that layout fails the tag check.
   */
  private static final int LAYOUT_ADAPTERCAREIITEM = 4;

  /**
   * adapter_consultant takes 5 and sorts before adapter_consultantmsg_c, because a name that is a
   * prefix of another sorts first.
   */
  private static final int LAYOUT_ADAPTERCONSULTANT = 5;

  /**
   * adapter_consultantmsg_c and adapter_consultantmsg_s differ by one letter, and so do their
   * tags. A view inflated from one layout and passed with the other's id reaches the other's case
   * and throws.
   */
  private static final int LAYOUT_ADAPTERCONSULTANTMSGC = 6;

  private static final int LAYOUT_ADAPTERCONSULTANTMSGS = 7;

  private static final int LAYOUT_ADAPTERDASHBOARDANAITEM = 8;

  /**
   * The constant keeps the doubled L of its layout, adapter_famillysinglesleep_item. The tag
   * compared in the switch carries the same spelling, so the two must change together.
   */
  private static final int LAYOUT_ADAPTERFAMILLYSINGLESLEEPITEM = 9;

  /**
   * The value 10 is followed by 11 for adapter_icare_item; the adapter_icare* pair below is where
   * declaration order and value order first part ways.
   */
  private static final int LAYOUT_ADAPTERFAMILYSINGLEO2ITEM = 10;

  /**
   * Declared before LAYOUT_ADAPTERICAREITEM yet numbered one higher. Constants are listed by
   * constant name, where DATA sorts before ITEM, while numbers follow layout names. In
   * adapter_icare_item against adapter_icaredata_item, the character after icare is an underscore
   * (95) against d (100), so adapter_icare_item comes first and takes 11.
   */
  private static final int LAYOUT_ADAPTERICAREDATAITEM = 12;

  /**
   * The two values could be swapped and lookups would still work, because each constant is used
   * consistently in the put block and in the switch. The only rules are that values are distinct
   * and above 0.
   */
  private static final int LAYOUT_ADAPTERICAREITEM = 11;

  /**
   * The two adapter_item_history_ layouts take 13 and 14, health before other.
   */
  private static final int LAYOUT_ADAPTERITEMHISTORYHEALTH = 13;

  private static final int LAYOUT_ADAPTERITEMHISTORYOTHER = 14;

  private static final int LAYOUT_ADAPTERMEMBERMAINITEM = 15;

  private static final int LAYOUT_ADAPTERMULTIITEM = 16;

  private static final int LAYOUT_ADAPTERNOTIFYITEM = 17;

  /**
   * adapter_passbook_adultcheck takes 18, and its _item variant takes 19 because the shorter name
   * sorts first. The adapter_passbook_ group fills 18 to 32.
   */
  private static final int LAYOUT_ADAPTERPASSBOOKADULTCHECK = 18;

  /**
   * Its tag is layout/adapter_passbook_adultcheck_item_0. The matching case accepts only that
   * string, even though layout/adapter_passbook_adultcheck_0 shares its start.
   */
  private static final int LAYOUT_ADAPTERPASSBOOKADULTCHECKITEM = 19;

  /**
   * Value 20 for adapter_passbook_allergy, placed after the two adultcheck entries because allergy
   * sorts after adultcheck.
   */
  private static final int LAYOUT_ADAPTERPASSBOOKALLERGY = 20;

  /**
   * adapter_passbook_beinhospital and its _item variant take 21 and 22, the same prefix-first
   * ordering seen for adultcheck.
   */
  private static final int LAYOUT_ADAPTERPASSBOOKBEINHOSPITAL = 21;

  private static final int LAYOUT_ADAPTERPASSBOOKBEINHOSPITALITEM = 22;

  private static final int LAYOUT_ADAPTERPASSBOOKCANCER = 23;

  private static final int LAYOUT_ADAPTERPASSBOOKCANCERITEM = 24;

  private static final int LAYOUT_ADAPTERPASSBOOKGIVEUPLIFE = 25;

  private static final int LAYOUT_ADAPTERPASSBOOKHEALTHCHECK = 26;

  private static final int LAYOUT_ADAPTERPASSBOOKOUTPATIENTCLINIC = 27;

  /**
   * The three outpatientclinicitem layouts take 28 to 30 in the order east, teeth, west, the
   * alphabetical order of their suffixes.
   */
  private static final int LAYOUT_ADAPTERPASSBOOKOUTPATIENTCLINICITEMEAST = 28;

  private static final int LAYOUT_ADAPTERPASSBOOKOUTPATIENTCLINICITEMTEETH = 29;

  /**
   * Value 30 closes the outpatientclinicitem trio. Each of the three has its own binding class and
   * its own tag, so none can stand in for another.
   */
  private static final int LAYOUT_ADAPTERPASSBOOKOUTPATIENTCLINICITEMWEST = 30;

  /**
   * adapter_passbook_sickreport takes 31 and adapter_passbook_virusinject 32, ending the passbook
   * adapter group.
   */
  private static final int LAYOUT_ADAPTERPASSBOOKSICKREPORT = 31;

  /**
   * The last adapter_passbook_ value. The next layout, adapter_patientlist_item, takes 33.
   */
  private static final int LAYOUT_ADAPTERPASSBOOKVIRUSINJECT = 32;

  private static final int LAYOUT_ADAPTERPATIENTLISTITEM = 33;

  private static final int LAYOUT_ADAPTERPATIENTRECDETAILITEM = 34;

  private static final int LAYOUT_ADAPTERPATIENTRECITEM = 35;

  /**
   * Value 36 for adapter_photo_search_food_item. Its text counterpart,
   * adapter_text_search_food_item, sorts much later and takes 46.
   */
  private static final int LAYOUT_ADAPTERPHOTOSEARCHFOODITEM = 36;

  private static final int LAYOUT_ADAPTERPUSHITEM = 37;

  /**
   * adapter_record_activity_first_item takes 38, ahead of the two adapter_record_food_ layouts,
   * because activity sorts before food.
   */
  private static final int LAYOUT_ADAPTERRECORDACTIVITYFIRSTITEM = 38;

  /**
   * adapter_record_food_header takes 39 and adapter_record_food_item 40, header before item.
   */
  private static final int LAYOUT_ADAPTERRECORDFOODHEADER = 39;

  /**
   * Value 40. The header and item layouts each map to their own binding class, so an item view
   * passed with the header's id throws at the tag check.
   */
  private static final int LAYOUT_ADAPTERRECORDFOODITEM = 40;

  private static final int LAYOUT_ADAPTERSINGLEO2ITEM = 41;

  private static final int LAYOUT_ADAPTERSINGLESLEEPITEM = 42;

  /**
   * adapter_talk_item_c and adapter_talk_item_s take 43 and 44. Their tags differ by one letter,
   * so the tag check tells them apart.
   */
  private static final int LAYOUT_ADAPTERTALKITEMC = 43;

  private static final int LAYOUT_ADAPTERTALKITEMS = 44;

  /**
   * adapter_talk_option takes 45, after both talk_item layouts, because item sorts before option.
   */
  private static final int LAYOUT_ADAPTERTALKOPTION = 45;

  private static final int LAYOUT_ADAPTERTEXTSEARCHFOODITEM = 46;

  /**
   * Value 47 is the last adapter_ layout, adapter_trade.
   */
  private static final int LAYOUT_ADAPTERTRADE = 47;

  /**
   * The only layout here with the custom_ prefix. Its 48 falls between the last adapter_ value
   * (47) and the first dia_ value (49), following the order of the prefixes.
   */
  private static final int LAYOUT_CUSTOMBOTTOMNAV = 48;

  /**
   * First of the dia_ layouts, which occupy 49 through 172, the largest block in the table.
   */
  private static final int LAYOUT_DIAA1CADD = 49;

  /**
   * dia_a1ctctg_list takes 50, right after dia_a1cadd, since a1ca sorts before a1ct.
   */
  private static final int LAYOUT_DIAA1CTCTGLIST = 50;

  /**
   * Value 51 for dia_accountdeletecheck. The dia_add_ layouts follow from 52.
   */
  private static final int LAYOUT_DIAACCOUNTDELETECHECK = 51;

  /**
   * Declared before LAYOUT_DIAADDBLOOD but numbered 60. Among layout names, the underscore in
   * dia_add_water (95) sorts before the letter a of dia_addactivity (97), so all seven dia_add_
   * layouts take 52 to 59 first and dia_addactivity follows at 60.
   */
  private static final int LAYOUT_DIAADDACTIVITY = 60;

  /**
   * First of the dia_add_ values. Constant-name order put LAYOUT_DIAADDACTIVITY above it, but its
   * number is lower.
   */
  private static final int LAYOUT_DIAADDBLOOD = 52;

  private static final int LAYOUT_DIAADDBMI = 53;

  private static final int LAYOUT_DIAADDFOODRECORD = 54;

  private static final int LAYOUT_DIAADDNEWFOODITEM = 55;

  private static final int LAYOUT_DIAADDPHOTOFOODRECORD = 56;

  private static final int LAYOUT_DIAADDSUGAR = 57;

  private static final int LAYOUT_DIAADDTEMPURATURE = 58;

  /**
   * dia_add_water takes 59, the last of the underscore-separated dia_add_ names, leaving 60 for
   * dia_addactivity.
   */
  private static final int LAYOUT_DIAADDWATER = 59;

  /**
   * Numbering resumes at 61 after dia_addactivity took 60, so the nine dia_ana_detail_ layouts run
   * from 61 to 69.
   */
  private static final int LAYOUT_DIAANADETAILAGE = 61;

  private static final int LAYOUT_DIAANADETAILBMI = 62;

  private static final int LAYOUT_DIAANADETAILDEFEND = 63;

  private static final int LAYOUT_DIAANADETAILDISEASE = 64;

  private static final int LAYOUT_DIAANADETAILEXE = 65;

  private static final int LAYOUT_DIAANADETAILHEALTHSCORE = 66;

  private static final int LAYOUT_DIAANADETAILORGAN = 67;

  private static final int LAYOUT_DIAANADETAILSELF = 68;

  /**
   * dia_ana_detail_three closes the dia_ana_detail_ group at 69.
   */
  private static final int LAYOUT_DIAANADETAILTHREE = 69;

  /**
   * dia_apilog takes 70. It shares its stem with adapter_apilog (3), but the two are separate
   * layouts with separate tags and binding classes.
   */
  private static final int LAYOUT_DIAAPILOG = 70;

  private static final int LAYOUT_DIAARRIVE = 71;

  private static final int LAYOUT_DIABEAUTIFULDATEPICKER = 72;

  private static final int LAYOUT_DIABUYIMAGEDETAIL = 73;

  /**
   * dia_carei takes 74. It shares a stem with adapter_carei_item (4), but each has its own entry
   * and tag.
   */
  private static final int LAYOUT_DIACAREI = 74;

  /**
   * Value 75 for dia_confirm, followed by dia_cropview at 76.
   */
  private static final int LAYOUT_DIACONFIRM = 75;

  private static final int LAYOUT_DIACROPVIEW = 76;

  /**
   * dia_dailymission takes 77. The two dia_dataaq layouts follow at 78 and 79, fill before list.
   */
  private static final int LAYOUT_DIADAILYMISSION = 77;

  private static final int LAYOUT_DIADATAAQFILL = 78;

  private static final int LAYOUT_DIADATAAQLIST = 79;

  /**
   * dia_datepicker takes 80 and dia_datetime_picker 81. The first differing character, p against
   * t, decides the order.
   */
  private static final int LAYOUT_DIADATEPICKER = 80;

  /**
   * Value 81. The earlier dia_beautiful_datepicker (72) is a separate layout with its own tag, not
   * a variant of this one.
   */
  private static final int LAYOUT_DIADATETIMEPICKER = 81;

  private static final int LAYOUT_DIADELETEOK = 82;

  private static final int LAYOUT_DIAEDITNEWFOODITEM = 83;

  private static final int LAYOUT_DIAEDITPHOTOFOODITEM = 84;

  /**
   * The thirteen dia_family_member_ layouts take 85 through 97.
   */
  private static final int LAYOUT_DIAFAMILYMEMBERAGE = 85;

  private static final int LAYOUT_DIAFAMILYMEMBERBMI = 86;

  /**
   * dia_family_member_bp ends where dia_family_member_bp2 continues, and the shorter name sorts
   * first, so bp takes 87 and bp2 88.
   */
  private static final int LAYOUT_DIAFAMILYMEMBERBP = 87;

  /**
   * Value 88. Its tag layout/dia_family_member_bp2_0 and the bp tag differ in one character, and
   * the exact equals check keeps them apart.
   */
  private static final int LAYOUT_DIAFAMILYMEMBERBP2 = 88;

  /**
   * dia_family_member_bs takes 89, after both bp entries, because s sorts after p.
   */
  private static final int LAYOUT_DIAFAMILYMEMBERBS = 89;

  /**
   * Value 90 for dia_family_member_food; dia_family_member_o2 follows at 91.
   */
  private static final int LAYOUT_DIAFAMILYMEMBERFOOD = 90;

  private static final int LAYOUT_DIAFAMILYMEMBERO2 = 91;

  private static final int LAYOUT_DIAFAMILYMEMBERSLEEP = 92;

  /**
   * dia_family_member_sleep_detail takes 93, right after dia_family_member_sleep at 92, following
   * the same shorter-name-first rule as bp and bp2.
   */
  private static final int LAYOUT_DIAFAMILYMEMBERSLEEPDETAIL = 93;

  private static final int LAYOUT_DIAFAMILYMEMBERSPORT = 94;

  private static final int LAYOUT_DIAFAMILYMEMBERSTEP = 95;

  private static final int LAYOUT_DIAFAMILYMEMBERTHREE = 96;

  private static final int LAYOUT_DIAFAMILYMEMBERWEIGHT = 97;

  private static final int LAYOUT_DIAFAVOR = 98;

  /**
   * dia_fillhealthdata takes 99 and dia_forget 100. Values reach three digits here, with no effect
   * on the lookup.
   */
  private static final int LAYOUT_DIAFILLHEALTHDATA = 99;

  private static final int LAYOUT_DIAFORGET = 100;

  /**
   * Value 101 for dia_framelayout. The dia_healthdata_auth layout follows at 102.
   */
  private static final int LAYOUT_DIAFRAMELAYOUT = 101;

  private static final int LAYOUT_DIAHEALTHDATAAUTH = 102;

  /**
   * dia_healthinspect takes 103 and its _itemdetail variant 104. The shorter name sorts first, so
   * the plain name gets the lower number.
   */
  private static final int LAYOUT_DIAHEALTHINSPECT = 103;

  /**
   * Value 104. Passing this id with a view tagged layout/dia_healthinspect_0 throws, because only
   * the _itemdetail tag passes this case.
   */
  private static final int LAYOUT_DIAHEALTHINSPECTITEMDETAIL = 104;

  private static final int LAYOUT_DIAHEALTHKEEP = 105;

  /**
   * dia_history_health takes 106 and dia_history_other 107, the same order as the two
   * adapter_item_history_ layouts.
   */
  private static final int LAYOUT_DIAHISTORYHEALTH = 106;

  private static final int LAYOUT_DIAHISTORYOTHER = 107;

  /**
   * Value 108 for dia_imagescrollableview, then dia_input at 109.
   */
  private static final int LAYOUT_DIAIMAGESCROLLABLEVIEW = 108;

  /**
   * dia_input takes 109. dia_invite follows at 110, because n sorts before v.
   */
  private static final int LAYOUT_DIAINPUT = 109;

  private static final int LAYOUT_DIAINVITE = 110;

  /**
   * Declared before LAYOUT_DIAINVITESMSMEMAIL but numbered 112. In the layout names,
   * dia_invite_smsmemail has an underscore after invite while dia_inviteinput has the letter i,
   * and the underscore sorts first, so smsmemail takes 111.
   */
  private static final int LAYOUT_DIAINVITEINPUT = 112;

  private static final int LAYOUT_DIAINVITESMSMEMAIL = 111;

  /**
   * Despite its spelling, this constant is paired with R.layout.dia_login in the put block and
   * with the tag layout/dia_login_0 in the switch.
   */
  private static final int LAYOUT_DIALOGIN = 113;

  private static final int LAYOUT_DIAMEMBERACTIVITYLEVEL = 114;

  private static final int LAYOUT_DIAMEMBERBIRTHDAY = 115;

  private static final int LAYOUT_DIAMEMBERBLOODTYPE = 116;

  private static final int LAYOUT_DIAMEMBERCHANGEPWD = 117;

  /**
   * dia_member_device takes 118. The dia_member_ group spans 114 to 125.
   */
  private static final int LAYOUT_DIAMEMBERDEVICE = 118;

  private static final int LAYOUT_DIAMEMBERFOODTYPE = 119;

  private static final int LAYOUT_DIAMEMBERHEIGHT = 120;

  /**
   * Declared first among the dia_member constants but numbered 126. dia_member_textedit (125) and
   * the other dia_member_ names sort before dia_membermain, because the underscore after member
   * sorts before m.
   */
  private static final int LAYOUT_DIAMEMBERMAIN = 126;

  /**
   * Value 121 for dia_member_more, the sixth dia_member_ entry after activitylevel, birthday,
   * bloodtype, change_pwd, device, foodtype and height, counted from 114.
   */
  private static final int LAYOUT_DIAMEMBERMORE = 121;

  private static final int LAYOUT_DIAMEMBERSCHEME = 122;

  private static final int LAYOUT_DIAMEMBERSETTING = 123;

  private static final int LAYOUT_DIAMEMBERSLEEP = 124;

  /**
   * dia_member_textedit takes 125, the last underscore-separated dia_member_ name before
   * dia_membermain takes 126.
   */
  private static final int LAYOUT_DIAMEMBERTEXTEDIT = 125;

  /**
   * dia_mgm takes 127 and dia_mgmregcodeinput 128, the shorter name first.
   */
  private static final int LAYOUT_DIAMGM = 127;

  /**
   * Value 128. Its tag is layout/dia_mgmregcodeinput_0, which the dia_mgm case would reject.
   */
  private static final int LAYOUT_DIAMGMREGCODEINPUT = 128;

  private static final int LAYOUT_DIAMORE = 129;

  /**
   * dia_msg takes 130. dia_more (129) comes before it, because o sorts before s.
   */
  private static final int LAYOUT_DIAMSG = 130;

  private static final int LAYOUT_DIANEWMEMBERMISSION = 131;

  private static final int LAYOUT_DIANOTIFICATIONSETTING = 132;

  private static final int LAYOUT_DIAOMRONREADME = 133;

  /**
   * dia_passbook_inclide takes 134, ahead of dia_passbooklist (135) and dia_passbookmain (136),
   * because the underscore sorts before l and m.
   */
  private static final int LAYOUT_DIAPASSBOOKINCLIDE = 134;

  private static final int LAYOUT_DIAPASSBOOKLIST = 135;

  private static final int LAYOUT_DIAPASSBOOKMAIN = 136;

  /**
   * Declared before LAYOUT_DIAPHOTOSEARCHFOOD but numbered 138. In the layout names,
   * dia_photo_search_food has an underscore after photo, which sorts before the p of dia_photopic.
   */
  private static final int LAYOUT_DIAPHOTOPIC = 138;

  /**
   * Value 137, one below dia_photopic, for the reason given at that constant.
   */
  private static final int LAYOUT_DIAPHOTOSEARCHFOOD = 137;

  private static final int LAYOUT_DIAPUSHMSG = 139;

  private static final int LAYOUT_DIAQRDISPLAY = 140;

  private static final int LAYOUT_DIAQRSCAN = 141;

  /**
   * Value 145. The three dia_rapid_ layouts with an underscore after rapid take 142 to 144 first,
   * then dia_rapidbuylist, dia_rapiddataalist, dia_rapidreport_detail and dia_rapidreportlist
   * follow from 145 to 148.
   */
  private static final int LAYOUT_DIARAPIDBUYLIST = 145;

  /**
   * dia_rapiddataalist takes 146, directly after dia_rapidbuylist, because b sorts before d.
   */
  private static final int LAYOUT_DIARAPIDDATAALIST = 146;

  /**
   * Declared after the rapidbuylist and rapiddataalist constants yet numbered lower, at 142. It
   * heads the underscore-separated dia_rapid_ names.
   */
  private static final int LAYOUT_DIARAPIDGOODDETAILCONBINE = 142;

  private static final int LAYOUT_DIARAPIDGOODDETAILHEALTHSCORE = 143;

  /**
   * dia_rapid_mission takes 144, the last underscore-separated dia_rapid_ name, after both
   * gooddetail layouts.
   */
  private static final int LAYOUT_DIARAPIDMISSION = 144;

  /**
   * dia_rapidreport_detail takes 147 and dia_rapidreportlist 148. After rapidreport, an underscore
   * (95) faces l (108), so the detail layout comes first.
   */
  private static final int LAYOUT_DIARAPIDREPORTDETAIL = 147;

  private static final int LAYOUT_DIARAPIDREPORTLIST = 148;

  private static final int LAYOUT_DIARECORDACTIVITYITEMDETAIL = 149;

  /**
   * dia_record_activity_walk_detail takes 150, after dia_record_activity_item_detail at 149,
   * because i sorts before w.
   */
  private static final int LAYOUT_DIARECORDACTIVITYWALKDETAIL = 150;

  /**
   * Value 151 for dia_record_food_detail. dia_recordpriority follows at 152, after all
   * underscore-separated dia_record_ names.
   */
  private static final int LAYOUT_DIARECORDFOODDETAIL = 151;

  private static final int LAYOUT_DIARECORDPRIORITY = 152;

  /**
   * dia_recyclerview takes 153. It is separate from view_recyclerview (208), which has its own tag
   * and binding class.
   */
  private static final int LAYOUT_DIARECYCLERVIEW = 153;

  /**
   * dia_register takes 154. dia_register_success and dia_registerinfo follow, and the underscore
   * puts _success first.
   */
  private static final int LAYOUT_DIAREGISTER = 154;

  /**
   * Declared before LAYOUT_DIAREGISTERSUCCESS but numbered 156. In the layout names,
   * dia_register_success has an underscore where dia_registerinfo has i, so success takes 155.
   */
  private static final int LAYOUT_DIAREGISTERINFO = 156;

  /**
   * Value 155, one below dia_registerinfo, for the reason given at that constant.
   */
  private static final int LAYOUT_DIAREGISTERSUCCESS = 155;

  private static final int LAYOUT_DIAROSSMAXBLOODPRE = 157;

  private static final int LAYOUT_DIAROSSMAXSCAN = 158;

  private static final int LAYOUT_DIAROSSMAXSCANRESULT = 159;

  private static final int LAYOUT_DIASHOWTEXT = 160;

  /**
   * dia_subvip takes 161. dia_support_deivce follows at 162 under the spelling its layout uses.
   */
  private static final int LAYOUT_DIASUBVIP = 161;

  private static final int LAYOUT_DIASUPPORTDEIVCE = 162;

  /**
   * dia_sync takes 163. dia_tab_order follows at 164.
   */
  private static final int LAYOUT_DIASYNC = 163;

  /**
   * Value 164 for dia_tab_order. fg_tab_order (200) is a separate layout with its own tag.
   */
  private static final int LAYOUT_DIATABORDER = 164;

  /**
   * The three dia_target_ layouts take 165 to 167 in the order manager, setting, weight.
   */
  private static final int LAYOUT_DIATARGETMANAGER = 165;

  private static final int LAYOUT_DIATARGETSETTING = 166;

  private static final int LAYOUT_DIATARGETWEIGHT = 167;

  private static final int LAYOUT_DIATEXTSEARCHFOOD = 168;

  private static final int LAYOUT_DIATRADEDETAIL = 169;

  /**
   * dia_trade_list takes 170, after dia_trade_detail at 169. It is unrelated in numbering to
   * adapter_trade at 47.
   */
  private static final int LAYOUT_DIATRADELIST = 170;

  /**
   * Value 171 for dia_view_image, then dia_webview at 172.
   */
  private static final int LAYOUT_DIAVIEWIMAGE = 171;

  /**
   * Last dia_ value. The fg_ layouts start at 173.
   */
  private static final int LAYOUT_DIAWEBVIEW = 172;

  /**
   * First of the fg_ layouts, which run from 173 to 202.
   */
  private static final int LAYOUT_FGCONSULTMSG = 173;

  /**
   * fg_dashboard_easy takes 174 and fg_dashboardhard 175, because the underscore sorts before h.
   */
  private static final int LAYOUT_FGDASHBOARDEASY = 174;

  /**
   * Value 175. Its tag has no underscore between dashboard and hard, unlike the easy variant, and
   * the switch compares the exact string.
   */
  private static final int LAYOUT_FGDASHBOARDHARD = 175;

  /**
   * fg_familymain takes 176, and fg_image_goods follows at 177.
   */
  private static final int LAYOUT_FGFAMILYMAIN = 176;

  private static final int LAYOUT_FGIMAGEGOODS = 177;

  private static final int LAYOUT_FGMEMBERACCOUNT = 178;

  /**
   * Declared before LAYOUT_FGMEMBERPROFILESETTING but numbered 180. fg_member_profile_setting has
   * an underscore after member, which sorts before the p of fg_memberprofile, so it takes 179.
   */
  private static final int LAYOUT_FGMEMBERPROFILE = 180;

  /**
   * Value 179, one below fg_memberprofile, although the constant name is longer and is declared
   * second.
   */
  private static final int LAYOUT_FGMEMBERPROFILESETTING = 179;

  /**
   * The four fg_nav_ layouts take 181 to 184 in the order analyzemain, conmmunitymain, membermain,
   * recordmain.
   */
  private static final int LAYOUT_FGNAVANALYZEMAIN = 181;

  private static final int LAYOUT_FGNAVCONMMUNITYMAIN = 182;

  private static final int LAYOUT_FGNAVMEMBERMAIN = 183;

  private static final int LAYOUT_FGNAVRECORDMAIN = 184;

  /**
   * fg_pushmsg takes 185. The fg_record_ layouts follow from 186.
   */
  private static final int LAYOUT_FGPUSHMSG = 185;

  /**
   * Declared first among the fg_record constants but numbered 198. Every fg_record_ name has an
   * underscore after record, which sorts before the b of fg_recordblood, so all twelve of them
   * take 186 to 197 first.
   */
  private static final int LAYOUT_FGRECORDBLOOD = 198;

  /**
   * Value 186, the first fg_record_ layout. Constant-name order put LAYOUT_FGRECORDBLOOD above it,
   * because L sorts before M.
   */
  private static final int LAYOUT_FGRECORDBMI = 186;

  /**
   * fg_record_body takes 187, right after fg_record_bmi, because m sorts before o.
   */
  private static final int LAYOUT_FGRECORDBODY = 187;

  /**
   * Value 188 for fg_record_food. The six sleep layouts follow from 189.
   */
  private static final int LAYOUT_FGRECORDFOOD = 188;

  /**
   * The six sleep layouts, three mutildays and three singleday, take 189 to 194, each group
   * ordered main, o2, sleep.
   */
  private static final int LAYOUT_FGRECORDSLEEPMUTILDAYSMAIN = 189;

  private static final int LAYOUT_FGRECORDSLEEPMUTILDAYSO2 = 190;

  private static final int LAYOUT_FGRECORDSLEEPMUTILDAYSSLEEP = 191;

  private static final int LAYOUT_FGRECORDSLEEPSINGLEDAYMAIN = 192;

  private static final int LAYOUT_FGRECORDSLEEPSINGLEDAYO2 = 193;

  private static final int LAYOUT_FGRECORDSLEEPSINGLEDAYSLEEP = 194;

  /**
   * fg_record_sport takes 195, after all six sleep layouts, since sle sorts before spo.
   */
  private static final int LAYOUT_FGRECORDSPORT = 195;

  private static final int LAYOUT_FGRECORDSUGAR = 196;

  /**
   * fg_record_tempurature takes 197, the last underscore-separated fg_record_ name, leaving 198
   * for fg_recordblood.
   */
  private static final int LAYOUT_FGRECORDTEMPURATURE = 197;

  /**
   * fg_social takes 199, the first value after the fg_record block.
   */
  private static final int LAYOUT_FGSOCIAL = 199;

  /**
   * Value 200 for fg_tab_order, then fg_talk at 201 and fg_webview at 202.
   */
  private static final int LAYOUT_FGTABORDER = 200;

  private static final int LAYOUT_FGTALK = 201;

  /**
   * fg_webview takes 202, the last fg_ value. It is distinct from dia_webview at 172.
   */
  private static final int LAYOUT_FGWEBVIEW = 202;

  /**
   * The only layout without one of the shared prefixes. It sits between fg_webview (202) and the
   * view_ group starting at 204.
   */
  private static final int LAYOUT_HEALTHTEST = 203;

  /**
   * The seven view_ layouts take 204 to 210.
   */
  private static final int LAYOUT_VIEWCURRHIGHLOW = 204;

  /**
   * view_item_sleeplevelsection takes 205. view_sleeplevelsectionlinearlayout, a separate layout,
   * takes 209.
   */
  private static final int LAYOUT_VIEWITEMSLEEPLEVELSECTION = 205;

  /**
   * One of the two layouts whose bindings are built from a View array. The single-view
   * getDataBinder wraps its view for it, and it has one of the only two cases in the array
   * overload.
   */
  private static final int LAYOUT_VIEWNAV = 206;

  /**
   * view_navbig takes 207, after view_nav, because the shorter name sorts first. It shares
   * view_nav's handling in both getDataBinder overloads.
   */
  private static final int LAYOUT_VIEWNAVBIG = 207;

  /**
   * Value 208 for view_recyclerview. Its binding is built from a single view, unlike the two
   * view_nav layouts.
   */
  private static final int LAYOUT_VIEWRECYCLERVIEW = 208;

  /**
   * view_sleeplevelsectionlinearlayout takes 209, after view_recyclerview, because r sorts before
   * s.
   */
  private static final int LAYOUT_VIEWSLEEPLEVELSECTIONLINEARLAYOUT = 209;

  /**
   * Highest value. It equals the number of layouts, and 210 is also the capacity passed to both
   * lookup tables.
   */
  private static final int LAYOUT_VIEWSYSTEMMSG = 210;

  /**
   * Keyed by R.layout resource id and valued by local number. SparseIntArray.get returns 0 for an
   * absent key, and getDataBinder relies on that to turn away ids from other modules. A capacity
   * of 210 equals the number of put calls below, so filling the table needs no extra allocation.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(210);

  static {
    // Filled during class initialization, which the JVM runs once before any use of the class, so
    // every getDataBinder call sees the complete table. Nothing writes to it afterwards.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auth, LAYOUT_ACTIVITYAUTH);
    // A second put for the same resource id would silently overwrite the first, so each layout
    // must appear here exactly once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_apilog, LAYOUT_ADAPTERAPILOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_carei_item, LAYOUT_ADAPTERCAREIITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_consultant, LAYOUT_ADAPTERCONSULTANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_consultantmsg_c, LAYOUT_ADAPTERCONSULTANTMSGC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_consultantmsg_s, LAYOUT_ADAPTERCONSULTANTMSGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_dashboard_ana_item, LAYOUT_ADAPTERDASHBOARDANAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_famillysinglesleep_item, LAYOUT_ADAPTERFAMILLYSINGLESLEEPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_familysingleo2_item, LAYOUT_ADAPTERFAMILYSINGLEO2ITEM);
    // Maps adapter_icare_item to 11. Down this block, the values rise by one per line in
    // resource-name order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_icare_item, LAYOUT_ADAPTERICAREITEM);
    // Maps adapter_icaredata_item to 12. Put order makes no difference to a SparseIntArray, which
    // keeps its keys sorted by resource id whatever order they arrive in.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_icaredata_item, LAYOUT_ADAPTERICAREDATAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_history_health, LAYOUT_ADAPTERITEMHISTORYHEALTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_history_other, LAYOUT_ADAPTERITEMHISTORYOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_membermain_item, LAYOUT_ADAPTERMEMBERMAINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_multi_item, LAYOUT_ADAPTERMULTIITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_notify_item, LAYOUT_ADAPTERNOTIFYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_adultcheck, LAYOUT_ADAPTERPASSBOOKADULTCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_adultcheck_item, LAYOUT_ADAPTERPASSBOOKADULTCHECKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_allergy, LAYOUT_ADAPTERPASSBOOKALLERGY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_beinhospital, LAYOUT_ADAPTERPASSBOOKBEINHOSPITAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_beinhospital_item, LAYOUT_ADAPTERPASSBOOKBEINHOSPITALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_cancer, LAYOUT_ADAPTERPASSBOOKCANCER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_cancer_item, LAYOUT_ADAPTERPASSBOOKCANCERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_giveuplife, LAYOUT_ADAPTERPASSBOOKGIVEUPLIFE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_healthcheck, LAYOUT_ADAPTERPASSBOOKHEALTHCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_outpatientclinic, LAYOUT_ADAPTERPASSBOOKOUTPATIENTCLINIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_outpatientclinicitem_east, LAYOUT_ADAPTERPASSBOOKOUTPATIENTCLINICITEMEAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_outpatientclinicitem_teeth, LAYOUT_ADAPTERPASSBOOKOUTPATIENTCLINICITEMTEETH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_outpatientclinicitem_west, LAYOUT_ADAPTERPASSBOOKOUTPATIENTCLINICITEMWEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_sickreport, LAYOUT_ADAPTERPASSBOOKSICKREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_passbook_virusinject, LAYOUT_ADAPTERPASSBOOKVIRUSINJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_patientlist_item, LAYOUT_ADAPTERPATIENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_patientrec_detail_item, LAYOUT_ADAPTERPATIENTRECDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_patientrec_item, LAYOUT_ADAPTERPATIENTRECITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_photo_search_food_item, LAYOUT_ADAPTERPHOTOSEARCHFOODITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_push_item, LAYOUT_ADAPTERPUSHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_record_activity_first_item, LAYOUT_ADAPTERRECORDACTIVITYFIRSTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_record_food_header, LAYOUT_ADAPTERRECORDFOODHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_record_food_item, LAYOUT_ADAPTERRECORDFOODITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_singleo2_item, LAYOUT_ADAPTERSINGLEO2ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_singlesleep_item, LAYOUT_ADAPTERSINGLESLEEPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_talk_item_c, LAYOUT_ADAPTERTALKITEMC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_talk_item_s, LAYOUT_ADAPTERTALKITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_talk_option, LAYOUT_ADAPTERTALKOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_text_search_food_item, LAYOUT_ADAPTERTEXTSEARCHFOODITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_trade, LAYOUT_ADAPTERTRADE);
    // custom_bottom_nav maps to 48, between the adapter_ and dia_ groups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_bottom_nav, LAYOUT_CUSTOMBOTTOMNAV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_a1cadd, LAYOUT_DIAA1CADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_a1ctctg_list, LAYOUT_DIAA1CTCTGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_accountdeletecheck, LAYOUT_DIAACCOUNTDELETECHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_add_blood, LAYOUT_DIAADDBLOOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_add_bmi, LAYOUT_DIAADDBMI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_add_food_record, LAYOUT_DIAADDFOODRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_add_new_fooditem, LAYOUT_DIAADDNEWFOODITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_add_photo_food_record, LAYOUT_DIAADDPHOTOFOODRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_add_sugar, LAYOUT_DIAADDSUGAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_add_tempurature, LAYOUT_DIAADDTEMPURATURE);
    // dia_add_water maps to 59 here. The next entry gives dia_addactivity 60, the reverse of their
    // constants' declaration order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_add_water, LAYOUT_DIAADDWATER);
    // Omitting this entry would make getDataBinder return null for R.layout.dia_addactivity, even
    // though its case exists in the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_addactivity, LAYOUT_DIAADDACTIVITY);
    // The nine dia_ana_detail_ entries start here with 61.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_ana_detail_age, LAYOUT_DIAANADETAILAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_ana_detail_bmi, LAYOUT_DIAANADETAILBMI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_ana_detail_defend, LAYOUT_DIAANADETAILDEFEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_ana_detail_disease, LAYOUT_DIAANADETAILDISEASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_ana_detail_exe, LAYOUT_DIAANADETAILEXE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_ana_detail_healthscore, LAYOUT_DIAANADETAILHEALTHSCORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_ana_detail_organ, LAYOUT_DIAANADETAILORGAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_ana_detail_self, LAYOUT_DIAANADETAILSELF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_ana_detail_three, LAYOUT_DIAANADETAILTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_apilog, LAYOUT_DIAAPILOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_arrive, LAYOUT_DIAARRIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_beautiful_datepicker, LAYOUT_DIABEAUTIFULDATEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_buy_image_detail, LAYOUT_DIABUYIMAGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_carei, LAYOUT_DIACAREI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_confirm, LAYOUT_DIACONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_cropview, LAYOUT_DIACROPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_dailymission, LAYOUT_DIADAILYMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_dataaqfill, LAYOUT_DIADATAAQFILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_dataaqlist, LAYOUT_DIADATAAQLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_datepicker, LAYOUT_DIADATEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_datetime_picker, LAYOUT_DIADATETIMEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_deleteok, LAYOUT_DIADELETEOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_edit_new_fooditem, LAYOUT_DIAEDITNEWFOODITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_edit_photo_fooditem, LAYOUT_DIAEDITPHOTOFOODITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_family_member_age, LAYOUT_DIAFAMILYMEMBERAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_family_member_bmi, LAYOUT_DIAFAMILYMEMBERBMI);
    // dia_family_member_bp maps to 87 and the next entry maps bp2 to 88. These are two separate
    // keys, since their resource ids differ.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_family_member_bp, LAYOUT_DIAFAMILYMEMBERBP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_family_member_bp2, LAYOUT_DIAFAMILYMEMBERBP2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_family_member_bs, LAYOUT_DIAFAMILYMEMBERBS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_family_member_food, LAYOUT_DIAFAMILYMEMBERFOOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_family_member_o2, LAYOUT_DIAFAMILYMEMBERO2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_family_member_sleep, LAYOUT_DIAFAMILYMEMBERSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_family_member_sleep_detail, LAYOUT_DIAFAMILYMEMBERSLEEPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_family_member_sport, LAYOUT_DIAFAMILYMEMBERSPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_family_member_step, LAYOUT_DIAFAMILYMEMBERSTEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_family_member_three, LAYOUT_DIAFAMILYMEMBERTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_family_member_weight, LAYOUT_DIAFAMILYMEMBERWEIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_favor, LAYOUT_DIAFAVOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_fillhealthdata, LAYOUT_DIAFILLHEALTHDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_forget, LAYOUT_DIAFORGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_framelayout, LAYOUT_DIAFRAMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_healthdata_auth, LAYOUT_DIAHEALTHDATAAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_healthinspect, LAYOUT_DIAHEALTHINSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_healthinspect_itemdetail, LAYOUT_DIAHEALTHINSPECTITEMDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_healthkeep, LAYOUT_DIAHEALTHKEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_history_health, LAYOUT_DIAHISTORYHEALTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_history_other, LAYOUT_DIAHISTORYOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_imagescrollableview, LAYOUT_DIAIMAGESCROLLABLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_input, LAYOUT_DIAINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_invite, LAYOUT_DIAINVITE);
    // dia_invite_smsmemail gets 111 here, ahead of dia_inviteinput's 112 on the next entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_invite_smsmemail, LAYOUT_DIAINVITESMSMEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_inviteinput, LAYOUT_DIAINVITEINPUT);
    // Keyed by R.layout.dia_login and valued by LAYOUT_DIALOGIN, 113.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_login, LAYOUT_DIALOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_member_activitylevel, LAYOUT_DIAMEMBERACTIVITYLEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_member_birthday, LAYOUT_DIAMEMBERBIRTHDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_member_bloodtype, LAYOUT_DIAMEMBERBLOODTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_member_change_pwd, LAYOUT_DIAMEMBERCHANGEPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_member_device, LAYOUT_DIAMEMBERDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_member_foodtype, LAYOUT_DIAMEMBERFOODTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_member_height, LAYOUT_DIAMEMBERHEIGHT);
    // dia_member_more maps to 121. Only dia_member_textedit at 125 lies between this group and
    // dia_membermain.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_member_more, LAYOUT_DIAMEMBERMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_member_scheme, LAYOUT_DIAMEMBERSCHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_member_setting, LAYOUT_DIAMEMBERSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_member_sleep, LAYOUT_DIAMEMBERSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_member_textedit, LAYOUT_DIAMEMBERTEXTEDIT);
    // Maps dia_membermain to 126, directly after dia_member_textedit at 125.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_membermain, LAYOUT_DIAMEMBERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_mgm, LAYOUT_DIAMGM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_mgmregcodeinput, LAYOUT_DIAMGMREGCODEINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_more, LAYOUT_DIAMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_msg, LAYOUT_DIAMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_newmember_mission, LAYOUT_DIANEWMEMBERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_notification_setting, LAYOUT_DIANOTIFICATIONSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_omron_readme, LAYOUT_DIAOMRONREADME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_passbook_inclide, LAYOUT_DIAPASSBOOKINCLIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_passbooklist, LAYOUT_DIAPASSBOOKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_passbookmain, LAYOUT_DIAPASSBOOKMAIN);
    // dia_photo_search_food maps to 137, and dia_photopic to 138 on the next entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_photo_search_food, LAYOUT_DIAPHOTOSEARCHFOOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_photopic, LAYOUT_DIAPHOTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_pushmsg, LAYOUT_DIAPUSHMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_qrdisplay, LAYOUT_DIAQRDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_qrscan, LAYOUT_DIAQRSCAN);
    // The three underscore-separated dia_rapid_ entries start here at 142.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_rapid_gooddetail_conbine, LAYOUT_DIARAPIDGOODDETAILCONBINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_rapid_gooddetail_healthscore, LAYOUT_DIARAPIDGOODDETAILHEALTHSCORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_rapid_mission, LAYOUT_DIARAPIDMISSION);
    // dia_rapidbuylist maps to 145, after the three dia_rapid_ entries above it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_rapidbuylist, LAYOUT_DIARAPIDBUYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_rapiddataalist, LAYOUT_DIARAPIDDATAALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_rapidreport_detail, LAYOUT_DIARAPIDREPORTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_rapidreportlist, LAYOUT_DIARAPIDREPORTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_record_activity_item_detail, LAYOUT_DIARECORDACTIVITYITEMDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_record_activity_walk_detail, LAYOUT_DIARECORDACTIVITYWALKDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_record_food_detail, LAYOUT_DIARECORDFOODDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_recordpriority, LAYOUT_DIARECORDPRIORITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_recyclerview, LAYOUT_DIARECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_register, LAYOUT_DIAREGISTER);
    // dia_register_success maps to 155, and dia_registerinfo to 156 just below.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_register_success, LAYOUT_DIAREGISTERSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_registerinfo, LAYOUT_DIAREGISTERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_rossmax_blood_pre, LAYOUT_DIAROSSMAXBLOODPRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_rossmax_scan, LAYOUT_DIAROSSMAXSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_rossmax_scan_result, LAYOUT_DIAROSSMAXSCANRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_show_text, LAYOUT_DIASHOWTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_subvip, LAYOUT_DIASUBVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_support_deivce, LAYOUT_DIASUPPORTDEIVCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_sync, LAYOUT_DIASYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_tab_order, LAYOUT_DIATABORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_target_manager, LAYOUT_DIATARGETMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_target_setting, LAYOUT_DIATARGETSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_target_weight, LAYOUT_DIATARGETWEIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_text_search_food, LAYOUT_DIATEXTSEARCHFOOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_trade_detail, LAYOUT_DIATRADEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_trade_list, LAYOUT_DIATRADELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_view_image, LAYOUT_DIAVIEWIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dia_webview, LAYOUT_DIAWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_consultmsg, LAYOUT_FGCONSULTMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_dashboard_easy, LAYOUT_FGDASHBOARDEASY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_dashboardhard, LAYOUT_FGDASHBOARDHARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_familymain, LAYOUT_FGFAMILYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_image_goods, LAYOUT_FGIMAGEGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_member_account, LAYOUT_FGMEMBERACCOUNT);
    // fg_member_profile_setting maps to 179, and fg_memberprofile to 180 on the next entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_member_profile_setting, LAYOUT_FGMEMBERPROFILESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_memberprofile, LAYOUT_FGMEMBERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_nav_analyzemain, LAYOUT_FGNAVANALYZEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_nav_conmmunitymain, LAYOUT_FGNAVCONMMUNITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_nav_membermain, LAYOUT_FGNAVMEMBERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_nav_recordmain, LAYOUT_FGNAVRECORDMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_pushmsg, LAYOUT_FGPUSHMSG);
    // The fg_record_ run begins here at 186 and continues for twelve entries to 197.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_record_bmi, LAYOUT_FGRECORDBMI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_record_body, LAYOUT_FGRECORDBODY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_record_food, LAYOUT_FGRECORDFOOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_record_sleep_mutildays_main, LAYOUT_FGRECORDSLEEPMUTILDAYSMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_record_sleep_mutildays_o2, LAYOUT_FGRECORDSLEEPMUTILDAYSO2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_record_sleep_mutildays_sleep, LAYOUT_FGRECORDSLEEPMUTILDAYSSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_record_sleep_singleday_main, LAYOUT_FGRECORDSLEEPSINGLEDAYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_record_sleep_singleday_o2, LAYOUT_FGRECORDSLEEPSINGLEDAYO2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_record_sleep_singleday_sleep, LAYOUT_FGRECORDSLEEPSINGLEDAYSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_record_sport, LAYOUT_FGRECORDSPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_record_sugar, LAYOUT_FGRECORDSUGAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_record_tempurature, LAYOUT_FGRECORDTEMPURATURE);
    // fg_recordblood maps to 198, after the whole fg_record_ run.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_recordblood, LAYOUT_FGRECORDBLOOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_social, LAYOUT_FGSOCIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_tab_order, LAYOUT_FGTABORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_talk, LAYOUT_FGTALK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_webview, LAYOUT_FGWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.healthtest, LAYOUT_HEALTHTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_currhighlow, LAYOUT_VIEWCURRHIGHLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_sleeplevelsection, LAYOUT_VIEWITEMSLEEPLEVELSECTION);
    // Registering view_nav and view_navbig here is what gives them a positive number in both
    // getDataBinder overloads. Without these entries, each overload would return null for their
    // ids.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_nav, LAYOUT_VIEWNAV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_navbig, LAYOUT_VIEWNAVBIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_recyclerview, LAYOUT_VIEWRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_sleeplevelsectionlinearlayout, LAYOUT_VIEWSLEEPLEVELSECTIONLINEARLAYOUT);
    // The 210th and last entry. Any resource id not listed in this block stays absent and reads as
    // 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_system_msg, LAYOUT_VIEWSYSTEMMSG);
  }

  /**
   * Builds the binding object for one inflated root view. It turns layoutId into the local number
   * and returns null when the id is not one of this module's layouts; otherwise the view's tag
   * must be exactly the string for that layout ending in _0. Example: R.layout.dia_sync looks up
   * 163 and the switch lands on LAYOUT_DIASYNC; a view tagged layout/dia_sync_0 yields a new
   * DiaSyncBindingImpl, while one tagged layout/dia_more_0 throws IllegalArgumentException naming
   * dia_sync and the tag received. Every call constructs a fresh binding; nothing is cached.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module, or any resource that is not listed, misses the table and comes
    // back as 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero is the only miss value and every real entry is at least 1, so this test separates known
    // ids from unknown ones. Unknown ids skip every check, including the tag read, and fall
    // through to return null.
    if(localizedLayoutId > 0) {
      // The tag is read only once the id is known to belong here. In that case the view must be
      // non-null, or the call fails with a NullPointerException at this point.
      final Object tag = view.getTag();
      // A root without a tag cannot match any accepted string, so it fails here with a
      // RuntimeException before the switch, whichever layout was requested.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value from 1 to 210 has a case, and each case ends in a return or a throw, so no
      // known layout falls out of the switch. Case order follows the numbers and has no effect on
      // which case runs.
      switch(localizedLayoutId) {
        // Case for local number 1. Like every case, it calls equals on the string literal, so a
        // tag of any type can be compared without a cast, and a non-matching tag reaches the throw
        // instead of a ClassCastException.
        case  LAYOUT_ACTIVITYAUTH: {
          // The match is exact, case and _0 suffix included. A tag such as layout/activity_auth_1,
          // or one from another layout, falls through to the throw.
          if ("layout/activity_auth_0".equals(tag)) {
            return new ActivityAuthBindingImpl(component, view);
          }
          // The message names the expected layout and appends the tag's toString, so the exception
          // text shows both what was requested and what was found.
          throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERAPILOG: {
          if ("layout/adapter_apilog_0".equals(tag)) {
            return new AdapterApilogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_apilog is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERCAREIITEM: {
          if ("layout/adapter_carei_item_0".equals(tag)) {
            return new AdapterCareiItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_carei_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERCONSULTANT: {
          if ("layout/adapter_consultant_0".equals(tag)) {
            return new AdapterConsultantBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_consultant is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERCONSULTANTMSGC: {
          if ("layout/adapter_consultantmsg_c_0".equals(tag)) {
            return new AdapterConsultantmsgCBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_consultantmsg_c is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERCONSULTANTMSGS: {
          if ("layout/adapter_consultantmsg_s_0".equals(tag)) {
            return new AdapterConsultantmsgSBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_consultantmsg_s is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERDASHBOARDANAITEM: {
          if ("layout/adapter_dashboard_ana_item_0".equals(tag)) {
            return new AdapterDashboardAnaItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_dashboard_ana_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERFAMILLYSINGLESLEEPITEM: {
          if ("layout/adapter_famillysinglesleep_item_0".equals(tag)) {
            return new AdapterFamillysinglesleepItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_famillysinglesleep_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERFAMILYSINGLEO2ITEM: {
          if ("layout/adapter_familysingleo2_item_0".equals(tag)) {
            return new AdapterFamilysingleo2ItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_familysingleo2_item is invalid. Received: " + tag);
        }
        // adapter_icare_item's case comes before adapter_icaredata_item's because cases follow the
        // numbers, 11 then 12, though their constants were declared the other way round.
        case  LAYOUT_ADAPTERICAREITEM: {
          if ("layout/adapter_icare_item_0".equals(tag)) {
            return new AdapterIcareItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_icare_item is invalid. Received: " + tag);
        }
        // A view inflated from adapter_icare_item but passed with the adapter_icaredata_item id
        // reaches this case and throws, because its tag reads layout/adapter_icare_item_0.
        case  LAYOUT_ADAPTERICAREDATAITEM: {
          if ("layout/adapter_icaredata_item_0".equals(tag)) {
            return new AdapterIcaredataItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_icaredata_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMHISTORYHEALTH: {
          if ("layout/adapter_item_history_health_0".equals(tag)) {
            return new AdapterItemHistoryHealthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_history_health is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMHISTORYOTHER: {
          if ("layout/adapter_item_history_other_0".equals(tag)) {
            return new AdapterItemHistoryOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_history_other is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERMEMBERMAINITEM: {
          if ("layout/adapter_membermain_item_0".equals(tag)) {
            return new AdapterMembermainItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_membermain_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERMULTIITEM: {
          if ("layout/adapter_multi_item_0".equals(tag)) {
            return new AdapterMultiItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_multi_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERNOTIFYITEM: {
          if ("layout/adapter_notify_item_0".equals(tag)) {
            return new AdapterNotifyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_notify_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKADULTCHECK: {
          if ("layout/adapter_passbook_adultcheck_0".equals(tag)) {
            return new AdapterPassbookAdultcheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_adultcheck is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKADULTCHECKITEM: {
          if ("layout/adapter_passbook_adultcheck_item_0".equals(tag)) {
            return new AdapterPassbookAdultcheckItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_adultcheck_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKALLERGY: {
          if ("layout/adapter_passbook_allergy_0".equals(tag)) {
            return new AdapterPassbookAllergyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_allergy is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKBEINHOSPITAL: {
          if ("layout/adapter_passbook_beinhospital_0".equals(tag)) {
            return new AdapterPassbookBeinhospitalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_beinhospital is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKBEINHOSPITALITEM: {
          if ("layout/adapter_passbook_beinhospital_item_0".equals(tag)) {
            return new AdapterPassbookBeinhospitalItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_beinhospital_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKCANCER: {
          if ("layout/adapter_passbook_cancer_0".equals(tag)) {
            return new AdapterPassbookCancerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_cancer is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKCANCERITEM: {
          if ("layout/adapter_passbook_cancer_item_0".equals(tag)) {
            return new AdapterPassbookCancerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_cancer_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKGIVEUPLIFE: {
          if ("layout/adapter_passbook_giveuplife_0".equals(tag)) {
            return new AdapterPassbookGiveuplifeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_giveuplife is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKHEALTHCHECK: {
          if ("layout/adapter_passbook_healthcheck_0".equals(tag)) {
            return new AdapterPassbookHealthcheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_healthcheck is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKOUTPATIENTCLINIC: {
          if ("layout/adapter_passbook_outpatientclinic_0".equals(tag)) {
            return new AdapterPassbookOutpatientclinicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_outpatientclinic is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKOUTPATIENTCLINICITEMEAST: {
          if ("layout/adapter_passbook_outpatientclinicitem_east_0".equals(tag)) {
            return new AdapterPassbookOutpatientclinicitemEastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_outpatientclinicitem_east is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKOUTPATIENTCLINICITEMTEETH: {
          if ("layout/adapter_passbook_outpatientclinicitem_teeth_0".equals(tag)) {
            return new AdapterPassbookOutpatientclinicitemTeethBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_outpatientclinicitem_teeth is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKOUTPATIENTCLINICITEMWEST: {
          if ("layout/adapter_passbook_outpatientclinicitem_west_0".equals(tag)) {
            return new AdapterPassbookOutpatientclinicitemWestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_outpatientclinicitem_west is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKSICKREPORT: {
          if ("layout/adapter_passbook_sickreport_0".equals(tag)) {
            return new AdapterPassbookSickreportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_sickreport is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPASSBOOKVIRUSINJECT: {
          if ("layout/adapter_passbook_virusinject_0".equals(tag)) {
            return new AdapterPassbookVirusinjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_passbook_virusinject is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPATIENTLISTITEM: {
          if ("layout/adapter_patientlist_item_0".equals(tag)) {
            return new AdapterPatientlistItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_patientlist_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPATIENTRECDETAILITEM: {
          if ("layout/adapter_patientrec_detail_item_0".equals(tag)) {
            return new AdapterPatientrecDetailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_patientrec_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPATIENTRECITEM: {
          if ("layout/adapter_patientrec_item_0".equals(tag)) {
            return new AdapterPatientrecItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_patientrec_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPHOTOSEARCHFOODITEM: {
          if ("layout/adapter_photo_search_food_item_0".equals(tag)) {
            return new AdapterPhotoSearchFoodItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_photo_search_food_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPUSHITEM: {
          if ("layout/adapter_push_item_0".equals(tag)) {
            return new AdapterPushItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_push_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERRECORDACTIVITYFIRSTITEM: {
          if ("layout/adapter_record_activity_first_item_0".equals(tag)) {
            return new AdapterRecordActivityFirstItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_record_activity_first_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERRECORDFOODHEADER: {
          if ("layout/adapter_record_food_header_0".equals(tag)) {
            return new AdapterRecordFoodHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_record_food_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERRECORDFOODITEM: {
          if ("layout/adapter_record_food_item_0".equals(tag)) {
            return new AdapterRecordFoodItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_record_food_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSINGLEO2ITEM: {
          if ("layout/adapter_singleo2_item_0".equals(tag)) {
            return new AdapterSingleo2ItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_singleo2_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSINGLESLEEPITEM: {
          if ("layout/adapter_singlesleep_item_0".equals(tag)) {
            return new AdapterSinglesleepItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_singlesleep_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERTALKITEMC: {
          if ("layout/adapter_talk_item_c_0".equals(tag)) {
            return new AdapterTalkItemCBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_talk_item_c is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERTALKITEMS: {
          if ("layout/adapter_talk_item_s_0".equals(tag)) {
            return new AdapterTalkItemSBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_talk_item_s is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERTALKOPTION: {
          if ("layout/adapter_talk_option_0".equals(tag)) {
            return new AdapterTalkOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_talk_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERTEXTSEARCHFOODITEM: {
          if ("layout/adapter_text_search_food_item_0".equals(tag)) {
            return new AdapterTextSearchFoodItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_text_search_food_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERTRADE: {
          if ("layout/adapter_trade_0".equals(tag)) {
            return new AdapterTradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_trade is invalid. Received: " + tag);
        }
        // Local number 48. This is the only case whose tag begins layout/custom_.
        case  LAYOUT_CUSTOMBOTTOMNAV: {
          if ("layout/custom_bottom_nav_0".equals(tag)) {
            return new CustomBottomNavBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_bottom_nav is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAA1CADD: {
          if ("layout/dia_a1cadd_0".equals(tag)) {
            return new DiaA1caddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_a1cadd is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAA1CTCTGLIST: {
          if ("layout/dia_a1ctctg_list_0".equals(tag)) {
            return new DiaA1ctctgListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_a1ctctg_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAACCOUNTDELETECHECK: {
          if ("layout/dia_accountdeletecheck_0".equals(tag)) {
            return new DiaAccountdeletecheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_accountdeletecheck is invalid. Received: " + tag);
        }
        // The first dia_add_ case, number 52. The dia_add_ cases run through 59, and
        // dia_addactivity's case at 60 follows them.
        case  LAYOUT_DIAADDBLOOD: {
          if ("layout/dia_add_blood_0".equals(tag)) {
            return new DiaAddBloodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_add_blood is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAADDBMI: {
          if ("layout/dia_add_bmi_0".equals(tag)) {
            return new DiaAddBmiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_add_bmi is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAADDFOODRECORD: {
          if ("layout/dia_add_food_record_0".equals(tag)) {
            return new DiaAddFoodRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_add_food_record is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAADDNEWFOODITEM: {
          if ("layout/dia_add_new_fooditem_0".equals(tag)) {
            return new DiaAddNewFooditemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_add_new_fooditem is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAADDPHOTOFOODRECORD: {
          if ("layout/dia_add_photo_food_record_0".equals(tag)) {
            return new DiaAddPhotoFoodRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_add_photo_food_record is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAADDSUGAR: {
          if ("layout/dia_add_sugar_0".equals(tag)) {
            return new DiaAddSugarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_add_sugar is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAADDTEMPURATURE: {
          if ("layout/dia_add_tempurature_0".equals(tag)) {
            return new DiaAddTempuratureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_add_tempurature is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAADDWATER: {
          if ("layout/dia_add_water_0".equals(tag)) {
            return new DiaAddWaterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_add_water is invalid. Received: " + tag);
        }
        // Reached for local number 60 and accepts only layout/dia_addactivity_0. A view tagged
        // layout/dia_add_water_0 fails here, though the two layouts sit next to each other in the
        // numbering.
        case  LAYOUT_DIAADDACTIVITY: {
          if ("layout/dia_addactivity_0".equals(tag)) {
            return new DiaAddactivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_addactivity is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAANADETAILAGE: {
          if ("layout/dia_ana_detail_age_0".equals(tag)) {
            return new DiaAnaDetailAgeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_ana_detail_age is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAANADETAILBMI: {
          if ("layout/dia_ana_detail_bmi_0".equals(tag)) {
            return new DiaAnaDetailBmiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_ana_detail_bmi is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAANADETAILDEFEND: {
          if ("layout/dia_ana_detail_defend_0".equals(tag)) {
            return new DiaAnaDetailDefendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_ana_detail_defend is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAANADETAILDISEASE: {
          if ("layout/dia_ana_detail_disease_0".equals(tag)) {
            return new DiaAnaDetailDiseaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_ana_detail_disease is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAANADETAILEXE: {
          if ("layout/dia_ana_detail_exe_0".equals(tag)) {
            return new DiaAnaDetailExeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_ana_detail_exe is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAANADETAILHEALTHSCORE: {
          if ("layout/dia_ana_detail_healthscore_0".equals(tag)) {
            return new DiaAnaDetailHealthscoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_ana_detail_healthscore is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAANADETAILORGAN: {
          if ("layout/dia_ana_detail_organ_0".equals(tag)) {
            return new DiaAnaDetailOrganBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_ana_detail_organ is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAANADETAILSELF: {
          if ("layout/dia_ana_detail_self_0".equals(tag)) {
            return new DiaAnaDetailSelfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_ana_detail_self is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAANADETAILTHREE: {
          if ("layout/dia_ana_detail_three_0".equals(tag)) {
            return new DiaAnaDetailThreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_ana_detail_three is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAAPILOG: {
          if ("layout/dia_apilog_0".equals(tag)) {
            return new DiaApilogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_apilog is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAARRIVE: {
          if ("layout/dia_arrive_0".equals(tag)) {
            return new DiaArriveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_arrive is invalid. Received: " + tag);
        }
        case  LAYOUT_DIABEAUTIFULDATEPICKER: {
          if ("layout/dia_beautiful_datepicker_0".equals(tag)) {
            return new DiaBeautifulDatepickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_beautiful_datepicker is invalid. Received: " + tag);
        }
        case  LAYOUT_DIABUYIMAGEDETAIL: {
          if ("layout/dia_buy_image_detail_0".equals(tag)) {
            return new DiaBuyImageDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_buy_image_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIACAREI: {
          if ("layout/dia_carei_0".equals(tag)) {
            return new DiaCareiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_carei is invalid. Received: " + tag);
        }
        case  LAYOUT_DIACONFIRM: {
          if ("layout/dia_confirm_0".equals(tag)) {
            return new DiaConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_DIACROPVIEW: {
          if ("layout/dia_cropview_0".equals(tag)) {
            return new DiaCropviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_cropview is invalid. Received: " + tag);
        }
        case  LAYOUT_DIADAILYMISSION: {
          if ("layout/dia_dailymission_0".equals(tag)) {
            return new DiaDailymissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_dailymission is invalid. Received: " + tag);
        }
        case  LAYOUT_DIADATAAQFILL: {
          if ("layout/dia_dataaqfill_0".equals(tag)) {
            return new DiaDataaqfillBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_dataaqfill is invalid. Received: " + tag);
        }
        case  LAYOUT_DIADATAAQLIST: {
          if ("layout/dia_dataaqlist_0".equals(tag)) {
            return new DiaDataaqlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_dataaqlist is invalid. Received: " + tag);
        }
        case  LAYOUT_DIADATEPICKER: {
          if ("layout/dia_datepicker_0".equals(tag)) {
            return new DiaDatepickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_datepicker is invalid. Received: " + tag);
        }
        case  LAYOUT_DIADATETIMEPICKER: {
          if ("layout/dia_datetime_picker_0".equals(tag)) {
            return new DiaDatetimePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_datetime_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_DIADELETEOK: {
          if ("layout/dia_deleteok_0".equals(tag)) {
            return new DiaDeleteokBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_deleteok is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAEDITNEWFOODITEM: {
          if ("layout/dia_edit_new_fooditem_0".equals(tag)) {
            return new DiaEditNewFooditemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_edit_new_fooditem is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAEDITPHOTOFOODITEM: {
          if ("layout/dia_edit_photo_fooditem_0".equals(tag)) {
            return new DiaEditPhotoFooditemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_edit_photo_fooditem is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFAMILYMEMBERAGE: {
          if ("layout/dia_family_member_age_0".equals(tag)) {
            return new DiaFamilyMemberAgeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_family_member_age is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFAMILYMEMBERBMI: {
          if ("layout/dia_family_member_bmi_0".equals(tag)) {
            return new DiaFamilyMemberBmiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_family_member_bmi is invalid. Received: " + tag);
        }
        // Case 87. The tag must end bp_0; a bp2 view passed with this id is rejected, since
        // layout/dia_family_member_bp2_0 is a different string.
        case  LAYOUT_DIAFAMILYMEMBERBP: {
          if ("layout/dia_family_member_bp_0".equals(tag)) {
            return new DiaFamilyMemberBpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_family_member_bp is invalid. Received: " + tag);
        }
        // Case 88, the bp2 counterpart. The check is the reverse of the bp case: only the bp2 tag
        // passes.
        case  LAYOUT_DIAFAMILYMEMBERBP2: {
          if ("layout/dia_family_member_bp2_0".equals(tag)) {
            return new DiaFamilyMemberBp2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_family_member_bp2 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFAMILYMEMBERBS: {
          if ("layout/dia_family_member_bs_0".equals(tag)) {
            return new DiaFamilyMemberBsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_family_member_bs is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFAMILYMEMBERFOOD: {
          if ("layout/dia_family_member_food_0".equals(tag)) {
            return new DiaFamilyMemberFoodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_family_member_food is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFAMILYMEMBERO2: {
          if ("layout/dia_family_member_o2_0".equals(tag)) {
            return new DiaFamilyMemberO2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_family_member_o2 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFAMILYMEMBERSLEEP: {
          if ("layout/dia_family_member_sleep_0".equals(tag)) {
            return new DiaFamilyMemberSleepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_family_member_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFAMILYMEMBERSLEEPDETAIL: {
          if ("layout/dia_family_member_sleep_detail_0".equals(tag)) {
            return new DiaFamilyMemberSleepDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_family_member_sleep_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFAMILYMEMBERSPORT: {
          if ("layout/dia_family_member_sport_0".equals(tag)) {
            return new DiaFamilyMemberSportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_family_member_sport is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFAMILYMEMBERSTEP: {
          if ("layout/dia_family_member_step_0".equals(tag)) {
            return new DiaFamilyMemberStepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_family_member_step is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFAMILYMEMBERTHREE: {
          if ("layout/dia_family_member_three_0".equals(tag)) {
            return new DiaFamilyMemberThreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_family_member_three is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFAMILYMEMBERWEIGHT: {
          if ("layout/dia_family_member_weight_0".equals(tag)) {
            return new DiaFamilyMemberWeightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_family_member_weight is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFAVOR: {
          if ("layout/dia_favor_0".equals(tag)) {
            return new DiaFavorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_favor is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFILLHEALTHDATA: {
          if ("layout/dia_fillhealthdata_0".equals(tag)) {
            return new DiaFillhealthdataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_fillhealthdata is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFORGET: {
          if ("layout/dia_forget_0".equals(tag)) {
            return new DiaForgetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_forget is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAFRAMELAYOUT: {
          if ("layout/dia_framelayout_0".equals(tag)) {
            return new DiaFramelayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_framelayout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAHEALTHDATAAUTH: {
          if ("layout/dia_healthdata_auth_0".equals(tag)) {
            return new DiaHealthdataAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_healthdata_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAHEALTHINSPECT: {
          if ("layout/dia_healthinspect_0".equals(tag)) {
            return new DiaHealthinspectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_healthinspect is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAHEALTHINSPECTITEMDETAIL: {
          if ("layout/dia_healthinspect_itemdetail_0".equals(tag)) {
            return new DiaHealthinspectItemdetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_healthinspect_itemdetail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAHEALTHKEEP: {
          if ("layout/dia_healthkeep_0".equals(tag)) {
            return new DiaHealthkeepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_healthkeep is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAHISTORYHEALTH: {
          if ("layout/dia_history_health_0".equals(tag)) {
            return new DiaHistoryHealthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_history_health is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAHISTORYOTHER: {
          if ("layout/dia_history_other_0".equals(tag)) {
            return new DiaHistoryOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_history_other is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAIMAGESCROLLABLEVIEW: {
          if ("layout/dia_imagescrollableview_0".equals(tag)) {
            return new DiaImagescrollableviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_imagescrollableview is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAINPUT: {
          if ("layout/dia_input_0".equals(tag)) {
            return new DiaInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_input is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAINVITE: {
          if ("layout/dia_invite_0".equals(tag)) {
            return new DiaInviteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_invite is invalid. Received: " + tag);
        }
        // Case 111, placed before dia_inviteinput's case because the numbers put it first.
        case  LAYOUT_DIAINVITESMSMEMAIL: {
          if ("layout/dia_invite_smsmemail_0".equals(tag)) {
            return new DiaInviteSmsmemailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_invite_smsmemail is invalid. Received: " + tag);
        }
        // Case 112. The tag layout/dia_inviteinput_0 has no underscore between invite and input,
        // and any other spelling throws.
        case  LAYOUT_DIAINVITEINPUT: {
          if ("layout/dia_inviteinput_0".equals(tag)) {
            return new DiaInviteinputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_inviteinput is invalid. Received: " + tag);
        }
        // Case 113 for the constant paired with R.layout.dia_login. It accepts only the dia_login
        // tag.
        case  LAYOUT_DIALOGIN: {
          if ("layout/dia_login_0".equals(tag)) {
            return new DiaLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_login is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMEMBERACTIVITYLEVEL: {
          if ("layout/dia_member_activitylevel_0".equals(tag)) {
            return new DiaMemberActivitylevelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_member_activitylevel is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMEMBERBIRTHDAY: {
          if ("layout/dia_member_birthday_0".equals(tag)) {
            return new DiaMemberBirthdayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_member_birthday is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMEMBERBLOODTYPE: {
          if ("layout/dia_member_bloodtype_0".equals(tag)) {
            return new DiaMemberBloodtypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_member_bloodtype is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMEMBERCHANGEPWD: {
          if ("layout/dia_member_change_pwd_0".equals(tag)) {
            return new DiaMemberChangePwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_member_change_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMEMBERDEVICE: {
          if ("layout/dia_member_device_0".equals(tag)) {
            return new DiaMemberDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_member_device is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMEMBERFOODTYPE: {
          if ("layout/dia_member_foodtype_0".equals(tag)) {
            return new DiaMemberFoodtypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_member_foodtype is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMEMBERHEIGHT: {
          if ("layout/dia_member_height_0".equals(tag)) {
            return new DiaMemberHeightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_member_height is invalid. Received: " + tag);
        }
        // Case 121. The dia_member_ cases run from 114 to 125, and dia_membermain's case follows
        // at 126.
        case  LAYOUT_DIAMEMBERMORE: {
          if ("layout/dia_member_more_0".equals(tag)) {
            return new DiaMemberMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_member_more is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMEMBERSCHEME: {
          if ("layout/dia_member_scheme_0".equals(tag)) {
            return new DiaMemberSchemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_member_scheme is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMEMBERSETTING: {
          if ("layout/dia_member_setting_0".equals(tag)) {
            return new DiaMemberSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_member_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMEMBERSLEEP: {
          if ("layout/dia_member_sleep_0".equals(tag)) {
            return new DiaMemberSleepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_member_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMEMBERTEXTEDIT: {
          if ("layout/dia_member_textedit_0".equals(tag)) {
            return new DiaMemberTexteditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_member_textedit is invalid. Received: " + tag);
        }
        // Case 126, reached after all the dia_member_ cases. Its tag has no underscore between
        // member and main.
        case  LAYOUT_DIAMEMBERMAIN: {
          if ("layout/dia_membermain_0".equals(tag)) {
            return new DiaMembermainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_membermain is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMGM: {
          if ("layout/dia_mgm_0".equals(tag)) {
            return new DiaMgmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_mgm is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMGMREGCODEINPUT: {
          if ("layout/dia_mgmregcodeinput_0".equals(tag)) {
            return new DiaMgmregcodeinputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_mgmregcodeinput is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMORE: {
          if ("layout/dia_more_0".equals(tag)) {
            return new DiaMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_more is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAMSG: {
          if ("layout/dia_msg_0".equals(tag)) {
            return new DiaMsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_msg is invalid. Received: " + tag);
        }
        case  LAYOUT_DIANEWMEMBERMISSION: {
          if ("layout/dia_newmember_mission_0".equals(tag)) {
            return new DiaNewmemberMissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_newmember_mission is invalid. Received: " + tag);
        }
        case  LAYOUT_DIANOTIFICATIONSETTING: {
          if ("layout/dia_notification_setting_0".equals(tag)) {
            return new DiaNotificationSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_notification_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAOMRONREADME: {
          if ("layout/dia_omron_readme_0".equals(tag)) {
            return new DiaOmronReadmeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_omron_readme is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAPASSBOOKINCLIDE: {
          if ("layout/dia_passbook_inclide_0".equals(tag)) {
            return new DiaPassbookInclideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_passbook_inclide is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAPASSBOOKLIST: {
          if ("layout/dia_passbooklist_0".equals(tag)) {
            return new DiaPassbooklistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_passbooklist is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAPASSBOOKMAIN: {
          if ("layout/dia_passbookmain_0".equals(tag)) {
            return new DiaPassbookmainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_passbookmain is invalid. Received: " + tag);
        }
        // Case 137, before dia_photopic's case at 138, matching the numbers rather than the
        // constant declarations.
        case  LAYOUT_DIAPHOTOSEARCHFOOD: {
          if ("layout/dia_photo_search_food_0".equals(tag)) {
            return new DiaPhotoSearchFoodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_photo_search_food is invalid. Received: " + tag);
        }
        // Case 138. A view tagged layout/dia_photo_search_food_0 passed with this id throws here.
        case  LAYOUT_DIAPHOTOPIC: {
          if ("layout/dia_photopic_0".equals(tag)) {
            return new DiaPhotopicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_photopic is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAPUSHMSG: {
          if ("layout/dia_pushmsg_0".equals(tag)) {
            return new DiaPushmsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_pushmsg is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAQRDISPLAY: {
          if ("layout/dia_qrdisplay_0".equals(tag)) {
            return new DiaQrdisplayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_qrdisplay is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAQRSCAN: {
          if ("layout/dia_qrscan_0".equals(tag)) {
            return new DiaQrscanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_qrscan is invalid. Received: " + tag);
        }
        // Case 142, the first dia_rapid_ case. The three underscore-separated dia_rapid_ cases
        // come before dia_rapidbuylist's.
        case  LAYOUT_DIARAPIDGOODDETAILCONBINE: {
          if ("layout/dia_rapid_gooddetail_conbine_0".equals(tag)) {
            return new DiaRapidGooddetailConbineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_rapid_gooddetail_conbine is invalid. Received: " + tag);
        }
        case  LAYOUT_DIARAPIDGOODDETAILHEALTHSCORE: {
          if ("layout/dia_rapid_gooddetail_healthscore_0".equals(tag)) {
            return new DiaRapidGooddetailHealthscoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_rapid_gooddetail_healthscore is invalid. Received: " + tag);
        }
        case  LAYOUT_DIARAPIDMISSION: {
          if ("layout/dia_rapid_mission_0".equals(tag)) {
            return new DiaRapidMissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_rapid_mission is invalid. Received: " + tag);
        }
        // Case 145. It follows dia_rapid_mission's case at 144.
        case  LAYOUT_DIARAPIDBUYLIST: {
          if ("layout/dia_rapidbuylist_0".equals(tag)) {
            return new DiaRapidbuylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_rapidbuylist is invalid. Received: " + tag);
        }
        case  LAYOUT_DIARAPIDDATAALIST: {
          if ("layout/dia_rapiddataalist_0".equals(tag)) {
            return new DiaRapiddataalistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_rapiddataalist is invalid. Received: " + tag);
        }
        case  LAYOUT_DIARAPIDREPORTDETAIL: {
          if ("layout/dia_rapidreport_detail_0".equals(tag)) {
            return new DiaRapidreportDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_rapidreport_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIARAPIDREPORTLIST: {
          if ("layout/dia_rapidreportlist_0".equals(tag)) {
            return new DiaRapidreportlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_rapidreportlist is invalid. Received: " + tag);
        }
        case  LAYOUT_DIARECORDACTIVITYITEMDETAIL: {
          if ("layout/dia_record_activity_item_detail_0".equals(tag)) {
            return new DiaRecordActivityItemDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_record_activity_item_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIARECORDACTIVITYWALKDETAIL: {
          if ("layout/dia_record_activity_walk_detail_0".equals(tag)) {
            return new DiaRecordActivityWalkDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_record_activity_walk_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIARECORDFOODDETAIL: {
          if ("layout/dia_record_food_detail_0".equals(tag)) {
            return new DiaRecordFoodDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_record_food_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIARECORDPRIORITY: {
          if ("layout/dia_recordpriority_0".equals(tag)) {
            return new DiaRecordpriorityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_recordpriority is invalid. Received: " + tag);
        }
        case  LAYOUT_DIARECYCLERVIEW: {
          if ("layout/dia_recyclerview_0".equals(tag)) {
            return new DiaRecyclerviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_recyclerview is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAREGISTER: {
          if ("layout/dia_register_0".equals(tag)) {
            return new DiaRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_register is invalid. Received: " + tag);
        }
        // Case 155, ahead of dia_registerinfo's case at 156.
        case  LAYOUT_DIAREGISTERSUCCESS: {
          if ("layout/dia_register_success_0".equals(tag)) {
            return new DiaRegisterSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_register_success is invalid. Received: " + tag);
        }
        // Case 156. Only layout/dia_registerinfo_0 passes; the neighbouring dia_register_0 and
        // dia_register_success_0 tags throw.
        case  LAYOUT_DIAREGISTERINFO: {
          if ("layout/dia_registerinfo_0".equals(tag)) {
            return new DiaRegisterinfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_registerinfo is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAROSSMAXBLOODPRE: {
          if ("layout/dia_rossmax_blood_pre_0".equals(tag)) {
            return new DiaRossmaxBloodPreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_rossmax_blood_pre is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAROSSMAXSCAN: {
          if ("layout/dia_rossmax_scan_0".equals(tag)) {
            return new DiaRossmaxScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_rossmax_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAROSSMAXSCANRESULT: {
          if ("layout/dia_rossmax_scan_result_0".equals(tag)) {
            return new DiaRossmaxScanResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_rossmax_scan_result is invalid. Received: " + tag);
        }
        case  LAYOUT_DIASHOWTEXT: {
          if ("layout/dia_show_text_0".equals(tag)) {
            return new DiaShowTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_show_text is invalid. Received: " + tag);
        }
        case  LAYOUT_DIASUBVIP: {
          if ("layout/dia_subvip_0".equals(tag)) {
            return new DiaSubvipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_subvip is invalid. Received: " + tag);
        }
        case  LAYOUT_DIASUPPORTDEIVCE: {
          if ("layout/dia_support_deivce_0".equals(tag)) {
            return new DiaSupportDeivceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_support_deivce is invalid. Received: " + tag);
        }
        case  LAYOUT_DIASYNC: {
          if ("layout/dia_sync_0".equals(tag)) {
            return new DiaSyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_sync is invalid. Received: " + tag);
        }
        case  LAYOUT_DIATABORDER: {
          if ("layout/dia_tab_order_0".equals(tag)) {
            return new DiaTabOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_tab_order is invalid. Received: " + tag);
        }
        case  LAYOUT_DIATARGETMANAGER: {
          if ("layout/dia_target_manager_0".equals(tag)) {
            return new DiaTargetManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_target_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_DIATARGETSETTING: {
          if ("layout/dia_target_setting_0".equals(tag)) {
            return new DiaTargetSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_target_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_DIATARGETWEIGHT: {
          if ("layout/dia_target_weight_0".equals(tag)) {
            return new DiaTargetWeightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_target_weight is invalid. Received: " + tag);
        }
        case  LAYOUT_DIATEXTSEARCHFOOD: {
          if ("layout/dia_text_search_food_0".equals(tag)) {
            return new DiaTextSearchFoodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_text_search_food is invalid. Received: " + tag);
        }
        case  LAYOUT_DIATRADEDETAIL: {
          if ("layout/dia_trade_detail_0".equals(tag)) {
            return new DiaTradeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_trade_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIATRADELIST: {
          if ("layout/dia_trade_list_0".equals(tag)) {
            return new DiaTradeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_trade_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAVIEWIMAGE: {
          if ("layout/dia_view_image_0".equals(tag)) {
            return new DiaViewImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_view_image is invalid. Received: " + tag);
        }
        case  LAYOUT_DIAWEBVIEW: {
          if ("layout/dia_webview_0".equals(tag)) {
            return new DiaWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dia_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_FGCONSULTMSG: {
          if ("layout/fg_consultmsg_0".equals(tag)) {
            return new FgConsultmsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_consultmsg is invalid. Received: " + tag);
        }
        case  LAYOUT_FGDASHBOARDEASY: {
          if ("layout/fg_dashboard_easy_0".equals(tag)) {
            return new FgDashboardEasyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_dashboard_easy is invalid. Received: " + tag);
        }
        case  LAYOUT_FGDASHBOARDHARD: {
          if ("layout/fg_dashboardhard_0".equals(tag)) {
            return new FgDashboardhardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_dashboardhard is invalid. Received: " + tag);
        }
        case  LAYOUT_FGFAMILYMAIN: {
          if ("layout/fg_familymain_0".equals(tag)) {
            return new FgFamilymainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_familymain is invalid. Received: " + tag);
        }
        case  LAYOUT_FGIMAGEGOODS: {
          if ("layout/fg_image_goods_0".equals(tag)) {
            return new FgImageGoodsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_image_goods is invalid. Received: " + tag);
        }
        case  LAYOUT_FGMEMBERACCOUNT: {
          if ("layout/fg_member_account_0".equals(tag)) {
            return new FgMemberAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_member_account is invalid. Received: " + tag);
        }
        // Case 179, before fg_memberprofile's case at 180, although its constant was declared
        // second.
        case  LAYOUT_FGMEMBERPROFILESETTING: {
          if ("layout/fg_member_profile_setting_0".equals(tag)) {
            return new FgMemberProfileSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_member_profile_setting is invalid. Received: " + tag);
        }
        // Case 180. The tag has no underscore between member and profile, unlike the setting
        // layout.
        case  LAYOUT_FGMEMBERPROFILE: {
          if ("layout/fg_memberprofile_0".equals(tag)) {
            return new FgMemberprofileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_memberprofile is invalid. Received: " + tag);
        }
        case  LAYOUT_FGNAVANALYZEMAIN: {
          if ("layout/fg_nav_analyzemain_0".equals(tag)) {
            return new FgNavAnalyzemainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_nav_analyzemain is invalid. Received: " + tag);
        }
        case  LAYOUT_FGNAVCONMMUNITYMAIN: {
          if ("layout/fg_nav_conmmunitymain_0".equals(tag)) {
            return new FgNavConmmunitymainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_nav_conmmunitymain is invalid. Received: " + tag);
        }
        case  LAYOUT_FGNAVMEMBERMAIN: {
          if ("layout/fg_nav_membermain_0".equals(tag)) {
            return new FgNavMembermainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_nav_membermain is invalid. Received: " + tag);
        }
        case  LAYOUT_FGNAVRECORDMAIN: {
          if ("layout/fg_nav_recordmain_0".equals(tag)) {
            return new FgNavRecordmainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_nav_recordmain is invalid. Received: " + tag);
        }
        case  LAYOUT_FGPUSHMSG: {
          if ("layout/fg_pushmsg_0".equals(tag)) {
            return new FgPushmsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_pushmsg is invalid. Received: " + tag);
        }
        case  LAYOUT_FGRECORDBMI: {
          if ("layout/fg_record_bmi_0".equals(tag)) {
            return new FgRecordBmiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_record_bmi is invalid. Received: " + tag);
        }
        case  LAYOUT_FGRECORDBODY: {
          if ("layout/fg_record_body_0".equals(tag)) {
            return new FgRecordBodyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_record_body is invalid. Received: " + tag);
        }
        case  LAYOUT_FGRECORDFOOD: {
          if ("layout/fg_record_food_0".equals(tag)) {
            return new FgRecordFoodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_record_food is invalid. Received: " + tag);
        }
        case  LAYOUT_FGRECORDSLEEPMUTILDAYSMAIN: {
          if ("layout/fg_record_sleep_mutildays_main_0".equals(tag)) {
            return new FgRecordSleepMutildaysMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_record_sleep_mutildays_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FGRECORDSLEEPMUTILDAYSO2: {
          if ("layout/fg_record_sleep_mutildays_o2_0".equals(tag)) {
            return new FgRecordSleepMutildaysO2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_record_sleep_mutildays_o2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FGRECORDSLEEPMUTILDAYSSLEEP: {
          if ("layout/fg_record_sleep_mutildays_sleep_0".equals(tag)) {
            return new FgRecordSleepMutildaysSleepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_record_sleep_mutildays_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_FGRECORDSLEEPSINGLEDAYMAIN: {
          if ("layout/fg_record_sleep_singleday_main_0".equals(tag)) {
            return new FgRecordSleepSingledayMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_record_sleep_singleday_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FGRECORDSLEEPSINGLEDAYO2: {
          if ("layout/fg_record_sleep_singleday_o2_0".equals(tag)) {
            return new FgRecordSleepSingledayO2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_record_sleep_singleday_o2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FGRECORDSLEEPSINGLEDAYSLEEP: {
          if ("layout/fg_record_sleep_singleday_sleep_0".equals(tag)) {
            return new FgRecordSleepSingledaySleepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_record_sleep_singleday_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_FGRECORDSPORT: {
          if ("layout/fg_record_sport_0".equals(tag)) {
            return new FgRecordSportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_record_sport is invalid. Received: " + tag);
        }
        case  LAYOUT_FGRECORDSUGAR: {
          if ("layout/fg_record_sugar_0".equals(tag)) {
            return new FgRecordSugarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_record_sugar is invalid. Received: " + tag);
        }
        case  LAYOUT_FGRECORDTEMPURATURE: {
          if ("layout/fg_record_tempurature_0".equals(tag)) {
            return new FgRecordTempuratureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_record_tempurature is invalid. Received: " + tag);
        }
        // Case 198, reached after all the fg_record_ cases.
        case  LAYOUT_FGRECORDBLOOD: {
          if ("layout/fg_recordblood_0".equals(tag)) {
            return new FgRecordbloodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_recordblood is invalid. Received: " + tag);
        }
        case  LAYOUT_FGSOCIAL: {
          if ("layout/fg_social_0".equals(tag)) {
            return new FgSocialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_social is invalid. Received: " + tag);
        }
        case  LAYOUT_FGTABORDER: {
          if ("layout/fg_tab_order_0".equals(tag)) {
            return new FgTabOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_tab_order is invalid. Received: " + tag);
        }
        case  LAYOUT_FGTALK: {
          if ("layout/fg_talk_0".equals(tag)) {
            return new FgTalkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_talk is invalid. Received: " + tag);
        }
        case  LAYOUT_FGWEBVIEW: {
          if ("layout/fg_webview_0".equals(tag)) {
            return new FgWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_webview is invalid. Received: " + tag);
        }
        // Case 203. This is the only tag here without one of the shared prefixes.
        case  LAYOUT_HEALTHTEST: {
          if ("layout/healthtest_0".equals(tag)) {
            return new HealthtestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for healthtest is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCURRHIGHLOW: {
          if ("layout/view_currhighlow_0".equals(tag)) {
            return new ViewCurrhighlowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_currhighlow is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMSLEEPLEVELSECTION: {
          if ("layout/view_item_sleeplevelsection_0".equals(tag)) {
            return new ViewItemSleeplevelsectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_sleeplevelsection is invalid. Received: " + tag);
        }
        // view_nav's binding is built from a View array. The caller had only one root view, so it
        // is wrapped in a one-element array, and the same tag as in the array overload is
        // required.
        case  LAYOUT_VIEWNAV: {
          if ("layout/view_nav_0".equals(tag)) {
            // The wrapping array is new on each call and holds only this view.
            return new ViewNavBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_nav is invalid. Received: " + tag);
        }
        // Case 207. It is handled like view_nav: one-element array here, the caller's array in the
        // other overload.
        case  LAYOUT_VIEWNAVBIG: {
          if ("layout/view_navbig_0".equals(tag)) {
            // As with view_nav, the binding receives a fresh array of length 1 holding the single
            // root.
            return new ViewNavbigBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_navbig is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWRECYCLERVIEW: {
          if ("layout/view_recyclerview_0".equals(tag)) {
            return new ViewRecyclerviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_recyclerview is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSLEEPLEVELSECTIONLINEARLAYOUT: {
          if ("layout/view_sleeplevelsectionlinearlayout_0".equals(tag)) {
            return new ViewSleeplevelsectionlinearlayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_sleeplevelsectionlinearlayout is invalid. Received: " + tag);
        }
        // Case 210, the last one. With it, every local number has a case.
        case  LAYOUT_VIEWSYSTEMMSG: {
          if ("layout/view_system_msg_0".equals(tag)) {
            return new ViewSystemMsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_system_msg is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId had no local number, since every case returns or throws. Null
    // tells the caller this mapper does not handle the id.
    return null;
  }

  /**
   * Variant for a layout that inflates into several root views. Only view_nav and view_navbig are
   * handled: the tag of views[0] decides, and the whole array goes to the binding. For any other
   * layout id, known or not, it returns null, though a known id still requires views[0] to carry a
   * tag. Example: two views, the first tagged layout/view_navbig_0, with R.layout.view_navbig,
   * yield a ViewNavbigBindingImpl over both.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    
    // Same table as the single-view overload. An id missing from it yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // As in the single-view overload, only values of 1 or more count as known.
    if (localizedLayoutId > 0) {
      // Only the first root view's tag is checked. The tags of views[1] onward are never read
      // here, and a null element in the first slot would fail with a NullPointerException.
      final Object tag = views[0].getTag();
      // Thrown for any known layout whose first root has no tag, including the 208 layouts that
      // have no case in this overload.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Just two cases exist. Any other local number leaves the switch without a match and reaches
      // the return null below.
      switch(localizedLayoutId) {
        // Case 206. It requires the same view_nav tag as the single-view overload.
        case  LAYOUT_VIEWNAV: {
          if ("layout/view_nav_0".equals(tag)) {
            // The caller's array is passed on directly from this method, so the binding is given
            // the same array object the caller holds.
            return new ViewNavBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_nav is invalid. Received: " + tag);
        }
        // Case 207, handled the same way for view_navbig.
        case  LAYOUT_VIEWNAVBIG: {
          if ("layout/view_navbig_0".equals(tag)) {
            return new ViewNavbigBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_navbig is invalid. Received: " + tag);
        }
      }
    }
    // Null when views is non-empty but the id is unknown or has no case here.
    return null;
  }

  /**
   * Reverse of the tag check: given a tag such as layout/fg_talk_0 it returns R.layout.fg_talk,
   * and 0 for null or for any string not in the table. Because the table is held in a nested
   * class, its HashMap is built only the first time this method reaches it.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the nested table is touched, so that case never triggers its
    // initialization.
    if (tag == null) {
      return 0;
    }
    // A tag with a different suffix, such as layout/fg_talk_1, or a name from another module, is
    // absent and gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing; unboxing a null Integer would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable id into its name using the two-entry table in InnerBrLookup: 0 gives _all and
   * 1 gives viewModel. Any other id, including a negative one, returns null, because
   * SparseArray.get gives null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call here triggers InnerBrLookup's static initializer; later calls only read the
    // table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // The result is passed on unchanged, null included. This method never substitutes a default.
    return tmpVal;
  }

  /**
   * Returns the mappers of two libraries this module depends on, as new instances on every call.
   * The data binding library combines them with this mapper so their layouts can be bound too.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two add calls below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Fully qualified because that class has the same simple name, DataBinderMapperImpl, as this
    // one, and Java cannot import a name that clashes with the class being declared.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Also fully qualified, for the same reason. The list ends with this second entry, so its size
    // is always 2, with the base adapters mapper first.
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the bindable-id names. As a nested static class, it is initialized only when
   * convertBrIdToString first reads sKeys, not when DataBinderMapperImpl itself loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 matches the two entries.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Only ids 0 and 1 have names. The keys are plain ints here, so they must stay in step with
      // the ids the bindings pass in.
      sKeys.put(0, "_all");
      // Key 1 maps to viewModel. Asking for 2 or any higher id returns null.
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-resource table, used only by getLayoutId. Its keys are the same strings
   * the switch in getDataBinder compares against, so each layout's entry here and its case there
   * must agree, or a tag accepted by one would be rejected by the other.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 210 is the number of entries. It is only a sizing hint to HashMap, and
     * lookups give the same results whatever it is.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(210);

    static {
      // Each key is layout/ followed by the resource name and then _0, the same shape as every tag
      // the switch accepts. The value is the resource id, not the local number.
      sKeys.put("layout/activity_auth_0", R.layout.activity_auth);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/adapter_apilog_0", R.layout.adapter_apilog);
      sKeys.put("layout/adapter_carei_item_0", R.layout.adapter_carei_item);
      sKeys.put("layout/adapter_consultant_0", R.layout.adapter_consultant);
      sKeys.put("layout/adapter_consultantmsg_c_0", R.layout.adapter_consultantmsg_c);
      sKeys.put("layout/adapter_consultantmsg_s_0", R.layout.adapter_consultantmsg_s);
      sKeys.put("layout/adapter_dashboard_ana_item_0", R.layout.adapter_dashboard_ana_item);
      sKeys.put("layout/adapter_famillysinglesleep_item_0", R.layout.adapter_famillysinglesleep_item);
      sKeys.put("layout/adapter_familysingleo2_item_0", R.layout.adapter_familysingleo2_item);
      sKeys.put("layout/adapter_icare_item_0", R.layout.adapter_icare_item);
      sKeys.put("layout/adapter_icaredata_item_0", R.layout.adapter_icaredata_item);
      sKeys.put("layout/adapter_item_history_health_0", R.layout.adapter_item_history_health);
      sKeys.put("layout/adapter_item_history_other_0", R.layout.adapter_item_history_other);
      sKeys.put("layout/adapter_membermain_item_0", R.layout.adapter_membermain_item);
      sKeys.put("layout/adapter_multi_item_0", R.layout.adapter_multi_item);
      sKeys.put("layout/adapter_notify_item_0", R.layout.adapter_notify_item);
      sKeys.put("layout/adapter_passbook_adultcheck_0", R.layout.adapter_passbook_adultcheck);
      sKeys.put("layout/adapter_passbook_adultcheck_item_0", R.layout.adapter_passbook_adultcheck_item);
      sKeys.put("layout/adapter_passbook_allergy_0", R.layout.adapter_passbook_allergy);
      sKeys.put("layout/adapter_passbook_beinhospital_0", R.layout.adapter_passbook_beinhospital);
      sKeys.put("layout/adapter_passbook_beinhospital_item_0", R.layout.adapter_passbook_beinhospital_item);
      sKeys.put("layout/adapter_passbook_cancer_0", R.layout.adapter_passbook_cancer);
      sKeys.put("layout/adapter_passbook_cancer_item_0", R.layout.adapter_passbook_cancer_item);
      sKeys.put("layout/adapter_passbook_giveuplife_0", R.layout.adapter_passbook_giveuplife);
      sKeys.put("layout/adapter_passbook_healthcheck_0", R.layout.adapter_passbook_healthcheck);
      sKeys.put("layout/adapter_passbook_outpatientclinic_0", R.layout.adapter_passbook_outpatientclinic);
      sKeys.put("layout/adapter_passbook_outpatientclinicitem_east_0", R.layout.adapter_passbook_outpatientclinicitem_east);
      sKeys.put("layout/adapter_passbook_outpatientclinicitem_teeth_0", R.layout.adapter_passbook_outpatientclinicitem_teeth);
      sKeys.put("layout/adapter_passbook_outpatientclinicitem_west_0", R.layout.adapter_passbook_outpatientclinicitem_west);
      sKeys.put("layout/adapter_passbook_sickreport_0", R.layout.adapter_passbook_sickreport);
      sKeys.put("layout/adapter_passbook_virusinject_0", R.layout.adapter_passbook_virusinject);
      sKeys.put("layout/adapter_patientlist_item_0", R.layout.adapter_patientlist_item);
      sKeys.put("layout/adapter_patientrec_detail_item_0", R.layout.adapter_patientrec_detail_item);
      sKeys.put("layout/adapter_patientrec_item_0", R.layout.adapter_patientrec_item);
      sKeys.put("layout/adapter_photo_search_food_item_0", R.layout.adapter_photo_search_food_item);
      sKeys.put("layout/adapter_push_item_0", R.layout.adapter_push_item);
      sKeys.put("layout/adapter_record_activity_first_item_0", R.layout.adapter_record_activity_first_item);
      sKeys.put("layout/adapter_record_food_header_0", R.layout.adapter_record_food_header);
      sKeys.put("layout/adapter_record_food_item_0", R.layout.adapter_record_food_item);
      sKeys.put("layout/adapter_singleo2_item_0", R.layout.adapter_singleo2_item);
      sKeys.put("layout/adapter_singlesleep_item_0", R.layout.adapter_singlesleep_item);
      sKeys.put("layout/adapter_talk_item_c_0", R.layout.adapter_talk_item_c);
      sKeys.put("layout/adapter_talk_item_s_0", R.layout.adapter_talk_item_s);
      sKeys.put("layout/adapter_talk_option_0", R.layout.adapter_talk_option);
      sKeys.put("layout/adapter_text_search_food_item_0", R.layout.adapter_text_search_food_item);
      sKeys.put("layout/adapter_trade_0", R.layout.adapter_trade);
      sKeys.put("layout/custom_bottom_nav_0", R.layout.custom_bottom_nav);
      sKeys.put("layout/dia_a1cadd_0", R.layout.dia_a1cadd);
      sKeys.put("layout/dia_a1ctctg_list_0", R.layout.dia_a1ctctg_list);
      sKeys.put("layout/dia_accountdeletecheck_0", R.layout.dia_accountdeletecheck);
      sKeys.put("layout/dia_add_blood_0", R.layout.dia_add_blood);
      sKeys.put("layout/dia_add_bmi_0", R.layout.dia_add_bmi);
      sKeys.put("layout/dia_add_food_record_0", R.layout.dia_add_food_record);
      sKeys.put("layout/dia_add_new_fooditem_0", R.layout.dia_add_new_fooditem);
      sKeys.put("layout/dia_add_photo_food_record_0", R.layout.dia_add_photo_food_record);
      sKeys.put("layout/dia_add_sugar_0", R.layout.dia_add_sugar);
      sKeys.put("layout/dia_add_tempurature_0", R.layout.dia_add_tempurature);
      sKeys.put("layout/dia_add_water_0", R.layout.dia_add_water);
      // dia_addactivity maps back to its resource id here. No local number, such as its 60,
      // appears in this table.
      sKeys.put("layout/dia_addactivity_0", R.layout.dia_addactivity);
      sKeys.put("layout/dia_ana_detail_age_0", R.layout.dia_ana_detail_age);
      sKeys.put("layout/dia_ana_detail_bmi_0", R.layout.dia_ana_detail_bmi);
      sKeys.put("layout/dia_ana_detail_defend_0", R.layout.dia_ana_detail_defend);
      sKeys.put("layout/dia_ana_detail_disease_0", R.layout.dia_ana_detail_disease);
      sKeys.put("layout/dia_ana_detail_exe_0", R.layout.dia_ana_detail_exe);
      sKeys.put("layout/dia_ana_detail_healthscore_0", R.layout.dia_ana_detail_healthscore);
      sKeys.put("layout/dia_ana_detail_organ_0", R.layout.dia_ana_detail_organ);
      sKeys.put("layout/dia_ana_detail_self_0", R.layout.dia_ana_detail_self);
      sKeys.put("layout/dia_ana_detail_three_0", R.layout.dia_ana_detail_three);
      sKeys.put("layout/dia_apilog_0", R.layout.dia_apilog);
      sKeys.put("layout/dia_arrive_0", R.layout.dia_arrive);
      sKeys.put("layout/dia_beautiful_datepicker_0", R.layout.dia_beautiful_datepicker);
      sKeys.put("layout/dia_buy_image_detail_0", R.layout.dia_buy_image_detail);
      sKeys.put("layout/dia_carei_0", R.layout.dia_carei);
      sKeys.put("layout/dia_confirm_0", R.layout.dia_confirm);
      sKeys.put("layout/dia_cropview_0", R.layout.dia_cropview);
      sKeys.put("layout/dia_dailymission_0", R.layout.dia_dailymission);
      sKeys.put("layout/dia_dataaqfill_0", R.layout.dia_dataaqfill);
      sKeys.put("layout/dia_dataaqlist_0", R.layout.dia_dataaqlist);
      sKeys.put("layout/dia_datepicker_0", R.layout.dia_datepicker);
      sKeys.put("layout/dia_datetime_picker_0", R.layout.dia_datetime_picker);
      sKeys.put("layout/dia_deleteok_0", R.layout.dia_deleteok);
      sKeys.put("layout/dia_edit_new_fooditem_0", R.layout.dia_edit_new_fooditem);
      sKeys.put("layout/dia_edit_photo_fooditem_0", R.layout.dia_edit_photo_fooditem);
      sKeys.put("layout/dia_family_member_age_0", R.layout.dia_family_member_age);
      sKeys.put("layout/dia_family_member_bmi_0", R.layout.dia_family_member_bmi);
      // HashMap compares keys with equals, so layout/dia_family_member_bp_0 and
      // layout/dia_family_member_bp2_0 are separate keys and each returns its own resource id.
      sKeys.put("layout/dia_family_member_bp_0", R.layout.dia_family_member_bp);
      sKeys.put("layout/dia_family_member_bp2_0", R.layout.dia_family_member_bp2);
      sKeys.put("layout/dia_family_member_bs_0", R.layout.dia_family_member_bs);
      sKeys.put("layout/dia_family_member_food_0", R.layout.dia_family_member_food);
      sKeys.put("layout/dia_family_member_o2_0", R.layout.dia_family_member_o2);
      sKeys.put("layout/dia_family_member_sleep_0", R.layout.dia_family_member_sleep);
      sKeys.put("layout/dia_family_member_sleep_detail_0", R.layout.dia_family_member_sleep_detail);
      sKeys.put("layout/dia_family_member_sport_0", R.layout.dia_family_member_sport);
      sKeys.put("layout/dia_family_member_step_0", R.layout.dia_family_member_step);
      sKeys.put("layout/dia_family_member_three_0", R.layout.dia_family_member_three);
      sKeys.put("layout/dia_family_member_weight_0", R.layout.dia_family_member_weight);
      sKeys.put("layout/dia_favor_0", R.layout.dia_favor);
      sKeys.put("layout/dia_fillhealthdata_0", R.layout.dia_fillhealthdata);
      sKeys.put("layout/dia_forget_0", R.layout.dia_forget);
      sKeys.put("layout/dia_framelayout_0", R.layout.dia_framelayout);
      sKeys.put("layout/dia_healthdata_auth_0", R.layout.dia_healthdata_auth);
      sKeys.put("layout/dia_healthinspect_0", R.layout.dia_healthinspect);
      sKeys.put("layout/dia_healthinspect_itemdetail_0", R.layout.dia_healthinspect_itemdetail);
      sKeys.put("layout/dia_healthkeep_0", R.layout.dia_healthkeep);
      sKeys.put("layout/dia_history_health_0", R.layout.dia_history_health);
      sKeys.put("layout/dia_history_other_0", R.layout.dia_history_other);
      sKeys.put("layout/dia_imagescrollableview_0", R.layout.dia_imagescrollableview);
      sKeys.put("layout/dia_input_0", R.layout.dia_input);
      sKeys.put("layout/dia_invite_0", R.layout.dia_invite);
      // The invite pair appears here in resource-name order, but HashMap ignores insertion order,
      // so this order has no effect.
      sKeys.put("layout/dia_invite_smsmemail_0", R.layout.dia_invite_smsmemail);
      sKeys.put("layout/dia_inviteinput_0", R.layout.dia_inviteinput);
      sKeys.put("layout/dia_login_0", R.layout.dia_login);
      sKeys.put("layout/dia_member_activitylevel_0", R.layout.dia_member_activitylevel);
      sKeys.put("layout/dia_member_birthday_0", R.layout.dia_member_birthday);
      sKeys.put("layout/dia_member_bloodtype_0", R.layout.dia_member_bloodtype);
      sKeys.put("layout/dia_member_change_pwd_0", R.layout.dia_member_change_pwd);
      sKeys.put("layout/dia_member_device_0", R.layout.dia_member_device);
      sKeys.put("layout/dia_member_foodtype_0", R.layout.dia_member_foodtype);
      sKeys.put("layout/dia_member_height_0", R.layout.dia_member_height);
      sKeys.put("layout/dia_member_more_0", R.layout.dia_member_more);
      sKeys.put("layout/dia_member_scheme_0", R.layout.dia_member_scheme);
      sKeys.put("layout/dia_member_setting_0", R.layout.dia_member_setting);
      sKeys.put("layout/dia_member_sleep_0", R.layout.dia_member_sleep);
      sKeys.put("layout/dia_member_textedit_0", R.layout.dia_member_textedit);
      // dia_membermain's tag maps to its own resource id; no dia_member_ key can be mistaken for
      // it.
      sKeys.put("layout/dia_membermain_0", R.layout.dia_membermain);
      sKeys.put("layout/dia_mgm_0", R.layout.dia_mgm);
      sKeys.put("layout/dia_mgmregcodeinput_0", R.layout.dia_mgmregcodeinput);
      sKeys.put("layout/dia_more_0", R.layout.dia_more);
      sKeys.put("layout/dia_msg_0", R.layout.dia_msg);
      sKeys.put("layout/dia_newmember_mission_0", R.layout.dia_newmember_mission);
      sKeys.put("layout/dia_notification_setting_0", R.layout.dia_notification_setting);
      sKeys.put("layout/dia_omron_readme_0", R.layout.dia_omron_readme);
      sKeys.put("layout/dia_passbook_inclide_0", R.layout.dia_passbook_inclide);
      sKeys.put("layout/dia_passbooklist_0", R.layout.dia_passbooklist);
      sKeys.put("layout/dia_passbookmain_0", R.layout.dia_passbookmain);
      sKeys.put("layout/dia_photo_search_food_0", R.layout.dia_photo_search_food);
      // layout/dia_photopic_0 and layout/dia_photo_search_food_0 are distinct keys, so each tag
      // resolves to its own layout.
      sKeys.put("layout/dia_photopic_0", R.layout.dia_photopic);
      sKeys.put("layout/dia_pushmsg_0", R.layout.dia_pushmsg);
      sKeys.put("layout/dia_qrdisplay_0", R.layout.dia_qrdisplay);
      sKeys.put("layout/dia_qrscan_0", R.layout.dia_qrscan);
      sKeys.put("layout/dia_rapid_gooddetail_conbine_0", R.layout.dia_rapid_gooddetail_conbine);
      sKeys.put("layout/dia_rapid_gooddetail_healthscore_0", R.layout.dia_rapid_gooddetail_healthscore);
      sKeys.put("layout/dia_rapid_mission_0", R.layout.dia_rapid_mission);
      sKeys.put("layout/dia_rapidbuylist_0", R.layout.dia_rapidbuylist);
      sKeys.put("layout/dia_rapiddataalist_0", R.layout.dia_rapiddataalist);
      sKeys.put("layout/dia_rapidreport_detail_0", R.layout.dia_rapidreport_detail);
      sKeys.put("layout/dia_rapidreportlist_0", R.layout.dia_rapidreportlist);
      sKeys.put("layout/dia_record_activity_item_detail_0", R.layout.dia_record_activity_item_detail);
      sKeys.put("layout/dia_record_activity_walk_detail_0", R.layout.dia_record_activity_walk_detail);
      sKeys.put("layout/dia_record_food_detail_0", R.layout.dia_record_food_detail);
      sKeys.put("layout/dia_recordpriority_0", R.layout.dia_recordpriority);
      sKeys.put("layout/dia_recyclerview_0", R.layout.dia_recyclerview);
      sKeys.put("layout/dia_register_0", R.layout.dia_register);
      sKeys.put("layout/dia_register_success_0", R.layout.dia_register_success);
      // The register trio shares a stem, but each tag maps to a different resource id.
      sKeys.put("layout/dia_registerinfo_0", R.layout.dia_registerinfo);
      sKeys.put("layout/dia_rossmax_blood_pre_0", R.layout.dia_rossmax_blood_pre);
      sKeys.put("layout/dia_rossmax_scan_0", R.layout.dia_rossmax_scan);
      sKeys.put("layout/dia_rossmax_scan_result_0", R.layout.dia_rossmax_scan_result);
      sKeys.put("layout/dia_show_text_0", R.layout.dia_show_text);
      sKeys.put("layout/dia_subvip_0", R.layout.dia_subvip);
      sKeys.put("layout/dia_support_deivce_0", R.layout.dia_support_deivce);
      sKeys.put("layout/dia_sync_0", R.layout.dia_sync);
      sKeys.put("layout/dia_tab_order_0", R.layout.dia_tab_order);
      sKeys.put("layout/dia_target_manager_0", R.layout.dia_target_manager);
      sKeys.put("layout/dia_target_setting_0", R.layout.dia_target_setting);
      sKeys.put("layout/dia_target_weight_0", R.layout.dia_target_weight);
      sKeys.put("layout/dia_text_search_food_0", R.layout.dia_text_search_food);
      sKeys.put("layout/dia_trade_detail_0", R.layout.dia_trade_detail);
      sKeys.put("layout/dia_trade_list_0", R.layout.dia_trade_list);
      sKeys.put("layout/dia_view_image_0", R.layout.dia_view_image);
      sKeys.put("layout/dia_webview_0", R.layout.dia_webview);
      sKeys.put("layout/fg_consultmsg_0", R.layout.fg_consultmsg);
      sKeys.put("layout/fg_dashboard_easy_0", R.layout.fg_dashboard_easy);
      sKeys.put("layout/fg_dashboardhard_0", R.layout.fg_dashboardhard);
      sKeys.put("layout/fg_familymain_0", R.layout.fg_familymain);
      sKeys.put("layout/fg_image_goods_0", R.layout.fg_image_goods);
      sKeys.put("layout/fg_member_account_0", R.layout.fg_member_account);
      sKeys.put("layout/fg_member_profile_setting_0", R.layout.fg_member_profile_setting);
      sKeys.put("layout/fg_memberprofile_0", R.layout.fg_memberprofile);
      sKeys.put("layout/fg_nav_analyzemain_0", R.layout.fg_nav_analyzemain);
      sKeys.put("layout/fg_nav_conmmunitymain_0", R.layout.fg_nav_conmmunitymain);
      sKeys.put("layout/fg_nav_membermain_0", R.layout.fg_nav_membermain);
      sKeys.put("layout/fg_nav_recordmain_0", R.layout.fg_nav_recordmain);
      sKeys.put("layout/fg_pushmsg_0", R.layout.fg_pushmsg);
      sKeys.put("layout/fg_record_bmi_0", R.layout.fg_record_bmi);
      sKeys.put("layout/fg_record_body_0", R.layout.fg_record_body);
      sKeys.put("layout/fg_record_food_0", R.layout.fg_record_food);
      sKeys.put("layout/fg_record_sleep_mutildays_main_0", R.layout.fg_record_sleep_mutildays_main);
      sKeys.put("layout/fg_record_sleep_mutildays_o2_0", R.layout.fg_record_sleep_mutildays_o2);
      sKeys.put("layout/fg_record_sleep_mutildays_sleep_0", R.layout.fg_record_sleep_mutildays_sleep);
      sKeys.put("layout/fg_record_sleep_singleday_main_0", R.layout.fg_record_sleep_singleday_main);
      sKeys.put("layout/fg_record_sleep_singleday_o2_0", R.layout.fg_record_sleep_singleday_o2);
      sKeys.put("layout/fg_record_sleep_singleday_sleep_0", R.layout.fg_record_sleep_singleday_sleep);
      sKeys.put("layout/fg_record_sport_0", R.layout.fg_record_sport);
      sKeys.put("layout/fg_record_sugar_0", R.layout.fg_record_sugar);
      sKeys.put("layout/fg_record_tempurature_0", R.layout.fg_record_tempurature);
      // fg_recordblood's tag has no underscore after record, so it cannot collide with any
      // fg_record_ key.
      sKeys.put("layout/fg_recordblood_0", R.layout.fg_recordblood);
      sKeys.put("layout/fg_social_0", R.layout.fg_social);
      sKeys.put("layout/fg_tab_order_0", R.layout.fg_tab_order);
      sKeys.put("layout/fg_talk_0", R.layout.fg_talk);
      sKeys.put("layout/fg_webview_0", R.layout.fg_webview);
      sKeys.put("layout/healthtest_0", R.layout.healthtest);
      sKeys.put("layout/view_currhighlow_0", R.layout.view_currhighlow);
      sKeys.put("layout/view_item_sleeplevelsection_0", R.layout.view_item_sleeplevelsection);
      // view_nav's tag maps to its resource id here even though its binding takes a View array;
      // this reverse lookup does not depend on how many roots a layout has.
      sKeys.put("layout/view_nav_0", R.layout.view_nav);
      sKeys.put("layout/view_navbig_0", R.layout.view_navbig);
      sKeys.put("layout/view_recyclerview_0", R.layout.view_recyclerview);
      sKeys.put("layout/view_sleeplevelsectionlinearlayout_0", R.layout.view_sleeplevelsectionlinearlayout);
      // Last entry, making 210, one per layout in INTERNAL_LAYOUT_ID_LOOKUP. A layout added to one
      // table and not the other would bind without reverse-mapping, or reverse-map without
      // binding.
      sKeys.put("layout/view_system_msg_0", R.layout.view_system_msg);
    }
  }
}
