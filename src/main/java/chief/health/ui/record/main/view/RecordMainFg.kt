/*
 * Shows a health-record screen where a row of custom tab views and a ViewPager2 of record
 * fragments are kept in step through curTag. Tabs are rebuilt whenever
 * MainViewModel.memberInfoLiveData delivers a tab list whose labels or visibility flags differ
 * from the last one applied; only entries with isShow are kept, and each gets an icon, a label and
 * a page fragment. Tab clicks set curTag and call refreshTab to move the pager, while swipes set
 * curTag through the page callback and call refreshIcon. The two range pickers write the chosen
 * day count into RecordMainViewModel, whose LiveData then updates the range labels.
 */
package chief.health.ui.record.main.view

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import chief.health.R
import chief.health.databinding.FgNavRecordmainBinding
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.Common
import chief.health.ui.common.adapter.FgViewPager
import chief.health.ui.common.customselect.data.CustomOption
import chief.health.ui.common.customselect.view.SelectDia
import chief.health.ui.common.guide.view.GuideDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.taborder.data.TabItem
import chief.health.ui.record.bmi.view.RecordBMIFg
import chief.health.ui.record.body.view.RecordBodyFg
import chief.health.ui.record.bp.view.RecordBloodFg
import chief.health.ui.record.bs.view.RecordSugarFg
import chief.health.ui.record.food.view.RecordFoodFg
import chief.health.ui.record.main.viewmodel.RecordMainViewModel
import chief.health.ui.record.sleep.view.RecordSleepMainFg
import chief.health.ui.record.sport.view.RecordSportFg
import chief.health.ui.record.tempurature.view.RecordTempuratureFg

import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * TAG defaults to the companion object's class name; the fragment is its own click listener for
 * the range selectors.
 */
