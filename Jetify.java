// Build step: rewrites the support-library references in an AAR to their androidx names with the served
// Jetifier processor, as the Android Gradle plugin does. Usage: java -cp JARS Jetify.java IN.aar OUT.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        // Reads args[0] and writes the rewritten archive to args[1]; with fewer than two arguments
        // this throws an index error.
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
            .transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
