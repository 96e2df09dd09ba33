/*
 * Command-line entry point: after checking for four arguments, it starts the Spring context and
 * reads a JSON file. It encrypts the values under the "secrets" node and writes them to the output
 * path. It then creates the Kafka topic and sends the encrypted map, using settings taken from the
 * "kafka" node.
 */
package com.kafka.SecretManager;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SecretManager {

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("Usage: java -jar SecretManagerApplication.jar <encryptionKey> <inputFilePath> <outputFilePath> <kafkaTopic>");
            System.exit(1);
        }

        String encryptionKey = args[0];
        String inputJsonPath = args[1];
        String outputJsonPath = args[2];
        String kafkaTopic = args[3];

        SpringApplication.run(SecretManager.class, args);

        JsonNode rootNode = JsonService.parseJsonFile(inputJsonPath);

        Map<String, String> kafkaData = JsonService.extractNodeData(rootNode.path("kafka"));

        // The output file is written before any Kafka call, so it stays in place even if creating
        // the topic or sending fails.
        Map<String, String> encryptedData = EncryptionService.encryptSecrets(JsonService.extractNodeData(rootNode.path("secrets")), encryptionKey);

        JsonService.writeJsonToFile(encryptedData, outputJsonPath);

        KafkaService kafkaService = new KafkaService(kafkaData);
        kafkaService.createTopic(kafkaTopic, 1, (short) 3);
        kafkaService.sendDataToKafka(encryptedData, kafkaTopic);

        System.out.println("Encryption and Kafka operations completed successfully!");
    }
}
