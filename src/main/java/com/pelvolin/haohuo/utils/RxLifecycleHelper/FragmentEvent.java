/*
 * Names the fragment lifecycle stages from ATTACH to DETACH, including the view creation and
 * teardown steps.
 */
package com.pelvolin.haohuo.utils.RxLifecycleHelper;

/**
 * @see {@link ActivityEvent}
 */
public enum FragmentEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}
