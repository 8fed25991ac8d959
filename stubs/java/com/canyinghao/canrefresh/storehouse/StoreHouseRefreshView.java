/*
 * Small stand-in written for this project, replacing the header/footer view of the third-party
 * library "CanRefresh" (com.canyinghao:canrefresh), which the package registries don't serve.
 * It shows the given text; the layout CanRefreshLayout shows and hides it.
 */
package com.canyinghao.canrefresh.storehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class StoreHouseRefreshView extends TextView {

    public StoreHouseRefreshView(Context context) {
        super(context);
        init();
    }

    public StoreHouseRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StoreHouseRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, padding, padding, padding);
        // It is drawn over the list's edge, so it needs an opaque background unless the layout sets one.
        if (getBackground() == null) {
            setBackgroundColor(0xFFF5F5F5);
        }
    }

    /**
     * Sets the text the view shows.
     */
    public void initWithString(String text) {
        setText(text);
    }
}
