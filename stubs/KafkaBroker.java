// Stand-in for a Kafka cluster: three brokers embedded by spring-kafka-test on localhost:9092-9094.
import org.springframework.kafka.test.EmbeddedKafkaZKBroker;

public class KafkaBroker {
    public static void main(String[] args) throws Exception {
        new EmbeddedKafkaZKBroker(3, false, 1).kafkaPorts(9092, 9093, 9094).afterPropertiesSet();
        Thread.currentThread().join();
    }
}
