// Stand-in for the emojicon library's EmojiconsPopup: a PopupWindow shown at the bottom of the
// root view, in the soft keyboard's place, holding a backspace key and a grid of Unicode emoji.
// It tells the soft keyboard's opening and closing from the root view's visible display frame.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconsPopup extends PopupWindow {
	public interface OnSoftKeyboardOpenCloseListener {
		void onKeyboardOpen(int keyBoardHeight);

		void onKeyboardClose();
	}

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}

	private static final int[] EMOJI = { 0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618,
			0x1F609, 0x1F60E, 0x1F622, 0x1F62D, 0x1F621, 0x1F44D, 0x1F44E, 0x1F44F,
			0x1F64F, 0x2764, 0x1F494, 0x1F339, 0x1F389, 0x1F525, 0x2B50 };

	private final View rootView;
	private final int minKeyboardHeight;
	private boolean keyBoardOpen;
	private int keyBoardHeight;
	private boolean pendingOpen;
	private OnSoftKeyboardOpenCloseListener keyboardListener;
	private EmojiconGridView.OnEmojiconClickedListener emojiconClickedListener;
	private OnEmojiconBackspaceClickedListener backspaceClickedListener;

	public EmojiconsPopup(View rootView, Context context) {
		super(context);
		this.rootView = rootView;
		// Anything shorter than this below the visible frame is a navigation bar, not a keyboard.
		minKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
				context.getResources().getDisplayMetrics());

		Emojicon[] emojicons = new Emojicon[EMOJI.length];
		for (int i = 0; i < EMOJI.length; i++) {
			emojicons[i] = new Emojicon(EMOJI[i]);
		}

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));

		TextView backspace = new TextView(context);
		backspace.setText("\u232B");
		backspace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		backspace.setGravity(Gravity.CENTER);
		int pad = minKeyboardHeight / 8;
		backspace.setPadding(pad, pad, pad, pad);
		backspace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (backspaceClickedListener != null) {
					backspaceClickedListener.onEmojiconBackspaceClicked(v);
				}
			}
		});
		LinearLayout.LayoutParams backspaceParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		backspaceParams.gravity = Gravity.RIGHT;
		content.addView(backspace, backspaceParams);

		EmojiconGridView grid = new EmojiconGridView(context, emojicons,
				new EmojiconGridView.OnEmojiconClickedListener() {
					@Override
					public void onEmojiconClicked(Emojicon emojicon) {
						if (emojiconClickedListener != null) {
							emojiconClickedListener.onEmojiconClicked(emojicon);
						}
					}
				});
		content.addView(grid, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(minKeyboardHeight * 5 / 2);
	}

	/**
	 * Watches the root view's layouts: the part of the window below its visible display frame is
	 * the soft keyboard. The popup takes that height, and a pending popup opens with the keyboard.
	 */
	public void setSizeForSoftKeyboard() {
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						rootView.getWindowVisibleDisplayFrame(r);
						int height = rootView.getRootView().getHeight() - r.bottom;
						if (height > minKeyboardHeight) {
							boolean changed = !keyBoardOpen || height != keyBoardHeight;
							keyBoardOpen = true;
							keyBoardHeight = height;
							setHeight(height);
							if (changed && isShowing()) {
								update(-1, height);
							}
							if (changed && keyboardListener != null) {
								keyboardListener.onKeyboardOpen(height);
							}
							if (pendingOpen) {
								pendingOpen = false;
								showAtBottom();
							}
						} else if (keyBoardOpen) {
							keyBoardOpen = false;
							if (keyboardListener != null) {
								keyboardListener.onKeyboardClose();
							}
						}
					}
				});
	}

	public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
		keyboardListener = listener;
	}

	public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
		emojiconClickedListener = listener;
	}

	public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
		backspaceClickedListener = listener;
	}

	public boolean isKeyBoardOpen() {
		return keyBoardOpen;
	}

	/** Shows the popup over the bottom of the window, where the soft keyboard is. */
	public void showAtBottom() {
		showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	/** Shows the popup now if the keyboard is open, otherwise as soon as it opens. */
	public void showAtBottomPending() {
		if (keyBoardOpen) {
			showAtBottom();
		} else {
			pendingOpen = true;
		}
	}
}
