/*
 * Layout-change listener whose target depends on kind; for any kind other than 0 the target is a
 * SearchView, and each layout pass resizes its suggestion dropdown to match the anchor view.
 * Offset and width come from the anchor width, the search plate's left padding, the dropdown
 * background's padding and, when iconified by default, an extra width from two dimension
 * resources.
 */
package app.search;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.ViewUtils;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class SearchDropdownLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public SearchDropdownLayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0: {
                BottomAppBar.Behavior this_ = (BottomAppBar.Behavior) this.target;
                this_.getClass();
                throw null;
            }
            default: {
                SearchView this$0 = (SearchView) this.target;
                View anchorView = this$0.mDropDownAnchor;
                // While the anchor is 0 or 1 pixels wide nothing changes, and the dropdown keeps
                // its previous offset and width.
                if (anchorView.getWidth() > 1) {
                    Resources resources = this$0.getContext().getResources();
                    int horizontalMargin = this$0.mSearchPlate.getPaddingLeft();
                    Rect padding = new Rect();
                    boolean isRtl = ViewUtils.isLayoutRtl(this$0);
                    int widthOffset = 0;
                    // Room for the dropdown item icon when the view is iconified by default.
                    if (this$0.mIconifiedByDefault) {
                        widthOffset = (resources.getDimensionPixelSize(2131099689) + resources.getDimensionPixelSize(2131099690));
                    }
                    AutoCompleteTextView completeText = this$0.mSearchSrcTextView;
                    (completeText.getDropDownBackground()).getPadding(padding);
                    // Example, left to right: anchor 500, plate padding 16, background padding 8
                    // and 8, no icon offset gives offset 16 - (8 + 0) = 8 and width 500 + 8 + 8 +
                    // 0 - 16 = 500; right to left, the offset is just -8.
                    completeText.setDropDownHorizontalOffset(isRtl ? -padding.left : horizontalMargin - (padding.left + widthOffset));
                    completeText.setDropDownWidth((anchorView.getWidth() + padding.left + padding.right + widthOffset) - horizontalMargin);
                }
                return;
            }
        }
    }
}
