/*
 * Scans every .java file under src/main/java for resource names looked up by string and resolves
 * each through AppConfig.resourceId. Failures are collected so one run reports all of them. Every
 * layout found is also inflated, so a layout that resolves but cannot be built fails the test.
 */
package com.callevo;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;

import com.callevo.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** Every resource that the sources look up by name resolves, and every layout they name inflates. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Matches a quoted name, then a quoted resource type and a closing parenthesis: in
     * "fy_bt_login", "id") group 1 is fy_bt_login and group 2 is id.
     */
    private static final Pattern LOOKUP = Pattern.compile("\"(\\w+)\",\\s*\"(layout|id|drawable|style|anim|color)\"\\)");
    /**
     * Matches getColor with a context argument and a quoted name, capturing the name.
     */
    private static final Pattern COLOR = Pattern.compile("getColor\\(\\w+,\\s*\"(\\w+)\"\\)");

    @Test
    public void everyNameTheSourcesLookUpResolves() throws IOException {
        Context ctx = RuntimeEnvironment.getApplication();
        List<String> missing = new ArrayList<>();
        // The path is relative, so the test must run from the module directory; the
        // try-with-resources closes the file walk.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String source = new String(Files.readAllBytes(file), "UTF-8");
                Matcher m = LOOKUP.matcher(source);
                while (m.find()) {
                    // A result of 0 means no resource has that name and type.
                    int id = AppConfig.resourceId(ctx, m.group(1), m.group(2));
                    if (id == 0) {
                        missing.add(m.group(2) + "/" + m.group(1));
                    } else if (m.group(2).equals("layout")) {
                        LayoutInflater.from(ctx).inflate(id, null);
                    }
                }
                Matcher c = COLOR.matcher(source);
                while (c.find()) {
                    if (AppConfig.resourceId(ctx, c.group(1), "color") == 0) {
                        missing.add("color/" + c.group(1));
                    }
                }
            }
        }
        // The message lists every missing type/name pair.
        assertTrue("missing: " + missing, missing.isEmpty());
    }
}
