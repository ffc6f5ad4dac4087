// Stand-in for the emojicon library's EmojiconGridView: the grid of emoji characters inside
// EmojiconsPopup; a tap hands the Emojicon to the OnEmojiconClickedListener.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconGridView extends GridView {
	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}

	public EmojiconGridView(Context context, final Emojicon[] emojicons,
			final OnEmojiconClickedListener listener) {
		super(context);
		setNumColumns(GridView.AUTO_FIT);
		setColumnWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				context.getResources().getDisplayMetrics()));
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return emojicons.length;
			}

			@Override
			public Object getItem(int position) {
				return emojicons[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) convertView;
				if (tv == null) {
					tv = new TextView(parent.getContext());
					tv.setGravity(Gravity.CENTER);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
				}
				// Shows the character in the platform's emoji font, unlike the library's grid,
				// which draws each emoji from its own bundled images.
				tv.setText(emojicons[position].getEmoji());
				return tv;
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onEmojiconClicked(emojicons[position]);
			}
		});
	}
}
