package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging (not served here): it keeps the topics that the app
 * subscribes to, for as long as the process lives.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<String>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        // Only recorded; Firebase's call returns a Task and registers remotely.
        topics.add(topic);
    }

    public synchronized Set<String> getTopics() {
        return new LinkedHashSet<String>(topics);
    }
}
