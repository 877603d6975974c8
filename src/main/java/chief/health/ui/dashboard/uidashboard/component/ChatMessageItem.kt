/*
 * Renders one chat row from an AiTalkTable record, choosing between two layouts by its isFromMe
 * flag. The user's own messages sit right-aligned as a light gray bubble with black text. Other
 * messages get a 70dp avatar at the left, picked by isMale from two drawables, followed by a
 * colored bubble with white text. Both bubbles cap their width at 250dp and share the corner
 * radius, inner padding and 20sp text size. The row keeps no state and depends only on its two
 * parameters.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import chief.health.R
import chief.health.room.data.AiTalkTable

/**
 * Chat message item composable
 * @param data Message data
 * @param isMale Selected character (male or female)
 */
@Composable
fun ChatMessageItem(
    data: AiTalkTable,
    isMale: Boolean
) {
    // Only isFromMe picks the branch; isMale is unused for the user's own messages because only
    // the other side shows an avatar.
    if (data.isFromMe) {
        // Messages from ME - KEEP RIGHT ALIGNED
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = 6.dp,
                    end = 15.dp,
                    bottom = 6.dp
                ),
            contentAlignment = Alignment.CenterEnd
        ) {
            // widthIn caps the bubble at 250dp but lets short messages shrink to their text width;
            // the outer CenterEnd alignment then pushes the bubble against the right edge, 15dp in
            // from it.
            Box(
                modifier = Modifier.widthIn(max = 250.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Background comes before padding in the chain, so the 18dp by 10dp padding falls
                // inside the rounded bubble and spaces the text from the bubble's edge.
                Text(
                    text = data.message,
                    modifier = Modifier
                        .background(
                            color = Color(0xFFDCDCDC),
                            shape = RoundedCornerShape(20.dp)
                        )
                        .padding(
                            horizontal = 18.dp,
                            vertical = 10.dp
                        ),
                    color = Color.Black,
                    fontSize = 20.sp
                )
            }
        }
    } else {
        // Messages from AI - Image on LEFT of message bubble
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 15.dp,
                    top = 6.dp,
                    end = 0.dp,
                    bottom = 6.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // AI Avatar on the LEFT - Positioned at TOP
            Image(
                painter = painterResource(
                    id = if (isMale) R.drawable.aitalk_male_head
                    else R.drawable.aitalk_female_head
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(70.dp)
                    .align(Alignment.Top),
                contentScale = ContentScale.FillBounds
            )

            // Message Bubble on the RIGHT of image
            Box(
                modifier = Modifier
                    .widthIn(max = 250.dp)
                    .padding(
                        start = 10.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Modifier order matches the user bubble: color first, then padding inside it. The
                // enclosing Box's 10dp start padding sits outside the bubble to separate it from
                // the avatar, and it counts against the 250dp cap, so this bubble is at most 240dp
                // wide. The Row centers children vertically, but the avatar overrides this with
                // align(Top), so it stays at the row's top beside a tall multi-line bubble.
                Text(
                    text = data.message,
                    modifier = Modifier
                        .background(
                            color = Color(0xFF18CAD0),
                            shape = RoundedCornerShape(20.dp)
                        )
                        .padding(
                            horizontal = 18.dp,
                            vertical = 10.dp
                        ),
                    color = Color.White,
                    fontSize = 20.sp
                )
            }
        }
    }
}
