/*
 * Builds a popup menu whose rows are inflated from ActionItem entries, and shows it either
 * centered on screen or next to an anchor view. addItem appends each entry to items and inserts a
 * row into the tracks container. Each row's click handler reports the row's position and id to the
 * ActionSelectedListener, then dismisses unless the entry is selected. Both show methods first
 * call the base show, then pick an up or down animation from whether the anchor has more room
 * above or below. ignoreDismiss, reset on every show, keeps row-driven dismissals from reaching
 * the PopupDismissListener.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cynelix.emobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup window, shows action list as icon and text.
 *
 */
public class ActionPopupWindow extends BasePopupWindow implements PopupWindow.OnDismissListener {
	/**
	 * Root view inflated from the layout id; its child with id tracks receives the item rows.
	 */
	public View container;
	public ActionSelectedListener actionListener;
	public PopupDismissListener dismissListener;
	
	public LayoutInflater inflater;
	public ScrollView scrollView;
	/**
	 * Set when a row click closed the popup, so onDismiss skips the dismiss listener; each show
	 * sets it back to false.
	 */
	public boolean ignoreDismiss;
	/**
	 * Kept in step with the rows: the i-th addItem call stores its item at index i and gives its
	 * row position i.
	 */
	public List<ActionItem> items = new ArrayList<ActionItem>();
	public ViewGroup trackContainer;
	

	/**
	 * Cached on the first show and never refreshed, so rows added after that do not change the
	 * width used for placement.
	 */
	public int measuredWidth = 0;

	/**
	 * Child index in trackContainer for the next row; it starts at 0, so rows go in the order
	 * added, ahead of any children the layout already holds.
	 */
	public int insertIndex;

	public int itemCount;

	/**
	 * Selects the style in applyAnimation: 1 to 4 are fixed sides, 5 is chosen from the anchor's
	 * horizontal position, and any other value leaves the window's style unchanged.
	 */
	public int animationMode;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context
	 */
	public ActionPopupWindow(Context context,int layoutId,int width,int animationMode) {
		super(context);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Needs the inflater assigned just above.
		inflateContent(layoutId);
		
		this.animationMode = animationMode;
		itemCount = 0;
	}
	
	public void inflateContent(int layoutId) {
		container = (ViewGroup) inflater.inflate(layoutId, null);
		// The layout must contain a ViewGroup with id tracks, because addItem inserts every row
		// into it.
		trackContainer = (ViewGroup) container.findViewById(R.id.tracks);
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Goes through the base class so contentView is recorded and show() does not throw.
		setContentView(container);
	}

	/**
	 * Show popup window centered on the screen
	 * @param anchor Anchor view
	 */
	public void showCentered(View anchor) {
		// Configures size, focus and background before the placement steps below.
		show();
		ignoreDismiss = false;

		int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1],location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		container.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		if (measuredWidth == 0) {
			measuredWidth = container.getMeasuredWidth();
		}

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		
		// True when more screen lies above the anchor than below; here it only selects a pop-up
		// rather than a pop-down animation, because Gravity.CENTER centers the window whatever the
		// anchor's position.
		boolean onTop = anchorRect.top > screenHeight - anchorRect.bottom;

		applyAnimation(screenWidth, anchorRect.centerX(), onTop);

		window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/**
	 * Get action item at an index
	 * 
	 * @param index
	 *            Index of item (position from callback)
	 * 
	 * @return Action Item at the position
	 */
	public ActionItem getItem(int index) {
		return items.get(index);
	}

	/**
	 * Set listener for action item clicked.
	 * 
	 * @param listener
	 *            Listener
	 */
	public void setActionListener(ActionSelectedListener listener) {
		actionListener = listener;
	}

