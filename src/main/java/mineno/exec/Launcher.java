package mineno.exec;

import mineno.util.Logger;
import mineno.util.Msg;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

/**
 * Launcher
 *
 */
public abstract class Launcher {
    protected static final String OPT_HELP = "help";

    protected final Logger logger = Logger.getLogger(getClass());
    protected CommandLine cmd;


    protected static Option createOption(final String opt, final String desc) {
        // The short option is the first letter of the long name, e.g. "bundle" gives "-b". The
        // option takes a value, and an empty name throws.
        return new Option(opt.substring(0, 1), opt, true, desc);
    }


    /**
     * Return launcher syntax.
     *
     * @return Launcher syntax
     */
    protected String getSyntax() {
        return "java " + getClass().getName();
    }

    /**
     * Return command options.
     *
     * @return Command options
     */
    protected Options getOptions() {
        // The base launcher defines no options; subclasses add theirs to this instance.
        final Options options = new Options();

        return options;
    }

    protected void print(final String format, final Object... args) {
        System.out.println(Msg.bind(format, args));
    }

    /**
     * Print launcher help.
     *
     * @return Printed help string
     */
    protected String printHelp() {
        // Help is rendered into a string so it can be both printed and returned.
        final HelpFormatter f = new HelpFormatter();
        StringWriter writer = new StringWriter();
        PrintWriter stream = new PrintWriter(writer);
        f.printHelp(stream, f.getWidth(), getSyntax(), null, getOptions(), f.getLeftPadding(), f.getDescPadding(), null, false);

        final String ret = writer.toString();
        System.out.print(ret);

        return ret;
    }

    public void run(String[] args) throws Exception {
        logger.debug("Properties :{0}", System.getProperties());

        final Options option = getOptions();

        try {
            final CommandLineParser parser = new PosixParser();
            final CommandLine cmdLine
                = parser.parse(option, args);

            // A help request or a parse failure, such as an unrecognized option, prints help and
            // skips execute.
            if (cmdLine.hasOption(OPT_HELP)) {
                printHelp();
            } else {
                // Stored before execute so getCommandLine() works inside it; it is null until
                // then.
                cmd = cmdLine;
                execute(cmdLine);
            }
        } catch (ParseException e) {
            printHelp();
        }
    }

    /**
     * Return command line.
     *
     * @return Command line
     */
    protected CommandLine getCommandLine() {
        return cmd;
    }


    /**
     * Execute launcher.
     *
     * @param cmd Command line
     * @throws Exception Thrown when an error occurs
     */
    protected abstract void execute(CommandLine cmd) throws Exception;
}
