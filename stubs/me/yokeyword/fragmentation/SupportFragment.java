// Stand-in for me.yokeyword.fragmentation.SupportFragment (fragment stack library): a small working
// replacement written from this app's calls, on the support library's FragmentManager. A stack is
// the fragments added to one container, oldest first; only its top is shown. start() and pop()
// from a fragment nested in a tab host work on the stack of its outermost parent.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    protected SupportActivity _mActivity;
    private boolean supportVisible;
    private boolean lazyInitDone;
    private boolean enterDone;
    private Bundle savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    private void updateVisibility() {
        Fragment parent = getParentFragment();
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint() && getView() != null
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).supportVisible);
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
            if (!enterDone) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!enterDone && isAdded() && getView() != null) {
                            enterDone = true;
                            onEnterAnimationEnd(savedState);
                        }
                    }
                });
            }
        } else {
            onSupportInvisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).updateVisibility();
            }
        }
    }

    /** Runs once, the first time the fragment becomes visible, before its first onSupportVisible. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /** Runs once, on the next turn of the main loop after the fragment is first shown. */
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    /** Returning true keeps the back press from the parents and from the stack. */
    public boolean onBackPressedSupport() {
        return false;
    }

    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    /** Puts fragment over the top of the stack and hides the fragment it covers. */
    public void start(SupportFragment fragment) {
        SupportFragment host = host();
        FragmentManager fm = host.getFragmentManager();
        List<SupportFragment> stack = stack(fm, host.getId());
        FragmentTransaction t = fm.beginTransaction().add(host.getId(), fragment);
        if (!stack.isEmpty()) {
            t.hide(stack.get(stack.size() - 1));
        }
        commit(fm, t);
    }

    /** Removes the top of the stack and shows the one below; the last one stays. */
    public void pop() {
        SupportFragment host = host();
        List<SupportFragment> stack = stack(host.getFragmentManager(), host.getId());
        if (stack.size() > 1) {
            popFrom(host.getFragmentManager(), stack, stack.size() - 1);
        }
    }

    /** Removes every fragment above the last one of targetClass, and that one too if includeTarget. */
    public void popTo(Class<?> targetClass, boolean includeTarget) {
        SupportFragment host = host();
        List<SupportFragment> stack = stack(host.getFragmentManager(), host.getId());
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == targetClass) {
                int from = includeTarget ? i : i + 1;
                if (from > 0 && from < stack.size()) {
                    popFrom(host.getFragmentManager(), stack, from);
                }
                return;
            }
        }
    }

    /** Tab host: adds every fragment to containerId of this fragment and shows only showIndex. */
    public void loadMultipleRootFragment(int containerId, int showIndex, SupportFragment... fragments) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            t.add(containerId, fragments[i]);
            if (i != showIndex) {
                t.hide(fragments[i]);
            }
        }
        commit(fm, t);
    }

    /** Tab host: shows one of the fragments it loaded and hides another. */
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        FragmentManager fm = getChildFragmentManager();
        commit(fm, fm.beginTransaction().show(showFragment).hide(hideFragment));
    }

    public void hideSoftInput() {
        View view = _mActivity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private SupportFragment host() {
        SupportFragment host = this;
        while (host.getParentFragment() instanceof SupportFragment) {
            host = (SupportFragment) host.getParentFragment();
        }
        return host;
    }

    private static void popFrom(FragmentManager fm, List<SupportFragment> stack, int from) {
        FragmentTransaction t = fm.beginTransaction();
        for (int i = stack.size() - 1; i >= from; i--) {
            t.remove(stack.get(i));
        }
        commit(fm, t.show(stack.get(from - 1)));
    }

    /** The fragments of one container, oldest first. */
    static List<SupportFragment> stack(FragmentManager fm, int containerId) {
        List<SupportFragment> stack = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SupportFragment && f.getId() == containerId && !f.isRemoving()) {
                stack.add((SupportFragment) f);
            }
        }
        return stack;
    }

    /** The last added fragment of fm that is shown, or null. */
    static SupportFragment topVisible(FragmentManager fm) {
        SupportFragment top = null;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SupportFragment && f.getId() != 0 && !f.isHidden() && !f.isRemoving() && f.getUserVisibleHint()) {
                top = (SupportFragment) f;
            }
        }
        return top;
    }

    /** Commits now, so that the views exist when the caller goes on. */
    static void commit(FragmentManager fm, FragmentTransaction t) {
        t.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Called from inside a running transaction, which goes on to execute this one too.
            if (!String.valueOf(e.getMessage()).contains("already executing")) {
                throw e;
            }
        }
    }
}
