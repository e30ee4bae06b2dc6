/*
 * Factory interface returning a Consumer that accepts values of any type.
 */
package consumer.api;

public interface ConsumerProvider {
    Consumer<Object> createConsumer();
}
