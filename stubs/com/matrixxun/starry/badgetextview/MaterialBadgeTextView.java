// Stand-in for MaterialBadgeTextView (com.matrixxun.starry.badgetextview): a TextView that shows a count as its badge
package com.matrixxun.starry.badgetextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MaterialBadgeTextView extends TextView {
    public MaterialBadgeTextView(Context context) {
        this(context, null);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    public void setBadgeCount(int count) {
        setBadgeCount(count, false);
    }

    /** Shows count as the text; a count of zero or less hides the badge when goneWhenZero. */
    public void setBadgeCount(int count, boolean goneWhenZero) {
        setText(String.valueOf(count));
        setVisibility(count <= 0 && goneWhenZero ? View.GONE : View.VISIBLE);
    }
}
