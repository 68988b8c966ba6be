// Stand-in for me.yokeyword.fragmentation.anim.FragmentAnimator (fragment stack library): a small
// working replacement written from this app's calls. It only names the transition a screen asks
// for; the stand-in's stack changes are not animated.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
