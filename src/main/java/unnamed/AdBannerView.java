/*
 * Hosts one banner child: measuring and layout look only at child 0, centring it in this view and
 * sizing to it, or to the configured ad size in pixels when that child is absent or GONE. The
 * listener, size and unit id accessors all forward to the delegate built in the constructor, so
 * they work right after construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.mp;
import com.google.android.gms.internal.ads.vt2;

public final class AdBannerView extends ViewGroup {
    /**
     * Assigned only in the constructor, so the accessors never find it null.
     */
    private vt2 delegate;

    public final AdListener getAdListener() {
        return this.delegate.b();
    }

    public final AdSize getAdSize() {
        return this.delegate.c();
    }

    public final String getAdUnitId() {
        return this.delegate.e();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        // For a 400 px wide box and a 320 px child, childLeft is (400 - 320) / 2 = 40.
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Offsets are relative to this view, so the parent-relative left and top are
            // subtracted out. A child wider than the box gets a negative offset and overflows both
            // sides equally, e.g. (300 - 320) / 2 = -10.
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        AdSize adSize;
        int adWidth;
        int width = 0;
        View childAt = getChildAt(0);
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            int adHeight = 0;
            // A NullPointerException while reading the size is logged and treated as no size,
            // which leaves both dimensions at 0.
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                mp.c("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                // Converts density-independent units to pixels, e.g. a 320 x 50 size at density 2
                // gives 640 x 100.
                adWidth = adSize.getWidthInPixels(context);
                adHeight = adSize.getHeightInPixels(context);
            } else {
                adWidth = 0;
            }
            width = adWidth;
            height = adHeight;
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        int maxWidth = Math.max(width, getSuggestedMinimumWidth());
        int maxHeight = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize keeps the wanted size under UNSPECIFIED, takes the spec size under EXACTLY,
        // and caps at it under AT_MOST, e.g. 640 wanted with AT_MOST 500 yields 500.
        setMeasuredDimension(View.resolveSize(maxWidth, widthMeasureSpec), View.resolveSize(maxHeight, heightMeasureSpec));
    }

    public final void setAdListener(AdListener listener) {
        this.delegate.n(listener);
    }

    public final void setAdSize(AdSize adSize) {
        this.delegate.o(adSize);
    }

    public final void setAdUnitId(String adUnitId) {
        this.delegate.p(adUnitId);
    }

    protected AdBannerView(Context context) {
        super(context);
        this.delegate = new vt2();
    }
}
