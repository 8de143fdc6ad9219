/*
 * Handles swipe-to-delete for a selected-codes list. Only left swipes are enabled and dragging is
 * off. While a row slides, a red strip with a delete icon is painted behind it, and a finished
 * swipe removes the row through the adapter's removeItem.
 */
package app.charges;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelix.emobile.module.charges.SelectedICDCPTListActivity;

public class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    public SelectedICDCPTListActivity.SelectedCodeAdapter swipeListener;
    public Drawable deleteIcon;
    public final ColorDrawable background;

    /**
     * The drag directions are 0 and the swipe direction is LEFT; the icon is later drawn at its
     * intrinsic size.
     */
    public SwipeDeleteCallback(SelectedICDCPTListActivity.SelectedCodeAdapter selectedCodeAdapter, Drawable deleteBtnDrawable) {
        super(0, ItemTouchHelper.LEFT);
        this.swipeListener = selectedCodeAdapter;
        this.deleteIcon = deleteBtnDrawable;
        this.background = new ColorDrawable(Color.RED);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        View itemView = viewHolder.itemView;
        int backgroundCornerOffset = 25;

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Gap between the icon and the row's top edge, reused below as the right margin so the
            // icon sits the same distance from the top, bottom and right edges. Example: a row
            // height of 120 and an icon height of 48 give 36.
            int iconMarginVertical = (viewHolder.itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;

            int iconTop = itemView.getTop() + (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
            int iconBottom = iconTop + deleteIcon.getIntrinsicHeight();

            if (dX < 0) { // Swiping to the left
                int iconLeft = itemView.getRight() - iconMarginVertical - deleteIcon.getIntrinsicWidth();
                int iconRight = itemView.getRight() - iconMarginVertical;
                deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

                // The red strip starts 25 px left of the row's moving edge. Example: with right at
                // 1000 and dX at -200, the strip's left edge is 775.
                background.setBounds(itemView.getRight() + (int) dX - backgroundCornerOffset,
                        itemView.getTop(), itemView.getRight(), itemView.getBottom());
            } else { // view is unSwiped
                // Zero bounds make both draw calls below paint nothing when the row is not shifted
                // left.
                background.setBounds(0, 0, 0, 0);
                deleteIcon.setBounds(0, 0, 0, 0);
            }

            background.draw(c);
            deleteIcon.draw(c);
        }

        // Called last, so the shifted row is drawn over the strip and the icon.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Reads the position at swipe time and passes it to the adapter, which carries out the
        // removal.
        int pos = viewHolder.getAdapterPosition();
        swipeListener.removeItem(pos);
    }
}
