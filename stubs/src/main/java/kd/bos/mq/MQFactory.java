// Stand-in for the MQ: keeps published messages and hands each to its queue's consumer.
package kd.bos.mq;

import java.util.*;
import java.util.function.Consumer;
import kd.fi.bd.financialclose.FinancialCloseConsumer;

public class MQFactory {
    public record Message(String region, String queue, Object body) { }

    private static final MQFactory INSTANCE = new MQFactory();
    private static final List<Message> PUBLISHED = new ArrayList<>();
    private static final Map<String, Consumer<Object>> CONSUMERS =
            new HashMap<>(Map.of("fi.bd.financialclose_queue", new FinancialCloseConsumer()::onMessage));

    public static MQFactory get() { return INSTANCE; }
    public static List<Message> published() { return PUBLISHED; }
    public static void clearPublished() { PUBLISHED.clear(); }
    public static void subscribe(String queue, Consumer<Object> consumer) { CONSUMERS.put(queue, consumer); }

    public MessagePublisher createSimplePublisher(String region, String queue) {
        return message -> {
            PUBLISHED.add(new Message(region, queue, message));
            // Delivers synchronously in the publishing thread, unlike a real queue; messages
            // without a subscriber are never consumed.
            CONSUMERS.getOrDefault(queue, m -> { }).accept(message);
        };
    }
}
