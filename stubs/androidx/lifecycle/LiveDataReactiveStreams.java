/*
 * Stand-in for androidx.lifecycle:lifecycle-reactivestreams, which no registry here serves: the one
 * member that the app calls.
 */
package androidx.lifecycle;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

public final class LiveDataReactiveStreams {

    private LiveDataReactiveStreams() {
    }

    /**
     * A LiveData that subscribes to the publisher while it is active and posts each item.
     */
    public static <T> LiveData<T> fromPublisher(Publisher<T> publisher) {
        return new LiveData<T>() {
            private final AtomicReference<Subscription> subscription = new AtomicReference<>();

            @Override
            protected void onActive() {
                publisher.subscribe(new Subscriber<T>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        subscription.set(s);
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(T item) {
                        postValue(item);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Throws on whatever thread signals the error, whereas the library
                        // rethrows the error on the main thread, wrapped in a RuntimeException.
                        throw new IllegalStateException(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }

            @Override
            protected void onInactive() {
                Subscription s = subscription.getAndSet(null);
                if (s != null) {
                    s.cancel();
                }
            }
        };
    }
}