class RecordMainFg(override var TAG: String = Companion.javaClass.name) : BaseFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView; every later method reads it, so none may run before the view is
     * created.
     */
    private lateinit var binding: FgNavRecordmainBinding;

    /**
     * Scoped to the activity through Koin, so this fragment shares member info with other screens
     * of the same activity.
     */
    private val mainViewModel:MainViewModel by activityViewModel<MainViewModel>();

    /**
     * Last full tab list applied, hidden entries included; null until member info first reaches
     * this view (onDestroyView resets it), which forces a build for each new view.
     */
    private var curTabOrder:List<TabItem>?=null

    /**
     * Visible tabs only, in display order; index i matches page i of the pager and child i of
     * tabArea.
     */
    var tabs: MutableList<TabItem> = ArrayList();
    /**
     * Id of the selected tab, compared against the tag stored on each tab view.
     */
    var curTag:String?=null;


    private lateinit var adapter: FgViewPager
    /**
     * Page list handed to FgViewPager, kept parallel to tabs.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()


    /**
     * Holds the selected normal and sleep day counts; observed in ini and written by the pickers
     * in onClick.
     */
    private val recordMainViewModel:RecordMainViewModel by activityViewModel<RecordMainViewModel>();

    /**
     * Values are strings because they become CustomOption values and are parsed with toInt when
     * picked.
     */
    private lateinit var rangeDays:MutableList<String>;
    private lateinit var rangeSleepDays:MutableList<String>;

    /**
     * Fires when the pager settles on a page, whether from a swipe or from setCurrentItem in
     * refreshTab.
     */
    private val register: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The tab that builds RecordBloodFg and the one that builds RecordSportFg each
                // show their own guide while isGuideReaded returns false for their key.
                var id = tabs[position].id;
                if (id == "血壓") {
                    if(!preferManager.isGuideReaded("STARTGUIDE_R1")){
                        GuideDia.newInstance()
                           .setKey("STARTGUIDE_R1")
                           .show(childFragmentManager)
                    }
                }else if (id == "活動") {
                    if(!preferManager.isGuideReaded("STARTGUIDE_R3")){
                        GuideDia.newInstance()
                            .setKey("STARTGUIDE_R3")
                            .show(childFragmentManager)
                    }
                }

                // Without this, a swipe would leave the highlight on the previous tab.
                curTag = tabs[position].id;
                refreshIcon();
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the fragment manager attaches the returned root.
        binding = FgNavRecordmainBinding.inflate(inflater, null, false);

        return binding.root;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.pageTitle.setText(getString(R.string.record_pageTitle));

        rangeDays=ArrayList<String>();
        rangeDays.add("7");
        rangeDays.add("14");
        rangeDays.add("30");
        rangeDays.add("60");
        rangeDays.add("90");

        rangeSleepDays=ArrayList<String>();
        rangeSleepDays.add("1");
        rangeSleepDays.add("7");

        binding.range.setOnClickListener(this);
        binding.rangeSleep.setOnClickListener(this);
        binding.range.setOnClickListener(this);
        binding.nav.back.setOnClickListener(this);

        // The STARTGUIDE_R0 guide is shown each time the view is created while isGuideReaded
        // returns false for that key.
        ini();
        if(!preferManager.isGuideReaded("STARTGUIDE_R0")){
            GuideDia.newInstance()
                .setKey("STARTGUIDE_R0")
                .show(childFragmentManager)
        }
    }

    /**
     * Styles every tab view by comparing its tag with curTag: the selected one gets black bold
     * 16dp text and a 55dp-wide icon, the rest grey normal 12dp text and a 45dp icon. Widths are
     * converted to pixels with the screen density, so at density 2.0 they are 110 px and 90 px.
     * Each child must be a RelativeLayout with text and icon views, as inflated in ini.
     */
    fun refreshIcon(){
        for(i in 0 until binding.tabArea.childCount){
            var view = binding.tabArea.getChildAt(i) as RelativeLayout;
            var tv = view.findViewById<TextView>(R.id.text);
            var iv = view.findViewById<ImageView>(R.id.icon);
            var params = iv.layoutParams as RelativeLayout.LayoutParams;
            if(view.tag.toString().equals(curTag)){
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f);
                tv.setTypeface(null,Typeface.BOLD);
                params.width = Math.round(55*Common.getDensity(requireContext()));
            }
            else{
                tv.setTextColor(Color.GRAY);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
                tv.setTypeface(null,Typeface.NORMAL);
                params.width = Math.round(45*Common.getDensity(requireContext()));
            }
            iv.layoutParams = params
        }

    }

    /**
     * Brings the pager and range controls in line with curTag; isSmooth defaults to false, so tab
     * clicks jump to the page without animation.
     */
    fun refreshTab(isSmooth:Boolean=false){
        refreshIcon();

        for (i in 0 until tabs.size) {
            if (tabs[i].id == curTag) {
                // A real page change triggers onPageSelected, which sets curTag again to the same
                // id and restyles the tabs.
                if(binding.viewPager.currentItem!=i){
                    binding.viewPager.setCurrentItem(i,isSmooth);
                    break;
                }
            }
        }

        // The tab that builds RecordSleepMainFg uses its own 1 or 7 day picker; every other tab
        // shares the normal range picker.
        if(curTag=="睡眠"){
            binding.rangeSleep.setVisibility(View.VISIBLE);
            binding.range.setVisibility(View.GONE);
        }else{
            binding.rangeSleep.setVisibility(View.GONE);
            binding.range.setVisibility(View.VISIBLE);
        }
    }

    fun ini() {

        binding.nav.back.setVisibility(View.GONE);

        // Label is the day count followed by R.string.day2; both observers end with the view
        // lifecycle.
        recordMainViewModel.rangeNormalDaysLiveData.observe(viewLifecycleOwner,{day->
            binding.rangeTxt.setText(day.toString()+getString(R.string.day2))
        })

        recordMainViewModel.rangeSleepDaysLiveData.observe(viewLifecycleOwner,{day->
            binding.rangeSleepTxt.setText(day.toString()+getString(R.string.day2))
        })

        // Rebuilds tabs, tab views and pages from rp.tabs unless nothing relevant changed.
        mainViewModel.memberInfoLiveData.observe(viewLifecycleOwner, {rp->

            if(this.curTabOrder!=null){
                // Change check concatenates showText and isShow of every entry, so two tabs
                // flagged true and false give "truefalse". When both strings match the stored
                // list, the current pages are kept and the observer returns early.
                var curCheck:String="";
                var curOrdercheck:String="";
                for(item in this.curTabOrder!!){
                    curCheck = curCheck +item.showText;
                    curOrdercheck=curOrdercheck+item.isShow;
                }

                var newCheck:String="";
                var newOrderCheck:String="";
                for(item in rp.tabs){
                    newCheck = newCheck +item.showText;
                    newOrderCheck=newOrderCheck+item.isShow;
                }

                //都沒改變
                if(curCheck.equals(newCheck) && curOrdercheck.equals(newOrderCheck)){
                    return@observe;
                }
            }

            this.curTabOrder = rp.tabs;

            // Only entries with isShow survive, preserving the order of rp.tabs.
            this.tabs.clear();

            for (i in 0 until rp.tabs.size) {
                if (rp.tabs[i].isShow) {
                    this.tabs.add(rp.tabs[i]);
                }
            }

            // Every rebuild resets the selection to the first visible tab.
            curTag = this.tabs[0].id;

            // Old views and fragments are cleared together so the new ones stay index-aligned with
            // tabs.
            binding.tabArea.removeAllViews();
            fragments.clear()

            for (i in 0 until this.tabs.size) {
                if (this.tabs[i].isShow) {
                    var tabView = layoutInflater.inflate(R.layout.adapter_tab_item, null)
                    var iv = tabView.findViewById<ImageView>(R.id.icon);
                    var tv = tabView.findViewById<TextView>(R.id.text);
                    // The tab id is stored as the view tag so refreshIcon and the click handler
                    // can match it against curTag.
                    tabView.setTag(this.tabs[i].id)
                    tabView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(clickedView: View?) {

                            // Clicking the tab that is already selected does nothing.
                            if (clickedView!!.tag == curTag) {

                            } else {
                                curTag = clickedView!!.tag.toString();
                                refreshTab();
                            }
                        }
                    });
                    tv.setText(this.tabs[i].showText);
                    // Each known id picks both its icon drawable and the fragment shown on its
                    // page.
                    var fg = when (this.tabs[i].id) {
                        "血壓" -> {
                            iv.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.btn_blood_pressure));
                            RecordBloodFg.newInstance()
                        }
                        "血糖" -> {
                            iv.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.btn_blood_sugar));
                            RecordSugarFg.newInstance()
                        }
                        "體重BMI" -> {
                            iv.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.btn_weight));
                            RecordBMIFg.newInstance()
                        }
                        "睡眠" -> {
                            iv.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.btn_sleep));
                            RecordSleepMainFg.newInstance()
                        }
                        "活動" -> {
                            iv.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.btn_sport));
                            RecordSportFg.newInstance()
                        }
                        "飲食" -> {
                            iv.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.btn_search_food));
                            RecordFoodFg.newInstance()
                        }
                        "體溫" -> {
                            iv.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.tempurature_byhand));
                            RecordTempuratureFg.newInstance()
                        }
                        "身體指數" -> {
                            iv.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.btn_body));
                            RecordBodyFg.newInstance()
                        }
                        else -> {
                            null
                        }
                    }
                    // Fragment and tab view are appended in the same pass, keeping index i aligned
                    // with tabs[i].
                    fragments.add(fg!!);
                    binding.tabArea.addView(tabView);
                }

            }

            // A new adapter on every rebuild makes the pager show the new fragment list.
            adapter = FgViewPager(this)
            adapter.setFgList(fragments)
            binding.viewPager.adapter = adapter;

            // Registered after the adapter is set; refreshTab then moves the pager to curTag and
            // sets which range picker is visible.
            binding.viewPager.unregisterOnPageChangeCallback(register)
            binding.viewPager.registerOnPageChangeCallback(register)
            refreshTab();

        })
    }

    /**
     * Recolors the range selector for theme codes "0" (white) and "1" (grey 178,178,178); other
     * codes leave the styling unchanged, and nothing happens while there is no view.
     */
    override fun themeSet() {
        super.themeSet()
        view?.let{view->
            var container:LinearLayout=view.findViewById(R.id.range);
            var rangeTxt=view.findViewById<TextView>(R.id.rangeTxt);
            var rangeSleepTxt=view.findViewById<TextView>(R.id.rangeSleepTxt);
            var dayMore=view.findViewById<ImageView>(R.id.dayMore);

            when(preferManager.getThemeCode()){
                "0" ->{
                    container.setBackgroundResource(R.drawable.rect_borderwhite)
                    rangeTxt.setTextColor(Color.rgb(255,255,255))
                    rangeSleepTxt.setTextColor(Color.rgb(255,255,255))
                    dayMore.setColorFilter(Color.rgb(255,255,255))

                }
                "1" ->{
                    container.setBackgroundResource(R.drawable.rect_bordergray)
                    rangeTxt.setTextColor(Color.rgb(178,178,178))
                    rangeSleepTxt.setTextColor(Color.rgb(178,178,178))
                    dayMore.setColorFilter(Color.rgb(178,178,178))

                }
            }
        }

    }

    /**
     * Builds picker options from the day lists, each labelled with its value plus the 天 suffix,
     * such as "14天".
     */
    override fun onClick(view: View) {
        when(view.id){
            R.id.range ->{
                var drawOptions= mutableListOf<CustomOption>();
                for(i in 0 until rangeDays.size){
                    drawOptions.add(CustomOption(rangeDays[i],"${rangeDays[i]}天"))
                }

                SelectDia.newInstance()
                    .setOptions(drawOptions)
                    .setOnItemClick({
                        // Picking the stored value returns early; a null stored value never
                        // matches, so the pick is posted.
                        if(it.value.toInt()==recordMainViewModel.rangeNormalDaysLiveData.value){
                            return@setOnItemClick
                        }else{
                            // postValue updates the LiveData, and the observer in ini then
                            // rewrites rangeTxt.
                            recordMainViewModel.rangeNormalDaysLiveData.postValue(it.value.toInt())
                        }
                    })
                    .show(childFragmentManager);

            }
            R.id.rangeSleep ->{
                var drawOptions= mutableListOf<CustomOption>();
                for(i in 0 until rangeSleepDays.size){
                    drawOptions.add(CustomOption(rangeSleepDays[i],"${rangeSleepDays[i]}天"))
                }

                SelectDia.newInstance()
                    .setOptions(drawOptions)
                    .setOnItemClick({
                        if(it.value.toInt() ==recordMainViewModel.rangeSleepDaysLiveData.value){
                            return@setOnItemClick
                        }else{
                            // The sleep count follows the same path, ending in rangeSleepTxt.
                            recordMainViewModel.rangeSleepDaysLiveData.postValue(it.value.toInt())
                        }
                    })
                    .show(childFragmentManager);
            }
        }
    }

    /**
     * Unregistered before super so the callback no longer fires for the view being destroyed.
     */
    override fun onDestroyView() {
        binding.viewPager.unregisterOnPageChangeCallback(register)
        curTabOrder = null
        super.onDestroyView()
    }

    companion object {

        /**
         * Creates the fragment with the default TAG.
         */
        fun newInstance(): RecordMainFg {
            return RecordMainFg();
        }
    }
}
