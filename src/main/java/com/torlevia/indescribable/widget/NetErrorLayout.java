package com.torlevia.indescribable.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.torlevia.indescribable.R;

/**
 * The network error state of a list screen: showError lays a "tap to retry" view over this
 * layout; a tap hides it and calls the refresh listener, so a failed retry has to show it again.
 */
public class NetErrorLayout extends FrameLayout {
    private View errorView;
    private OnRefreshListener onRefreshListener;

    public NetErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Space above the retry view that stays uncovered, in px. */
    protected int getErrorTopMargin() {
        return 0;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void showError() {
        if (errorView == null) {
            errorView = inflate(getContext(), R.layout.widget_net_error, null);
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideError();
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.topMargin = getErrorTopMargin();
            addView(errorView, params);
        }
        errorView.setVisibility(VISIBLE);
        errorView.bringToFront();
        setVisibility(VISIBLE);
    }

    public void hideError() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
