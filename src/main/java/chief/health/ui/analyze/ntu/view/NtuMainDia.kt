/*
 * Shows a full-screen dialog with a fixed header, two questionnaire entry rows and a footer
 * offering a manual data upload. onCreate makes the window frameless and translucent, and
 * onCreateView returns a ComposeView whose content is built once. Each row looks up its click
 * action by its own title text. The header close button and the success path of the daily
 * questionnaire both end by calling dismiss(). The second path also switches the activity-scoped
 * MainViewModel to the home navigation id, so the screen underneath changes as this dialog closes.
 */
package chief.health.ui.analyze.ntu.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class NtuMainDia(override var TAG: String = NtuMainDia.javaClass.name) : BaseFullDia() {
	/**
	 * Scoped to the host activity through Koin, so the navigation change made here reaches the
	 * activity's other screens.
	 */
	private val mainViewModel: MainViewModel by activityViewModel()
	companion object {
		val TAG = NtuMainDia.javaClass.name
		fun newInstance() = NtuMainDia().apply { arguments = Bundle() }
	}
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The frameless translucent theme lets the Compose content draw the whole screen,
		// including its own white background and header.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
	}
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = ComposeView(requireContext())
		view.setContent {
			Column(
				modifier = Modifier.fillMaxSize().systemBarsPadding().background(Color.White),
				verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
			){
				// The 80dp header stacks its children in order: a background image stretched to
				// fill, then the close button at bottom-start, then the title at bottom-center.
				Box(modifier = Modifier.fillMaxWidth().height(80.dp), contentAlignment = Alignment.Center){
					Image(

						painter = painterResource(id = R.drawable.ntu_navbg),
						contentDescription = null,
						modifier = Modifier.fillMaxWidth().matchParentSize(),
						contentScale = ContentScale.FillBounds
					)
					IconButton(
						onClick = { dismiss() },
						modifier = Modifier.size(50.dp).align(Alignment.BottomStart).padding(start = 2.dp, bottom = 12.dp)
					) {
						Icon(
							painter = painterResource(id = R.drawable.ntu_close),
							contentDescription = "Back", modifier = Modifier.size(30.dp).align(Alignment.Center),
							tint = Color.Unspecified
						)
					}
					Text(
						text = "健康追蹤問卷及影像上傳", fontWeight = FontWeight.Bold, color = Color.Black,
						modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 20.dp), fontSize = dimensionResource(R.dimen.l_text).value.sp,
						textAlign = TextAlign.Center
					)


				}

				// background image to questionnaire title
				val onClickList = listOf(
					Pair(R.drawable.ntu_q1bg, "生活習慣問卷"), Pair(R.drawable.ntu_q2bg, "居家健康資料問卷 (請每日填寫)")
				)
				LazyColumn(){
					// Keys are the titles, so the titles must stay unique. Two equal titles would
					// give LazyColumn duplicate keys, which Compose rejects at runtime.
					items(onClickList, key = { it.second }){
						Box(modifier = Modifier
							.fillMaxWidth()
							.height(80.dp)
							.padding(horizontal = 30.dp, vertical = 10.dp), contentAlignment = Alignment.Center
						){
							Image(painter = painterResource(id = it.first), contentDescription = null,
								contentScale = ContentScale.FillBounds, modifier = Modifier.fillMaxSize().matchParentSize())
							Text(
								text = it.second, fontWeight = FontWeight.Bold, color = Color.Black,
								modifier = Modifier.fillMaxSize(), fontSize = dimensionResource(R.dimen.l_text).value.sp,
								textAlign = TextAlign.Center
							)

							// Read here in composable scope because the click lambdas below run
							// outside composition and cannot read CompositionLocals.
							val context = LocalContext.current
							// The match is on exact title text, so renaming a title in onClickList
							// without changing its branch here leaves that row with no click
							// overlay.
							when(it.second) {
								"生活習慣問卷" -> {
									// Uses the stored EHR link when one is present and otherwise
									// falls back to a fixed default link.
									val link = SpManager.getHealthSpData()?.getEhrLink() ?: "https://cohort.example/cohort?app_name=intelligent_healthcare_screening&utm_expid="
									// This transparent box is drawn last, so it sits above the
									// image and text and takes the click. The null interaction
									// source and indication mean no ripple is shown.
									Box(modifier = Modifier.fillMaxSize().background(Color.Transparent)
										.clickable(interactionSource = null, indication = null){
											// Shown through parentFragmentManager, so the
											// questionnaire dialog belongs to the same manager as
											// this dialog, not to it.
											NtuClientQuestionnaireDia.newInstance(link).show(parentFragmentManager)
									})
								}
								"居家健康資料問卷 (請每日填寫)" -> {
									Box(modifier = Modifier.fillMaxSize().background(Color.Transparent)
										.clickable(interactionSource = null, indication = null){
											// The download only starts inside the
											// startDownloadEvent callback, which receives the
											// context captured during composition.
											startDownloadEvent(context){
												val dfb = EpaperFileDownloadFMgr.generateDownloadFileBation()
												// The last lambda runs when the download succeeds.
												// It shows a confirmation message in
												// childFragmentManager, and confirming it navigates
												// home and closes this dialog.
												EpaperFileDownloadFMgr.downloadFile(dfb, parentFragmentManager, {  }) {
													MsgDia.newInstance().setTitle("問券傳送成功")
														.setContent("您的問卷已成功傳送\n請靜待回覆，謝謝。")
														.setButtonSureText("返回首頁")
														.setOnConfirm { mainViewModel.setCurrenNavId(R.id.navigation_home); dismiss() }
														.show(childFragmentManager)
												}
											}
									})
								}
							}


						}

					}
					// A single trailing item after the two rows holds the grey tip text, the
					// manual upload button and the footer image.
					item {
						Box(modifier = Modifier
							.fillMaxWidth()
							.padding(horizontal = 30.dp, vertical = 10.dp), contentAlignment = Alignment.Center){
							Text(text = stringResource(R.string.ntu_tip), color = Color(android.graphics.Color.parseColor("#A8A8A8")),
								fontSize = dimensionResource(R.dimen.s_text).value.sp, fontWeight = FontWeight.Light, textAlign = TextAlign.Start)
						}
						Box(modifier = Modifier
							.fillMaxWidth()
							.padding(horizontal = 30.dp, vertical = 10.dp)
							.clickable(interactionSource = null, indication = null) {
								// Only the prompt text depends on hadWorked(). Both branches
								// upload the same way on confirm, and cancelling does nothing.
								if (EpaperFileDownloadFMgr.hadWorked()){
									MsgDia.newInstance().setTitle("請確認是否要補傳")
										.setContent("已有一次上傳資料，是否要再補上傳？")
										.setOnConfirm {
											// requireContext() is evaluated at click time, so the
											// fragment must still be attached when the user
											// confirms.
											V2DataUploadWorker.onceUpload(requireContext())
											// MsgDia closes itself after this callback, so only
											// the prompt closes and this screen stays open.
										}
										.setOnCancel {  }
										.show(childFragmentManager)
								}else{
									MsgDia.newInstance().setTitle("資料上傳")
										.setContent("系統會將近15日內的資料作上傳")
										.setOnConfirm {
											V2DataUploadWorker.onceUpload(requireContext())
										}
										.setOnCancel {  }
										.show(childFragmentManager)
								}

							}, contentAlignment = Alignment.Center){
							// The button's image is drawn first and its white label is centered on
							// top of it by the box's content alignment.
							Image(painter = painterResource(R.drawable.cgmh_cube_button), contentScale = ContentScale.FillBounds,
								modifier = Modifier.fillMaxWidth(), contentDescription = null)
							Text(text = "手動補上傳資訊資料", color = Color.White, fontSize = dimensionResource(R.dimen.m_text).value.sp)

						}
						Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp, vertical = 6.dp)){
							Image(painter = painterResource(R.drawable.footer), contentScale = ContentScale.FillBounds,
								modifier = Modifier.fillMaxWidth(), contentDescription = null)
						}
					}
				}
			}
		}
		return view
	}
	/**
	 * Adds nothing beyond the base class; all UI comes from the ComposeView built in onCreateView.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
	}
}
