// Stand-in for the emojicon library's EmojiconTextView: a plain TextView, since the platform's
// emoji font draws the Unicode emoji the app stores in chat messages.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {
	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
