/*
 * Adds nothing: every query and binding comes from AbstractTableHandler unchanged.
 */
package mineno.util.db;

public class DerbyTableHandler extends AbstractTableHandler {

}
