package com.example.templateJava.baserx;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * A screen's requests and event listeners, ended together by clear(). Events go through one bus
 * for the whole process, so a screen hears what another one posts; listeners run on the main thread,
 * each event kept until its listener's turn.
 */
public class RxManager {
    private static final Subject<Object[], Object[]> BUS = new SerializedSubject<>(PublishSubject.create());
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @SuppressWarnings("unchecked")
    public <T> void on(String event, Action1<T> action) {
        subscriptions.add(BUS.filter(e -> event.equals(e[0])).map(e -> (T) e[1])
                .onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, Throwable::printStackTrace));
    }

    public void post(String event, Object value) {
        BUS.onNext(new Object[]{event, value});
    }

    public void clear() {
        subscriptions.clear();
    }
}