	/**
	 * Add action item
	 * 
	 * @param action
	 *            {@link ActionItem}
	 */
	public void addItem(ActionItem action, boolean showSelected, boolean showIconSelector) {
        items.add(action);
		View view;
		boolean iconSelector = showIconSelector;
		boolean selected = showSelected;
		// The icon layout shows only icon and title and uses showSelected for the title colour;
		// the other layout adds the subtitle and ignores showSelected.
		if (iconSelector) {
			String title = action.getTitle();
			Drawable icon = action.getIcon();
			view = inflater.inflate(R.layout.popup_item_with_icon_view, null);
			ImageView img = (ImageView) view.findViewById(R.id.iv_icon);
			TextView txtTitle = (TextView) view.findViewById(R.id.tv_title);

			if (!selected) {
				txtTitle.setTextColor(Color.parseColor("#575665"));
			} else {
				txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
			}

			// A missing icon or title hides its view instead of leaving empty space.
			if (icon != null) {
				img.setImageDrawable(icon);
			} else {
				img.setVisibility(View.GONE);
			}

			if (title != null) {
				txtTitle.setText(title);
			} else {
				txtTitle.setVisibility(View.GONE);
			}

		} else {
			String title = action.getTitle();
			String subtitle = action.getSubtitle();
			Drawable icon = action.getIcon();
			view = inflater.inflate(R.layout.popup_data_view, null);
			ImageView img = (ImageView) view.findViewById(R.id.deviderImg);
			TextView txtTitle = (TextView) view.findViewById(R.id.lable1);
			TextView txtSubTtle = (TextView) view.findViewById(R.id.lable2);

			if (icon != null) {
				img.setImageDrawable(icon);
			} else {
				img.setVisibility(View.GONE);
			}

			if (title != null) {
				txtTitle.setText(title);
			} else {
				txtTitle.setVisibility(View.GONE);
			}

			if (subtitle != null) {
				txtSubTtle.setText(subtitle);
			} else {
				txtSubTtle.setVisibility(View.GONE);
			}
		}

		// Captured for this row: the current itemCount, which equals the item's index in items
		// because both grow once per call.
		final int position = itemCount;
		final int actionId = action.getId();

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener runs first, so it can change the item's selected flag before the
				// check below decides whether to close.
				if (actionListener != null) {
					actionListener.onActionSelected(ActionPopupWindow.this,position, actionId);
				}
				// An item whose flag is selected at click time keeps the popup open; otherwise
				// ignoreDismiss marks this close as row-driven so onDismiss does not forward it.
				if (!getItem(position).isSelected()) {
					ignoreDismiss = true;
					dismiss();					
				}
			}
		});

		view.setFocusable(true);
		view.setClickable(true);
		trackContainer.addView(view, insertIndex);
		itemCount++;
		insertIndex++;
	}

	/**
	 * Show popup window at the anchor view
	 */
	public void showAtAnchor(View anchor) {
		show();
		ignoreDismiss = false;

		int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1],location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		container.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		// Full content height, compared below with the free space above or below the anchor.
		int rootHeight = container.getMeasuredHeight();
		if (measuredWidth == 0) {
			measuredWidth = container.getMeasuredWidth();
		}

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// automatically get X coord of mWindow (attempt to center it)
		int xPos = 0;
		int yPos = 0;

		// Example: screen 1080, popup 400, anchor left 800 and width 100. Since 800 + 400 > 1080,
		// xPos = 800 - 300 = 500 and the popup's right edge lines up with the anchor's at 900;
		// negative results clamp to 0.
		if ((anchorRect.left + measuredWidth) > screenWidth) {
			xPos = anchorRect.left - (measuredWidth - anchor.getWidth());
			xPos = (xPos < 0) ? 0 : xPos;
		} else {
			// When the popup fits, it is centered on an anchor wider than itself, otherwise it
			// starts at the anchor's left edge.
			if (anchor.getWidth() > measuredWidth) {
				xPos = anchorRect.centerX() - (measuredWidth / 2);
			} else {
				xPos = anchorRect.left;
			}
		}

		int topHeight = anchorRect.top;
		int bottomHeight = screenHeight - anchorRect.bottom;

		boolean onTop = topHeight > bottomHeight;

		
		// Above the anchor: content taller than the space above goes near the top, with the scroll
		// view height set to that space less the anchor height. Otherwise its bottom edge meets
		// the anchor top, e.g. top 1500 and height 600 give yPos 900.
		if (onTop) {
			if (rootHeight > topHeight) {
				yPos = 15;
				ViewGroup.LayoutParams l = scrollView.getLayoutParams();
				l.height = topHeight - anchor.getHeight();
			} else {
				yPos = anchorRect.top - rootHeight;
			}
		} else {
			// Below the anchor the popup starts at the anchor's bottom edge, and the scroll view
			// is limited to the space left when the content is taller.
			yPos = anchorRect.bottom;
			if (rootHeight > bottomHeight) {
				ViewGroup.LayoutParams l = scrollView.getLayoutParams();
				l.height = bottomHeight;
			}
		}

		applyAnimation(screenWidth, anchorRect.centerX(), onTop);

		// With NO_GRAVITY, xPos and yPos are offsets from the screen's top-left corner.
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	public final void applyAnimation(int screenWidth, int requestedX, boolean onTop) {
		// The arrow position sits 5 pixels left of the requested x and only matters in mode 5.
		int arrowPos = requestedX - 5;

		// Apply animation
		switch (animationMode) {
		case 1:
			window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
					: R.style.Animations_PopDownMenu_Left);
			break;
		case 2:
			window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
					: R.style.Animations_PopDownMenu_Right);
			break;
		case 3:
			window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
					: R.style.Animations_PopDownMenu_Center);
			break;
		case 4:
			window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect
					: R.style.Animations_PopDownMenu_Reflect);
			break;
		case 5:
			// pick the side from where the anchor sits on the screen
			if (arrowPos <= screenWidth / 4) {
				window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
						: R.style.Animations_PopDownMenu_Left);
			} else if (arrowPos > screenWidth / 4 && arrowPos < 3 * (screenWidth / 4)) {
				window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
						: R.style.Animations_PopDownMenu_Center);
			} else {
				window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
						: R.style.Animations_PopDownMenu_Right);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Listener for item click
	 *
	 */
	public interface ActionSelectedListener {
		void onActionSelected(ActionPopupWindow source, int pos,int actionId);
	}

    @Override
    public void onDismiss() {
        // Forwards only dismissals that a row click did not cause.
        if (!ignoreDismiss && dismissListener != null) {
            dismissListener.onDismiss();
        }

    }

    public interface PopupDismissListener {
        void onDismiss();
    }

}
