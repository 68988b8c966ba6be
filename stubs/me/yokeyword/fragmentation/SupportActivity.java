// Stand-in for me.yokeyword.fragmentation.SupportActivity (fragment stack library): a small working
// replacement written from this app's calls, on the support library's FragmentManager.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    /** Puts the first fragment of the stack into containerId. */
    public void loadRootFragment(int containerId, SupportFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        SupportFragment.commit(fm, fm.beginTransaction().add(containerId, fragment));
    }

    /**
     * The deepest visible fragment answers first, then its parents; if none takes the press the
     * stack pops, and the activity closes only when one fragment is left.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        SupportFragment top = SupportFragment.topVisible(fm);
        if (top == null) {
            super.onBackPressed();
            return;
        }
        SupportFragment active = top;
        for (SupportFragment child = top; child != null; child = SupportFragment.topVisible(child.getChildFragmentManager())) {
            active = child;
        }
        for (Fragment f = active; f != null; f = f.getParentFragment()) {
            if (f instanceof SupportFragment && ((SupportFragment) f).onBackPressedSupport()) {
                return;
            }
        }
        List<SupportFragment> stack = SupportFragment.stack(fm, top.getId());
        if (stack.size() > 1) {
            stack.get(stack.size() - 1).pop();
        } else {
            finish();
        }
    }

    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }
}
