/*
 * Keeps Kafka client settings taken from a string map and uses them to create a topic when it is
 * absent and to publish each map entry as a keyed string record. Each call opens its own admin or
 * producer client and closes it on return.
 */
package com.kafka.SecretManager;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;

public class KafkaService {
    private final Properties properties = new Properties();

    public KafkaService(Map<String, String> kafkaData) {
        properties.putAll(kafkaData);
    }

    public void createTopic(String topic, int partitions, short replicationFactor) throws Exception {
        try (Admin admin = Admin.create(properties)) {
            // Checking the names first lets a rerun leave the existing topic untouched instead of
            // failing on creation.
            if (!admin.listTopics().names().get().contains(topic)) {
                admin.createTopics(List.of(new NewTopic(topic, partitions, replicationFactor))).all().get();
            }
        }
    }

    public void sendDataToKafka(Map<String, String> data, String topic) throws Exception {
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(properties, new StringSerializer(), new StringSerializer())) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                // Waiting on each send's future publishes entries one at a time and raises a
                // failed send as an exception before the next entry.
                producer.send(new ProducerRecord<>(topic, entry.getKey(), entry.getValue())).get();
            }
        }
    }
}
