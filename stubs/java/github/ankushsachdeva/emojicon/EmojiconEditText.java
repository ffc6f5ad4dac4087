// Stand-in for the emojicon library's EmojiconEditText: a plain EditText that EmojiconsPopup's
// listeners type Unicode emoji into; the platform's emoji font draws them.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
