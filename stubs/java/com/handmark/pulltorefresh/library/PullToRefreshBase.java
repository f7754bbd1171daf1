/* Stand-in for the Android-PullToRefresh library, which is not served here: only the members this app calls, written from its callers. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a header, the refreshable view and a footer. Pulling the view down
 * past its top (or up past its end) far enough and letting go starts a refresh and calls the
 * listener; onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /** The older name of PULL_FROM_START. */
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final String PULL_LABEL = "Pull to refresh";
    private static final String RELEASE_LABEL = "Release to refresh";
    private static final String REFRESHING_LABEL = "Loading...";

    private T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private CharSequence mLastUpdatedLabel;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private final int mRefreshDistance;
    private float mInitialY;
    private boolean mBeingDragged;
    /** Positive while pulling from the start, negative while pulling from the end. */
    private int mPullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60 dp sets both the pull needed to refresh and the height held while refreshing;
        // the library uses the measured size of its loading layout instead.
        mRefreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        mHeader = createLoadingView(context);
        mFooter = createLoadingView(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Makes the view that is pulled. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first row at its top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last row at its bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mLastUpdatedLabel = label;
                updateLabels();
            }
        };
    }

    /** Ends the refresh and hides the header and footer. */
    public final void onRefreshComplete() {
        // This resets even when no refresh is running, and without animation; the library resets
        // only while refreshing and scrolls the header back smoothly.
        mRefreshing = false;
        setPull(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || mMode == Mode.DISABLED) {
            return false;
        }
        if (mRefreshing) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event.getY());
                break;
            default:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mMode == Mode.DISABLED) {
            return false;
        }
        if (mRefreshing) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    checkStartDrag(event.getY());
                }
                if (mBeingDragged) {
                    int pull = (int) ((event.getY() - mInitialY) / 2f);
                    if ((pull > 0 && !mMode.permitsPullFromStart()) || (pull < 0 && !mMode.permitsPullFromEnd())) {
                        pull = 0;
                    }
                    setPull(pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(mPullDistance) >= mRefreshDistance) {
                        startRefresh(mPullDistance > 0);
                    } else {
                        setPull(0);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** Starts a drag once the finger has moved past the slop in a direction the mode and the view allow. */
    private void checkStartDrag(float y) {
        float dy = y - mInitialY;
        if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mBeingDragged = true;
        } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mBeingDragged = true;
        }
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        // The header snaps to this height and the listener is called at once; the library first
        // animates the header into place and calls the listener when that scroll ends.
        setPull(fromStart ? mRefreshDistance : -mRefreshDistance);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void setPull(int distance) {
        mPullDistance = distance;
        mHeader.getLayoutParams().height = Math.max(distance, 0);
        mFooter.getLayoutParams().height = Math.max(-distance, 0);
        updateLabels();
        mHeader.requestLayout();
        mFooter.requestLayout();
    }

    private void updateLabels() {
        // These state texts are fixed English strings here; the library reads them from its string
        // resources.
        String label = mRefreshing ? REFRESHING_LABEL
                : Math.abs(mPullDistance) >= mRefreshDistance ? RELEASE_LABEL : PULL_LABEL;
        CharSequence text = mLastUpdatedLabel == null || mLastUpdatedLabel.length() == 0
                ? label : label + "\n" + mLastUpdatedLabel;
        mHeader.setText(text);
        mFooter.setText(text);
    }
}
