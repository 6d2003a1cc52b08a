/*
 * Runs GDT_AD from the command line without assertions: one init, then a chain of calls. Each call
 * is followed by a long idle, so the ad callbacks it sets off run and the stub prints them.
 */
package com.ixberia.gdtad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the game's part. It starts the Unity activity, calls GDT_AD.init with the
 * text of the file named by -Dconfig, then calls each static method named in -Dcalls by name, as
 * the game does, and prints what it returns. Run it with
 * mvn -B test -Dtest=UnityHost -Dconfig=FILE -Dcalls=NAME,NAME
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void play() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Without -Dconfig, Paths.get gets null and the run stops with a NullPointerException.
        GDT_AD.init(new String(Files.readAllBytes(Paths.get(System.getProperty("config"))), StandardCharsets.UTF_8));
        // Two seconds covers the init callback, which the tests show is due at one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (String name : System.getProperty("calls", "").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            // getMethod finds only public methods that take no parameters, and an unknown name
            // throws NoSuchMethodException. invoke(null) works only on static methods.
            Method method = GDT_AD.class.getMethod(name.trim());
            Object value = method.invoke(null);
            if (method.getReturnType() != void.class) {
                System.out.println(name.trim() + " -> " + value);
            }
            // Twelve seconds outlasts the ten-second reloads in the tests, so each call settles
            // before the next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        }
    }
}
