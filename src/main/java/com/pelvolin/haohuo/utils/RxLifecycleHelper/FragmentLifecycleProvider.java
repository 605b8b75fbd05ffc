/*
 * Contract for a fragment that exposes its FragmentEvent stream and gives out stream transformers
 * bound to one chosen event or to the lifecycle as a whole.
 */
package com.pelvolin.haohuo.utils.RxLifecycleHelper;

import rx.Observable;

public interface FragmentLifecycleProvider {
    rx.Observable<FragmentEvent> lifecycle();

    <T> Observable.Transformer<T, T> bindUntilEvent(FragmentEvent event);

    <T> Observable.Transformer<T, T> bindToLifecycle();
}
