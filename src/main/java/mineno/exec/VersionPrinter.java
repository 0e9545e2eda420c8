/*
 * Prints the name and version of bundle manifests visible to the class loader, optionally only the
 * bundle named by the -b/--bundle option. execute reads every META-INF/MANIFEST.MF resource as a
 * Properties file, skips manifests without a Bundle-SymbolicName, and prints one line for each
 * match. Option parsing, help output and the call into execute come from Launcher.run.
 */
package mineno.exec;

import mineno.util.StreamUtils;
import mineno.util.StringUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

/**
 * <p>This class find resources which denotes version of bundles, like {@code META-INF/MANIFEST.MF}.</p>
 *
 */
public class VersionPrinter extends Launcher {
    protected static final String PATH_META = "META-INF/MANIFEST.MF";
    protected static final String PROP_NAME = "Bundle-SymbolicName";
    protected static final String PROP_VERSION = "Bundle-Version";

    protected static final String OPT_NAME = "bundle";

    protected static final String DESC_NAME = "Specify bundle name to find";

    /* (non-Javadoc)
     * @see mineno.exec.Launcher#getOptions()
     */
    @Override
    protected Options getOptions() {
        final Options options = super.getOptions();
        // createOption turns "bundle" into the short option "-b" with the long form "--bundle",
        // and the option takes a value.
        options.addOption(createOption(OPT_NAME, DESC_NAME));

        return options;
    }

    /* (non-Javadoc)
     * @see mineno.exec.Launcher#execute(org.apache.commons.cli.CommandLine)
     */
    @Override
    protected void execute(CommandLine cmd) throws Exception {
        final String filterBundleName = cmd.getOptionValue(OPT_NAME);
        final ClassLoader loader = getClass().getClassLoader();
        // getResources returns one URL for each classpath entry holding the manifest, in the
        // loader's search order.
        final Enumeration<URL> urls = loader.getResources(PATH_META);
        InputStream in;
        Properties props;
        String bundleName;

        while (urls.hasMoreElements()) {
            final URL url = urls.nextElement();
            in = url.openStream();
            try {
                props = new Properties();
                // Manifest lines have the form "Name: value", and Properties.load accepts ':' as a
                // separator, so the header names become property keys.
                props.load(in);

                bundleName = props.getProperty(PROP_NAME);

                if (StringUtils.isEmpty(bundleName)) {
                    continue;
                }

                // With no -b value every named bundle prints; e.g. bundle x.y with version 1.0
                // prints "x.y Version :1.0", and a missing version prints "null".
                if (StringUtils.isEmpty(filterBundleName)
                        || StringUtils.equals(filterBundleName, bundleName)) {
                    System.out.println(bundleName + " Version :" + props.getProperty(PROP_VERSION));
                }

            } finally {
                // Each stream is closed before the next URL, even when loading fails.
                StreamUtils.tryClose(in);
            }
        }
    }


    /**
     * @param args Arguments
     * @throws Exception Thrown when an exception occurs
     */
    public static void main(String[] args) throws Exception {
        final VersionPrinter instance = new VersionPrinter();
        instance.run(args);
    }
}
