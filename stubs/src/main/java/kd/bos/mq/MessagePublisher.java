// Stand-in for the MQ: a publisher on one queue.
package kd.bos.mq;

public interface MessagePublisher {
    void publish(Object message);

    default void close() { }
}
