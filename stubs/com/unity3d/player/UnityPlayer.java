// Stand-in for Unity's player class, which the game's engine provides on a device: only the two
// members the plug-in reaches by reflection. Each message is printed and kept for tests to read.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent so far, as {object, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    /**
     * Unity's own method hands the message to the named object in the game; this one only prints
     * and records it.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage " + object + " " + method + " " + message);
        messages.add(new String[] {object, method, message});
    }
}
