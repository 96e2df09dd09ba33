/*
 * Runs the secret manager end to end against three embedded brokers. The first test writes an
 * input file holding the broker address and two secrets, runs main twice, and reads the topic
 * back. It then decrypts each value with AES-GCM, using the first argument as the key, and
 * compares the result with the output file. The second test starts main in a separate JVM with no
 * arguments and expects exit code 1 and a usage message.
 */
package com.kafka.SecretManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;

@EmbeddedKafka(count = 3)
class SecretManagerTest {

    @Test
    void encryptsSecretsToFileAndTopic(EmbeddedKafkaBroker broker, @TempDir Path dir) throws Exception {
        String[] args = {"0123456789abcdef", dir + "/in.json", dir + "/out.json", "t1"};
        Files.writeString(Path.of(args[1]), "{\"kafka\": {\"bootstrap.servers\": \""
                + broker.getBrokersAsString() + "\"}, \"secrets\": {\"a\": \"x\", \"b\": \"y\"}}");
        SecretManager.main(args);
        // The second run reuses the existing topic and adds to its messages, so two secrets over
        // two runs give four records.
        SecretManager.main(args);

        Map<String, String> latest = new HashMap<>();
        Map<String, String> decrypted = new HashMap<>();
        try (var consumer = new KafkaConsumer<>(KafkaTestUtils.consumerProps("test", "false", broker),
                new StringDeserializer(), new StringDeserializer())) {
            consumer.subscribe(List.of("t1"));
            var records = KafkaTestUtils.getRecords(consumer);
            assertEquals(4, records.count());
            for (var record : records) {
                byte[] bytes = Base64.getDecoder().decode(record.value());
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // Each decoded value is read as a 12-byte IV followed by ciphertext with a 128-bit
                // tag. The 16-character key string gives a 128-bit AES key.
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(args[0].getBytes(), "AES"), new GCMParameterSpec(128, bytes, 0, 12));
                decrypted.put(record.key(), new String(cipher.doFinal(bytes, 12, bytes.length - 12)));
                // Later records overwrite earlier ones per key, and that map must match what the
                // output file holds.
                latest.put(record.key(), record.value());
            }
        }
        assertEquals(Map.of("a", "x", "b", "y"), decrypted);
        assertEquals(JsonService.extractNodeData(JsonService.parseJsonFile(args[2])), latest);
    }

    @Test
    void exitsWithUsageBelowFourArguments() throws Exception {
        Process process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), SecretManager.class.getName()).start();
        assertEquals(1, process.waitFor());
        assertEquals("Usage:", new String(process.getErrorStream().readAllBytes(), 0, 6));
    }
}
