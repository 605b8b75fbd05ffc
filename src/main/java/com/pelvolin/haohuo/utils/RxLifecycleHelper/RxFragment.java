/*
 * Each lifecycle override calls super, then pushes its event into one BehaviorSubject, in callback
 * order from ATTACH to DETACH. lifecycle() exposes that stream. bindUntilEvent cuts a source at
 * the first matching event. bindToLifecycle picks that event with closingEvent, from the latest
 * event emitted when it is called.
 */
package com.pelvolin.haohuo.utils.RxLifecycleHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pelvolin.haohuo.basic.fragment.BaseFragment;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * BaseFragment that publishes its lifecycle as {@link FragmentEvent}s, each emitted after the
 * fragment has handled the callback. A late subscriber gets the latest event first.
 */
public class RxFragment extends BaseFragment implements FragmentLifecycleProvider {

    /**
     * This holds the latest event. getValue is null until onAttach has run.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    /**
     * Ends the source (it completes) when the fragment reaches the given event.
     */
    @Override
    public <T> Observable.Transformer<T, T> bindUntilEvent(final FragmentEvent event) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                // The BehaviorSubject replays its latest event, so binding to the event the
                // fragment is already at ends the source at once. For example, binding to PAUSE
                // while paused completes straight away.
                return source.takeUntil(lifecycleSubject.takeFirst(new Func1<FragmentEvent, Boolean>() {
                    @Override
                    public Boolean call(FragmentEvent e) {
                        return e == event;
                    }
                }));
            }
        };
    }

    /**
     * Ends the source at the event that closes the current stage: a source bound while resumed
     * ends at PAUSE, one bound after onCreate at DESTROY, and so on.
     */
    @Override
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        // The stage is read when the transformer is made, not when the source is subscribed.
        return bindUntilEvent(closingEvent(lifecycleSubject.getValue()));
    }

    private static FragmentEvent closingEvent(FragmentEvent current) {
        // Nothing has been emitted yet, so the fragment is not attached; the source then lives
        // until DETACH.
        if (current == null) {
            return FragmentEvent.DETACH;
        }
        switch (current) {
            case ATTACH:
                return FragmentEvent.DETACH;
            case CREATE:
                return FragmentEvent.DESTROY;
            case CREATE_VIEW:
                return FragmentEvent.DESTROY_VIEW;
            case START:
                return FragmentEvent.STOP;
            case RESUME:
                return FragmentEvent.PAUSE;
            // Past RESUME, each stage maps to the next teardown event. A source bound after onStop
            // ends at onDestroyView. After DESTROY or DETACH, the default case chooses DETACH.
            case PAUSE:
                return FragmentEvent.STOP;
            case STOP:
                return FragmentEvent.DESTROY_VIEW;
            case DESTROY_VIEW:
                return FragmentEvent.DESTROY;
            default:
                return FragmentEvent.DETACH;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is emitted from onViewCreated, so subscribers see it only once the view
        // exists.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleSubject.onNext(FragmentEvent.STOP);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        lifecycleSubject.onNext(FragmentEvent.DETACH);
    }
}
