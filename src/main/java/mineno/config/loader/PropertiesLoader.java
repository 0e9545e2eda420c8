/*
 * Copies every entry of a map or Properties object into Preference under one namespace, as
 * Preference.init does with the environment and system properties.
 */
package mineno.config.loader;

import mineno.config.Loader;
import mineno.config.Preference;
import mineno.util.Logger;

import java.util.Map;
import java.util.Properties;

public class PropertiesLoader implements Loader {

    protected final Logger logger = new Logger(getClass());

    protected final Map<String, String> props;

    public PropertiesLoader(Properties props) {
        this((Map) props);
    }

    public PropertiesLoader(Map<String, String> props) {
        super();
        this.props = props;
    }

    public void load(String name) {
        for (String key : this.props.keySet())
            try {
                Preference.register(name, key, this.props.get(key));
            } catch (IllegalArgumentException e) {
                logger.error("설정을 읽어들이던 중 예외가 발생하였습니다.", e);
            }
    }
}
