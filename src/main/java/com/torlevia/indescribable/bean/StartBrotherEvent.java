/*
 * Wraps one SupportFragment so it can be posted on RxBus; MainFragment subscribes to this type and
 * passes the wrapped fragment to start().
 */
package com.torlevia.indescribable.bean;

import me.yokeyword.fragmentation.SupportFragment;

public class StartBrotherEvent {
    private SupportFragment targetFragment;

    public StartBrotherEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }

    public SupportFragment getTargetFragment() {
        return targetFragment;
    }

    public void setTargetFragment(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
