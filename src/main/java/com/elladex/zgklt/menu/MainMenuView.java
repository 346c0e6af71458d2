package com.elladex.zgklt.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elladex.zgklt.exam.R;

import java.util.List;

/**
 * Popup menu shown at the bottom of a screen: one cell (icon and title) per item in a row. A tap on
 * a cell, a tap outside or the MENU key closes it.
 */
public class MainMenuView extends PopupWindow {

	/** Receives the item whose cell was tapped, after the popup is closed. */
	public interface OnClickMainMenuItemListenner {
		void onClickMainMenuItem(MainMenuItem item);
	}

	private OnClickMainMenuItemListenner mListenner;

	/**
	 * Builds its own views only, so it can be made before the activity has a content view.
	 */
	public MainMenuView(Context context, OnClickMainMenuItemListenner listenner, int bgColor,
			int animStyle, List<MainMenuItem> items) {
		super(context);
		mListenner = listenner;

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackgroundColor(bgColor);
		for (MainMenuItem item : items) {
			// Width 0 with weight 1 gives every cell an equal share of the row, however long its
			// title.
			row.addView(createCell(context, item), new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// The MENU key reaches the focused popup, not the activity, so it closes the popup here.
		row.setFocusableInTouchMode(true);
		row.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key's UP event closes the popup, so one press closes it once. The
				// isShowing check stops a second dismiss.
				if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP
						&& isShowing()) {
					dismiss();
					return true;
				}
				// Any other key is left to the default handling.
				return false;
			}
		});

		setContentView(row);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup must be focusable for the MENU key listener on its row to receive key events.
		setFocusable(true);
		setOutsideTouchable(true);
		// Outside touches close a PopupWindow through its background drawable, so this call
		// belongs with setOutsideTouchable.
		setBackgroundDrawable(new ColorDrawable(bgColor));
		setAnimationStyle(animStyle);
	}

	private View createCell(Context context, final MainMenuItem item) {
		// 8 dp in pixels: at density 2.0 this is 16 px.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(pad, pad, pad, pad);

		ImageView icon = new ImageView(context);
		icon.setImageResource(item.getIconResId());
		cell.addView(icon);

		TextView title = new TextView(context);
		title.setText(item.getTitle());
		title.setTextColor(context.getResources().getColor(R.color.black));
		title.setGravity(Gravity.CENTER);
		cell.addView(title);

		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the listener runs, so the listener can open another
				// window or screen with this one already gone.
				dismiss();
				// The listener is called without a null check, so one must be given to the
				// constructor.
				mListenner.onClickMainMenuItem(item);
			}
		});
		return cell;
	}
}
