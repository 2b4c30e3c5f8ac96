// Stand-in for ir.beigirad.zigzagview.ZigzagView (the ZigzagView library, not served): a layout
// that draws a receipt-like card with zigzag edges. Here it keeps its background a plain rectangle.
package ir.beigirad.zigzagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZigzagView extends FrameLayout {
    public ZigzagView(Context context) {
        super(context);
    }

    /**
     * Zigzag attributes in attrs are not read here; only FrameLayout's own take effect.
     */
    public ZigzagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZigzagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
