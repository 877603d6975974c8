/*
 * A full-screen dialog fragment that lists the user's photo and video records in pages and lets
 * them upload new ones. The UI is built in Compose inside a ComposeView. Two dropdowns write the
 * chosen media type and image type into NtuViewModel's state flows, and the list renders
 * NtuViewModel.pagingFlow as lazy paging items. Tapping a record opens ViewImageDia with that
 * record's data. The two bottom bars open NtuUploadImageDia in photo or video mode, and on success
 * they increment reloadTrigger. The view model is the only state shared between the filters, the
 * upload bars and the list.
 */
package chief.health.ui.analyze.ntu.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.analyze.ntu.component.CustomDropdown
import chief.health.ui.analyze.ntu.component.NtuImageRecordItem
import chief.health.ui.analyze.ntu.viewmodel.NtuViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.ViewImageDia
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 照片/影片紀錄
 */
class NtuHistoryDia(tag: String = javaClass.name) : BaseFullDia() {

  /**
   * Overrides the base class tag with the constructor argument; instances made through newInstance
   * get the default.
   */
  override var TAG = tag

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The frameless, translucent, no-title style lets the Compose content cover the whole window.
    // systemBarsPadding on the root column then keeps that content clear of the status and
    // navigation bars.
    setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Builds the UI from a ComposeView on the fragment's context instead of inflating a layout.
    // Content recomposes whenever a state collected inside setContent changes.
    return ComposeView(requireContext()).apply {
      setContent {
        // The header and the upload bar have fixed heights and the dropdown row wraps its content,
        // so the list, weighted 1f, takes all remaining height.
        Column(
          modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .background(Color.White),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          //region Header
          Box(
            modifier = Modifier
              .fillMaxWidth()
              .height(80.dp),
            contentAlignment = Alignment.Center
          ) {

            // Drawn first so the back button and title sit on top of it. FillBounds stretches the
            // image to the 80dp header without keeping its aspect ratio.
            Image(
              painter = painterResource(R.drawable.ntu_navbg),
              contentDescription = null,
              modifier = Modifier
                .fillMaxWidth()
                .matchParentSize(),
              contentScale = ContentScale.FillBounds
            )
            // The button is anchored at the bottom start to line up with the title anchored at the
            // bottom center; dismiss() closes only this dialog.
            IconButton(
              onClick = { dismiss() },
              modifier = Modifier
                .size(50.dp)
                .align(Alignment.BottomStart)
                .padding(start = 2.dp, bottom = 12.dp)
            ) {
              Icon(
                painter = painterResource(R.drawable.back),
                contentDescription = "Back",
                modifier = Modifier
                  .size(30.dp)
                  .align(Alignment.Center),
                tint = Color.Unspecified
              )
            }
            Text(
              "照片/影片紀錄",
              modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 20.dp),
              color = Color.Black,
              fontSize = dimensionResource(R.dimen.l_text).value.sp,
              fontWeight = FontWeight.Bold,
              textAlign = TextAlign.Center
            )
          }
          //endregion

          //region 選單
          Row(
            modifier = Modifier.padding(15.dp),
            verticalAlignment = Alignment.Top
          ) {
            // collectAsState makes this row recompose when selectedMediaType changes. The callback
            // only writes the new value, and any effect on the list comes from the view model.
            CustomDropdown(
              options = ntuViewModel.optionsMediaType,
              selectedOption = ntuViewModel.selectedMediaType.collectAsState().value,
              onOptionSelected = { selected ->
                ntuViewModel.selectedMediaType.value = selected
              },
              modifier = Modifier.weight(1f)
            )
            // A fixed 10dp gap; the two dropdowns, each weighted 1f, split the rest of the width
            // equally.
            Spacer(Modifier.size(10.dp))
            CustomDropdown(
              options = ntuViewModel.optionsImageType,
              selectedOption = ntuViewModel.selectedImageType.collectAsState().value,
              onOptionSelected = { selected ->
                ntuViewModel.selectedImageType.value = selected
              },
              modifier = Modifier.weight(1f)
            )
          }
          //endregion

          //region 列表
          val pagingItems = ntuViewModel.pagingFlow.collectAsLazyPagingItems()
          // pagingItems is collected just above on each composition. The top content padding
          // spaces the first record from the dropdown row.
          LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(top = 10.dp)
          ) {
            // Reading pagingItems[index] tells Paging which items are being viewed, so later pages
            // load as the user scrolls. A null slot draws nothing. A tapped record's data goes to
            // ViewImageDia, shown on childFragmentManager so it belongs to this dialog.
            items(pagingItems.itemCount) { index ->
              pagingItems[index]?.let { rp ->
                NtuImageRecordItem(rp) { data ->
                  ViewImageDia.newInstance()
                    .setImgString(data)
                    .show(childFragmentManager)
                }
              }
            }
            // Only the append state adds a footer. Loading adds a spinner and Error adds a failure
            // message. NotLoading matches else and adds nothing, so the list simply ends.
            when (pagingItems.loadState.append) {
              is LoadState.Loading -> {
                item {
                  // fillMaxWidth followed by wrapContentWidth centers the spinner within a
                  // full-width footer row; the error text below uses the same pattern.
                  CircularProgressIndicator(
                    modifier = Modifier
                      .fillMaxWidth()
                      .padding(16.dp)
                      .wrapContentWidth(Alignment.CenterHorizontally)
                  )
                }
              }

              is LoadState.Error -> {
                item {
                  Text(
                    "加載失敗",
                    modifier = Modifier
                      .fillMaxWidth()
                      .padding(16.dp)
                      .wrapContentWidth(Alignment.CenterHorizontally),
                  )
                }
              }

              else -> {}
            }

          }
          //endregion

          //region 上傳功能列
          Row(
            verticalAlignment = Alignment.Top
          ) {
            // Each of the two upload bars is weighted 1f, so each takes half the width.
            // clickableNoRipple makes the whole 60dp bar the tap target.
            Row(
              modifier = Modifier
                .height(60.dp)
                .weight(1f)
                .background(colorResource(R.color.colorPrimary))
                .clickableNoRipple { //上傳照片
                  // Opens the uploader in its default mode, with no setIsVideo call, for photos.
                  NtuUploadImageDia.newInstance()
                    .setOnSuccess {
                      // Incrementing reloadTrigger gives it a new value that its collectors
                      // observe. This is the only signal from this screen that the records changed
                      // after an upload.
                      ntuViewModel.reloadTrigger.value++
                    }
                    .show(childFragmentManager)
                },
              horizontalArrangement = Arrangement.SpaceEvenly,
              verticalAlignment = Alignment.CenterVertically
            ) {
              // SpaceEvenly spreads the camera icon, label and plus icon across the bar.
              Icon(
                painter = painterResource(R.drawable.icon_camera),
                contentDescription = "",
                modifier = Modifier.size(30.dp),
                tint = Color.White
              )
              Text(
                "上傳照片",
                color = Color.White,
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
              )
              Icon(
                painter = painterResource(R.drawable.icon_plus_thin),
                contentDescription = "",
                modifier = Modifier.size(25.dp),
                tint = Color.White
              )
            }

            // The video bar has the same layout as the photo bar, with its own background color
            // and icons.
            Row(
              modifier = Modifier
                .height(60.dp)
                .weight(1f)
                .background(Color(0.07450981f, 0.5176471f, 0.5529412f))
                .clickableNoRipple { //上傳影片
                  // setIsVideo(true) is the only difference from the photo bar's upload call; the
                  // success callback is identical.
                  NtuUploadImageDia.newInstance()
                    .setIsVideo(true)
                    .setOnSuccess {
                      // Increments the same reloadTrigger as the photo bar, so both upload types
                      // refresh the list in the same way.
                      ntuViewModel.reloadTrigger.value++
                    }
                    .show(childFragmentManager)
                },
              horizontalArrangement = Arrangement.SpaceEvenly,
              verticalAlignment = Alignment.CenterVertically
            ) {
              // The video icon is 20dp, smaller than the photo bar's 30dp camera icon.
              Icon(
                painter = painterResource(R.drawable.icon_video),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = Color.White
              )
              Text(
                "上傳影片",
                color = Color.White,
                fontSize = dimensionResource(R.dimen.l_text).value.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
              )
              Icon(
                painter = painterResource(R.drawable.icon_plus_thin),
                contentDescription = "",
                modifier = Modifier.size(25.dp),
                tint = Color.White
              )
            }
          }
          //endregion
        }
      }
    }
  }

  /**
   * Only delegates to the superclass; all view setup is done in onCreateView.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
  }

  /**
   * Koin's viewModel() delegate resolves lazily and is scoped to this fragment. It is first read
   * during composition, after the fragment is attached, so its position after onCreateView does
   * not matter.
   */
  private val ntuViewModel: NtuViewModel by viewModel()

  companion object {

    val TAG: String = javaClass.name

    // Creates the dialog with an empty arguments Bundle; no values are passed in, and the tag
    // keeps its default.
    fun newInstance(): NtuHistoryDia {
      val fragment = NtuHistoryDia()
      val args = Bundle()
      fragment.arguments = args
      return fragment
    }
  }
}
