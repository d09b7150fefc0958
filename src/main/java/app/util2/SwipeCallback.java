/*
 * Handles swipe gestures on chat message rows of a RecyclerView through ItemTouchHelper. A swipe
 * is reported to a SwipeListener with the row's adapter position. Drawing during swipe and drag is
 * delegated to ItemTouchHelper's default UI helper, applied to the whole row view. Every holder is
 * cast to ChatActivity.MessageViewHolder, so it works only with adapters that produce that type.
 */
package app.util2;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.activities.ChatActivity;

public class SwipeCallback extends androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback {

    private SwipeListener listener;


    /**
     * dragDirs and swipeDirs are ItemTouchHelper direction flags, such as LEFT | RIGHT; 0 disables
     * that gesture.
     */
    public SwipeCallback(int dragDirs, int swipeDirs, SwipeListener swipeListener) {
        super(dragDirs, swipeDirs);
        this.listener = swipeListener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reports every drag as accepted without moving any data, so no reordering happens here.
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the row's translation when a swipe or drag ends, so a recycled view does not keep
        // the offset.
        View foregroundView = ((ChatActivity.MessageViewHolder) viewHolder).itemView;
        androidx.recyclerview.widget.ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public int convertToAbsoluteDirection(int viewSize, int motionPosition) {
        return super.convertToAbsoluteDirection(viewSize, motionPosition);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null here when the gesture ends and nothing is selected.
        if (viewHolder != null) {
            View foregroundView = ((ChatActivity.MessageViewHolder) viewHolder).itemView;
            androidx.recyclerview.widget.ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        // getAdapterPosition can be -1 (NO_POSITION) if the row's data changed; the listener gets
        // it unchanged.
        listener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View foregroundView = ((ChatActivity.MessageViewHolder) viewHolder).itemView;
        // The default helper translates the row by dX and dY, so the row follows the finger.
        androidx.recyclerview.widget.ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View foregroundView = ((ChatActivity.MessageViewHolder) viewHolder).itemView;
        androidx.recyclerview.widget.ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }


    public interface SwipeListener {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
