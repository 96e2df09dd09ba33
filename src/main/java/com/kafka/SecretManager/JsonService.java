/*
 * Reads a JSON file into a Jackson tree, copies an object node's direct fields into a string map,
 * and writes a string map back out as a JSON object, with each call building its own ObjectMapper.
 */
package com.kafka.SecretManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class JsonService {
    public static JsonNode parseJsonFile(String path) throws Exception {
        return new ObjectMapper().readTree(new File(path));
    }

    public static Map<String, String> extractNodeData(JsonNode node) {
        Map<String, String> data = new HashMap<>();
        // Values pass through asText, so a number field arrives as its text form.
        node.properties().forEach(field -> data.put(field.getKey(), field.getValue().asText()));
        return data;
    }

    public static void writeJsonToFile(Map<String, String> data, String path) throws Exception {
        new ObjectMapper().writeValue(new File(path), data);
    }
}
