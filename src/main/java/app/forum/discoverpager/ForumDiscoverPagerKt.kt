/*
 * Shows a horizontally paged banner carousel with dot indicators that advances on its own.
 * ComposeViewBanner creates one PagerState and passes it to HorizontalList, which draws each
 * NativeBannerItem from a bitmap or an image URL. It passes the same state to PageIndicator, which
 * highlights the dot for the current page. While the pager is not being dragged, a LaunchedEffect
 * keyed on a counter logs a view event, waits, scrolls one page on and bumps the counter so the
 * effect runs again. Tapping a page hands the item and its index to the view model.
 */
package app.forum.discoverpager

import android.graphics.Bitmap
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.forum.ForumChatViewModel
import app.util2.AppUtils
import app.util2.DoorUtilities
import coil.compose.AsyncImage
import com.app.nobrokerhood.models.NativeBannerItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CarouselItem(
    modifier: Modifier = Modifier,
    url: String
) {
    // Coil loads the URL asynchronously, and Crop fills the bounds set by the caller's modifier,
    // trimming any overflow.
    AsyncImage(model = url, contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop)
}



@Composable
fun CarouselItemBitmap(
    modifier: Modifier = Modifier,
    bitmap: Bitmap
) {
    Image(
        bitmap = bitmap.asImageBitmap(), contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop
    )
}



@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ComposeViewBanner( list: List<NativeBannerItem>, forumChatViewModel: ForumChatViewModel
) {
    val pagerState = rememberPagerState()
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    )
    {
        HorizontalList(
        pagerState = pagerState,
        list = list, forumChatViewModel = forumChatViewModel)
        PageIndicator(list.size, pagerState)
    }
    // When a drag starts, the branch below leaves composition, which cancels the running effect
    // and discards page and step. When the drag ends, both start again from 0.
    val isDragged by pagerState.interactionSource.collectIsDraggedAsState()
    // Auto-advance the banner while the user is not dragging it
    if(!isDragged) {
        // page is the index this loop last scrolled to and is what the event reports. After a
        // manual swipe it can differ from pagerState.currentPage.
        var page by remember { mutableStateOf(0) }
        var step by remember { mutableStateOf(0) }
        // Changing step cancels this effect and launches a new one. Because step++ runs last, this
        // forms a repeating loop of log, wait and scroll.
        LaunchedEffect(key1 = step) {
            launch {
                list[page]?.apply {
                    // Sends a VIEW event with the index as its label and the item's ea value.
                    DoorUtilities.getInstance().sendEvent("CARD", page.toString(), "VIEW", ea, "", HashMap())
                }
                delay(900)
                // mod wraps the last page back to the first: with 4 items and currentPage 3, (3 +
                // 1).mod(4) gives 0.
                val nextPage = (pagerState.currentPage + 1).mod(list.size)
                // Wrapping to page 0 crosses every page, so it uses a short 300 ms linear scroll.
                // Each single forward step instead takes 1000 ms with FastOutSlowIn easing.
                if (nextPage == 0) {
                    pagerState.animateScrollToPage(
                        page = nextPage,
                        animationSpec = tween(300,
                            easing = LinearEasing
                        )
                    )
                }
                else{
                    pagerState.animateScrollToPage(
                        page = nextPage,
                        animationSpec = tween(1000,
                            easing = FastOutSlowInEasing
                        )
                    )
                }
                page = nextPage
                step++
            }
        }


    }
}


@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DotIndicators(
    modifier: Modifier = Modifier,
    count: Int,
    pagerState: PagerState
) {
    Row(
        modifier =modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Draws one dot per item. Reading currentPage here recomposes the row on each page change,
        // so the black dot follows the pager. A 4 dp spacer follows every dot, including the last.
        repeat(count) {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(
                        if (pagerState.currentPage ==
                            it
                        ) Color.Black else Color.Gray
                    )
                    .size(8.dp)
            )
            Spacer(modifier = Modifier.size(4.dp))
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HorizontalList(
    pagerState: PagerState,
    list: List<NativeBannerItem>,
    forumChatViewModel: ForumChatViewModel
) {
    // Pages have a fixed width of 320 dp. Combined with 22 dp start and 36 dp end padding, a
    // neighbouring page can show beside the current one.
    HorizontalPager(
        pageCount = list.size,
        modifier = Modifier.fillMaxWidth()
            .background(Color.White),
        state = pagerState,
        contentPadding = PaddingValues(start = 22.dp, end = 36.dp, top = 12.dp, bottom = 12.dp),
        pageSize = PageSize.Fixed(320.dp),
        pageSpacing = 12.dp
    ) { page ->
        val currentItem = list[page]
        // The source is remembered per page. With indication = null, taps show no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Surface(
           modifier = Modifier.clickable(
               indication = null,
               interactionSource = interactionSource
           ) {
               // Sends the tapped item together with its page index, so the view model knows which
               // banner was chosen.
               forumChatViewModel.redirectFromForumBannerClick(currentItem, page)
           },
        ) {
            list[page]?.
            apply {
                // aspectRatio derives the height from the item's width and height. For example,
                // width 320 and height 160 give a ratio of 2, so a 320 dp page is 160 dp tall.
                HorizontalListItem(
                    item = this,
                    carouselItemModifier = Modifier
                   .aspectRatio(width / height)
                    .clip(RoundedCornerShape(20.dp))
            )
            }
        }
    }


}

@Composable
fun HorizontalListItem(item: NativeBannerItem, carouselItemModifier: Modifier) {
    when {
        // The bitmap is used only when base64 is non-empty and a bitmap is present. In every other
        // case the image is loaded from imageUrl.
        item.base64.isNotEmpty() && (item.bitmap!= null) -> {
            CarouselItemBitmap(
                bitmap = item.bitmap!!,
                modifier = carouselItemModifier)
        }
        else -> {
            CarouselItem(modifier = carouselItemModifier, url = item.imageUrl)
        }
    }
}


@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PageIndicator(
    size: Int,
    pagerState: PagerState
){
    // The dot row spans the full width on a white background, with 10 dp of padding below it.
    DotIndicators(
        modifier = Modifier
            .background(Color.White)
            .padding(bottom = 10.dp)
            .fillMaxWidth(),
        count = size,
        pagerState = pagerState
    )
}
