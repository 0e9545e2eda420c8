/*
 * Runs a chain of reflective calls given as command-line arguments of the form
 * className#methodName(args) and returns their results in order. For each argument, run parses it
 * with CMD_FORMAT and loads the class. It then resolves each comma-separated argument either to an
 * earlier result by index or to a system property or environment value. Finally it finds a
 * matching public method with findMethod and invokes it, with no target if the method is static or
 * on a fresh instance otherwise. When execute.preloading parses as true, every class and method is
 * resolved before any call runs, so a bad command fails before anything is invoked.
 */
package mineno.exec;

import mineno.util.ObjectUtils;
import mineno.util.ParsingUtils;
import mineno.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

public class ChainLauncher {
    protected static final String CMD_PATTERN = "{0}#{1}({2})";
    /**
     * The quoted braces are literal, so the pattern matches text of the form ${name}; parseArg("${
     * 2 }") yields "2" after trimming.
     */
    protected static final String ARG_PATTERN = "$'{'{0}'}'";

    protected static final MessageFormat CMD_FORMAT = new MessageFormat(CMD_PATTERN);
    protected static final MessageFormat ARG_FORMAT = new MessageFormat(ARG_PATTERN);

    protected static final String PROP_PRELOADING = "execute.preloading";


    public static void main(String[] args) throws Exception {
        if (null == args) {
            throw new IllegalArgumentException();
        }

        final ChainLauncher launcher = new ChainLauncher();
        launcher.run(args);
    }


    /**
     * MessageFormat.parse must match the literal "${" at the first character, so a piece with
     * leading text, such as a space after a comma, throws ParseException.
     */
    public static String parseArg(String argFormat) throws ParseException {
        Object[] args = ARG_FORMAT.parse(argFormat);

        return ((String)args[0]).trim();
    }

    public List<Object> run(String[] args) throws ParseException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, InstantiationException {
        boolean bPreloading = ParsingUtils.parseBoolean(System.getProperty(PROP_PRELOADING));

        Object[] cmdParts;
        Class<?>[] classes = new Class[args.length];
        Method[] methods = new Method[args.length];
        Object[][] cmdArgs = new Object[args.length][];
        Object[] results = new Object[args.length];
        String cmd;
        String className;
        String methodName;
        String argsStr;
        String[] cmdArgDefs;
        String argStr;
        int nCmd, iCmd, n, i, index;
        Object arg;
        Class<?> c;
        Method m;

        nCmd = args.length;
        for (iCmd = 0; iCmd < nCmd; iCmd++) {
            cmd = args[iCmd];

            // Example: "a.B#m(${0},${x})" gives class "a.B", method "m" and argument text
            // "${0},${x}"; text without '#' or parentheses throws ParseException.
            cmdParts = CMD_FORMAT.parse(cmd);
            className = (String)cmdParts[0];
            methodName = (String)cmdParts[1];
            argsStr = (String)cmdParts[2];

            // Class.forName loads and initializes the class, so its static initializers run here;
            // an unknown name throws ClassNotFoundException.
            c = classes[iCmd] = Class.forName(className);

            // Default for a command with no argument text; findMethod then looks for a method with
            // no parameters.
            cmdArgs[iCmd] = new Object[0];
            if (!StringUtils.isEmpty(argsStr)) {
                // The text is split on every comma, so an argument cannot contain a comma, and
                // each piece must be in the ${...} form.
                cmdArgDefs = argsStr.split(",");

                cmdArgs[iCmd] = new Object[cmdArgDefs.length];

                for (n = cmdArgDefs.length, i = 0; i < n; i++) {
                    // Parse argument string
                    argStr = parseArg(cmdArgDefs[i]);

                    try {
                        // Integer text, negative included, is an index into results. An
                        // out-of-range value throws IllegalArgumentException instead of falling
                        // back to a property lookup, because only NumberFormatException is caught.
                        // The bound is the command count, not the current position, so an index to
                        // a command not yet run reads null.
                        index = Integer.parseInt(argStr);
                        if (index < 0 || results.length <= index) {
                            throw new IllegalArgumentException("Invalid index :" + cmd);
                        }
                        // Use previous result
                        cmdArgs[iCmd][i] = results[index];
                    } catch (NumberFormatException e) {
                        // Look up property or environment variable
                        arg = ObjectUtils.nvl(new String[] {
                                System.getProperty(argStr),
                                System.getenv(argStr)
                        });
                        cmdArgs[iCmd][i] = arg;
                    }
                }
            }

            // findMethod receives the already resolved values, so the overload chosen depends on
            // their runtime classes.
            m = methods[iCmd] = findMethod(c, methodName, cmdArgs[iCmd]);

            if (null == m) {
                throw new IllegalArgumentException("Wrong method definition :" + cmd);
            }

            // Running each call at once is what lets later commands use its result by index. A
            // non-static method runs on a new instance made by an accessible no-argument
            // constructor for each call, so commands share state only through results.
            if (!bPreloading) {
                // Invoke method and set result
                results[iCmd] = m.invoke((0 != ((Modifier.STATIC & m.getModifiers())))? null: c.newInstance(), cmdArgs[iCmd]);
            }
        }

        // Here resolution, including class initialization by Class.forName, has finished for every
        // command before the first call, and calls run in the same order.
        if (bPreloading) {
            nCmd = args.length;
            for (iCmd = 0; iCmd < nCmd; iCmd++) {
                // Invoke method and set result
                results[iCmd] = methods[iCmd].invoke((0 != ((Modifier.STATIC & methods[iCmd].getModifiers())))? null: classes[iCmd].newInstance(), cmdArgs[iCmd]);
            }
        }

        // Arrays.asList gives a fixed-size list backed by results; a void method contributes a
        // null entry, since Method.invoke returns null for it.
        return Arrays.asList(results);
    }

    /**
     * Scans the public methods of c and of each superclass for the name and returns the first
     * whose parameter count equals args.length and whose parameter types accept the class of each
     * non-null argument. A null argument fits any parameter. A primitive parameter never passes
     * isAssignableFrom for a boxed value. getMethods has no fixed order, so among several fitting
     * overloads the one chosen is not defined.
     */
    public Method findMethod(final Class<?> c
            , final String methodName
            , final Object[] args) {
        // A null name finds nothing instead of throwing.
        if (null == methodName) {
            return null;
        }

        boolean bWrong;
        int n, i;
        Class<?> iter = c;
        Method[] methods;
        Class<?>[] argTypes;

        while (null != iter) {
            methods = iter.getMethods();

            for (Method m: methods) {
                if (methodName.equals(m.getName())) {
                    argTypes = m.getParameterTypes();

                    // Check count of arguments
                    if (argTypes.length == args.length) {
                        // Check type of arguments
                        bWrong = false;
                        for (n = argTypes.length, i = 0; i < n; i++) {
                            if (null == args[i]) {
                                continue;
                            }

                            if (!argTypes[i].isAssignableFrom(args[i].getClass())) {
                                bWrong = true;
                                break;
                            }
                        }

                        if (!bWrong) {
                            return m;
                        }
                    }
                }
            }

            iter = iter.getSuperclass();
        }
        return null;
    }
}
