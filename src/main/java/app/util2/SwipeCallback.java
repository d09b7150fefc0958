package app.util2;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.activities.ChatActivity;

/**
 * Swipe handler for chat rows; every holder it gets must be a ChatActivity.MessageViewHolder or
 * the cast throws.
 */
public class SwipeCallback extends androidx.recyclerview.widget.l_2.h_2 {

    private SwipeListener listener;


    public SwipeCallback(int dragDirs, int swipeDirs, SwipeListener swipeListener) {
        super(dragDirs, swipeDirs);
        this.listener = swipeListener;
    }

    @Override
    public boolean z(RecyclerView recyclerView, RecyclerView.E_2 viewHolder, RecyclerView.E_2 target) {
        return true;
    }

    @Override
    public void c(RecyclerView recyclerView, RecyclerView.E_2 viewHolder) {
        View foregroundView = ((ChatActivity.MessageViewHolder) viewHolder).itemView;
        // Delegates to the shared default UI helper, which restores the item view after a swipe or
        // drag ends.
        androidx.recyclerview.widget.l_2.e_2.i().a(foregroundView);
    }

    @Override
    public int d(int viewSize, int motionPosition) {
        return super.d(viewSize, motionPosition);
    }

    @Override
    public void B(RecyclerView.E_2 viewHolder, int actionState) {
        // A null holder can arrive when the selection is cleared, so it is skipped here.
        if (viewHolder != null) {
            View foregroundView = ((ChatActivity.MessageViewHolder) viewHolder).itemView;
            androidx.recyclerview.widget.l_2.e_2.i().b(foregroundView);
        }
    }

    @Override
    public void C(RecyclerView.E_2 viewHolder, int direction) {

        // The position is read at swipe time and can be NO_POSITION if the row is already leaving.
        listener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void w(Canvas c, RecyclerView recyclerView, RecyclerView.E_2 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View foregroundView = ((ChatActivity.MessageViewHolder) viewHolder).itemView;
        androidx.recyclerview.widget.l_2.e_2.i().d(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void v(Canvas c, RecyclerView recyclerView, RecyclerView.E_2 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View foregroundView = ((ChatActivity.MessageViewHolder) viewHolder).itemView;
        androidx.recyclerview.widget.l_2.e_2.i().c(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }


    public interface SwipeListener {
        void onItemSwiped(RecyclerView.E_2 viewHolder, int direction, int position);
    }
}
