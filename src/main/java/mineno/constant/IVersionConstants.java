/*
 * Names a properties resource, "build.properties", and the property keys for the service name, the
 * major, minor and fixxed version parts, and the build number, time and comment.
 */
package mineno.constant;

public interface IVersionConstants {
    public static final String FILE_BUILD = "build.properties";

    public static final String PROP_SVC_NAME = "service.name";

    public static final String PROP_VER_MAJOR = "ver.major";
    public static final String PROP_VER_MINOR = "ver.minor";
    public static final String PROP_VER_FIXXED = "ver.fixxed";
    public static final String PROP_BUILD_NUMBER = "build.number";
    public static final String PROP_BUILD_TIME = "build.time";
    public static final String PROP_BUILD_COMMENT = "build.comment";
}
