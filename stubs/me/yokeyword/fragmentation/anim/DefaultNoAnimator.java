// Stand-in for me.yokeyword.fragmentation.anim.DefaultNoAnimator (fragment stack library): a small
// working replacement written from this app's calls.
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
}
