/*
 * Keeps shared scrolling state for carousels that use a LinearLayoutManager: one cached
 * OrientationHelper and one installed scroll listener. enableInfiniteScroll installs a listener
 * that jumps back to an equivalent early position once the first visible position reaches a later
 * repeat of the spanCount pages. autoScroll either snaps the first visible item to the start edge
 * or advances by a dp step, and may then report the shown ticket. Each entry point runs inside
 * runCatchingException and logs only failures that carry a message.
 */
package app.carousel2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import app.util.dpToPx
import app.tickets.TicketAdapter
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RecyclerViewHelper {

      /**
       * Created for the layout manager passed in and reused while later calls pass the same one.
       */
      private var layoutHelper: OrientationHelper? = null
      const val VISIBLE_PAGE_COUNT = 8
      /**
       * Only the latest listener is kept. It is removed from the receiver before a new one is
       * added, so repeated calls do not stack listeners.
       */
      private var scrollListener: RecyclerView.OnScrollListener? = null

      /**
       * Compares by reference. A helper is made on the first call and again whenever a different
       * manager instance is passed, and it is always horizontal.
       */
      fun getLayoutHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? {
            if (layoutHelper?.layoutManager !== layoutManager) {
                  layoutHelper = OrientationHelper.createHorizontalHelper(layoutManager)
            }
            return layoutHelper
      }

      /**
       * Positive when the view starts right of the padded start edge, and negative when it is
       * partly scrolled off to the left.
       */
      fun distanceFromStart(targetView: View, helper: OrientationHelper): Int {
            return helper.getDecoratedStart(targetView) - helper.startAfterPadding
      }

      fun RecyclerView.enableInfiniteScroll(spanCount: Int) {
            runCatchingException {
                  scrollListener?.let(this::removeOnScrollListener)
                  // A manager that is not a LinearLayoutManager throws here, and no listener is
                  // installed.
                  val manager = layoutManager as LinearLayoutManager
                  scrollListener = object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                              runCatchingException {
                                    val index = manager.findFirstVisibleItemPosition()

                                    // With spanCount 4, index 5 jumps to 1 and index 6 jumps to 2,
                                    // while indexes 1 to 4 are left where they are.
                                    if (index != 1 && index % spanCount == 1) {
                                          manager.scrollToPosition(1)
                                    } else if (index != 1 && index > spanCount && index % spanCount > 1) {
                                          manager.scrollToPosition(index % spanCount)
                                    } else if (index == 0) {
                                          manager.scrollToPositionWithOffset(
                                                spanCount,
                                                -recyclerView.computeHorizontalScrollOffset()
                                          )
                                    }
                              }
                        }
                  }.also(this::addOnScrollListener)
            }.ifError { e ->
                  AppLogger.logError("infinite_scroll_error", e.message)
            }
      }

      fun RecyclerView.autoScroll(
            context: Context,
            i: Float,
            adapter: TicketAdapter,
            sendGaEvent: Boolean
      ) {
            runCatchingException {
                  val manager = layoutManager as LinearLayoutManager
                  // Falls back to a partly visible item when none is fully visible, which is
                  // reported as position -1.
                  var firstVisibleIndex = manager.findFirstCompletelyVisibleItemPosition()

                  if (firstVisibleIndex < 0) {
                        firstVisibleIndex = manager.findFirstVisibleItemPosition()
                  }

                  val firstVisibleView = manager.findViewByPosition(firstVisibleIndex)

                  if (firstVisibleView != null) {
                        val helper = getLayoutHelper(manager) ?: return@runCatchingException
                        val distanceFromStart = distanceFromStart(firstVisibleView, helper)

                        // A positive distance means the item is not yet aligned, so this scroll
                        // only snaps it to the start. Otherwise the list advances by i dp, and the
                        // ticket may be reported.
                        if (distanceFromStart > 0) {
                              smoothScrollBy(distanceFromStart, 0)
                        } else {
                              smoothScrollBy(context.dpToPx(i).toInt(), 0)
                              if (sendGaEvent) {
                                    sendGaEvents(adapter, firstVisibleIndex)
                              }
                        }
                  }
            }.ifError { e ->
                  AppLogger.logError("auto scroll", e.message)
            }
      }

      /**
       * Reports only positions from 0 to twice the ticket count. For example, with 3 tickets,
       * index 4 selects ticket 1, whose event name uses the number 2 and its ea value.
       */
      private fun sendGaEvents(ticketAdapter: app.tickets.TicketAdapter, firstVisibleIndex: Int) {
            ticketAdapter.tickets ?: return
            runCatchingException {
                  val ticketsSize = ticketAdapter.tickets.size
                  if (firstVisibleIndex in 0..ticketsSize * 2) {
                        // Uses a new Main-dispatcher scope on every call, so the sends run after
                        // this function returns. Errors thrown inside the coroutine are not caught
                        // by runCatchingException.
                        CoroutineScope(Dispatchers.Main).launch {
                              val gaScreen = "dnbhv${firstVisibleIndex % ticketsSize + 1}_${
                                    ticketAdapter.tickets[firstVisibleIndex % ticketsSize].ea
                              }"
                              DoorUtilities.getInstance()
                                    .logEventWithExtras(
                                          gaScreen,
                                          HashMap<String, String>()
                                    )

                              // Sends a CARD VIEW event with the ticket id, the same screen name
                              // and empty extras.
                              DoorUtilities.getInstance().sendEvent(
                                    "CARD",
                                    ticketAdapter.tickets[firstVisibleIndex % ticketsSize].id,
                                    "VIEW",
                                    gaScreen,
                                    "",
                                    HashMap()
                              )
                        }
                  }
            }.ifError { e ->
                  AppLogger.logError("auto_scroll_ga_event_error", e.message)
            }
      }
}
