/*
 * Wraps one subscriber as an EventHandler: every dispatch builds a fresh InvocationBuilder from
 * the owner factory, targets the subscriber, picks the call through a ParamSpec holding the stored
 * key, and passes the event as the only argument.
 */
package app.event.dispatch;

import app.reflect2.ReflectionFactory;
import handler.EventHandler;
import invocation.InvocationBuilder;
import param.ParamSpec;

public final class EventDispatcher implements EventHandler {

    private final ReflectionFactory owner;
    private final Object subscriber;
    private final String key;

    public EventDispatcher(ReflectionFactory owner, Object subscriber, String key) {
        this.owner = owner;
        this.subscriber = subscriber;
        this.key = key;
    }

    @Override
    public void dispatch(Object event_to_process) {
        new InvocationBuilder(owner)
                .on(subscriber)
                .invoke()
                .with(new ParamSpec()
                        .key(key))
                .call(event_to_process);
    }
}
